/*
 * Sends a form-encoded POST over HTTPS and keeps the status code and the body. A caller builds it
 * with a URL, which picks an SSLContext, supplies a Hashtable of string pairs through setParams,
 * and then calls post. post joins the pairs as key=value&..., writes them as UTF-8, reads the body
 * only on HTTP 200 and returns the status. Any exception is printed and swallowed, so post then
 * returns whatever responseCode holds, which is 0 on a fresh client.
 */
package kr.telvavik.launcher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Secure HTTP Post Client
 */
public final class HttpPostClient {

/**
 * POST 파라메터
 */
private Hashtable  params;

/**
 * BufferedReader 응답버퍼
 */
private BufferedReader reader;

/**
 * HttpsURLConnection 객체
 */
private HttpsURLConnection connection; 

/**
 * 데이터 입출력을 위한 스트림
 */
private DataOutputStream dataOut;

/**
 * 서버로 부터 응답을 수신할 버퍼를 위한 스트링버퍼
 */
StringBuffer response = new StringBuffer();

/**
 * SSL 콘텍스트 객체
 */
private SSLContext sslContext;

/**
 * HTTP Request URL
 */
private String url;

/**
 * HTTP Response Code
 */
private int responseCode;

/**
 * 접속한 서버로 부터 수신된 응답 바디의 문자열
 */
public final String getResponse()
{
    // Lines are appended without their terminators, so a multi-line body comes back as one joined
    // string; it stays empty unless a post got HTTP 200.
    return response.toString();
}

/**
 * POST 파라메터 속성
 */
public final void setParams(Hashtable params)
{
    // Only the reference is stored, and the table is read when post runs; keys and values must be
    // Strings, or the casts in post throw and the request is abandoned.
    this.params = params;
}

public HttpPostClient(String url)
{   
    responseCode = 0;
    sslContext = null;
    this.url   = "";
    connection = null;
    dataOut    = null;
    reader     = null;
    params = null;

    this.url = url;
    if (url == null || url.equals("")) {

        return;
    }
    try {
        // SSL is asked for first, and TLS only if no provider offers SSL; if both fail, sslContext
        // stays null, init throws inside post, and post returns 0.
        sslContext = SSLContext.getInstance("SSL");
    } catch (NoSuchAlgorithmException sslException) {

        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException tlsException) {
            tlsException.printStackTrace();
        }
    }

}

private HttpPostClient(String url, String httpLevel)
{   
    responseCode = 0;
    sslContext = null;
    this.url   = "";
    connection = null;
    dataOut    = null;
    reader     = null;
    params = null;

    this.url = url;
    if (url == null || url.equals("")) {

        return;
    }
    try {
        // There is no fallback here: an unknown protocol name leaves sslContext null.
        sslContext = SSLContext.getInstance(httpLevel);
    } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
    }

}

/**
 * 지정한 URL로 HTTP 요청을 전송한다.
 */
private void sendRequest() 
{
    // Runs the same steps as post, but the status is kept only in responseCode.
    try {
        StringBuffer sb = new StringBuffer();
        URL url = new URL(this.url);
        // 시스템 기본 TrustManager로 서버 인증서를 검증한다.
        sslContext.init(null, null, new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        connection = (HttpsURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type",   "application/x-www-form-urlencoded");

        if (params != null)
        {
            String key, value;
            Enumeration e = params.keys();
            while (e.hasMoreElements())
            {
                key   = (String)e.nextElement();
                value = (String)params.get(key);
                sb.append(key).append("=").append(value).append("&");
            } // while

            sb.delete(sb.length() - 1, sb.length());
            OutputStream os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(sb.toString());
            writer.flush();
            writer.close();
            os.close();
        }

        connection.connect();
        responseCode = connection.getResponseCode();
        if (responseCode == HttpsURLConnection.HTTP_OK) {
            InputStreamReader input = new InputStreamReader(connection.getInputStream());
            reader = new BufferedReader(input);
            String data;
            while ((data = reader.readLine()) != null) {
                response.append(data);
            } // while
        } 
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } // if
        if (connection != null) {
            connection.disconnect();
        } // if
    }

}

private void initSsl() throws KeyManagementException
{
    sslContext.init(null, null, new SecureRandom());
    HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
}

/**
 * 지정한 URL로 HTTP 요청을 전송한다.
 */
public final int post()
{
    try {
        String key, value;
        StringBuffer sb = new StringBuffer();
        URL url = new URL(this.url);
        // 시스템 기본 TrustManager로 서버 인증서를 검증한다.
        sslContext.init(null, null, new SecureRandom());
        // setDefaultSSLSocketFactory is static, so this replaces the factory for every
        // HttpsURLConnection opened later in the process, not only this one.
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        connection = (HttpsURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type",   "application/x-www-form-urlencoded");

        if (params != null)
        {
            Enumeration e = params.keys();
            while (e.hasMoreElements())
            {
                key   = (String)e.nextElement();
                value = (String)params.get(key);
                // Example: {param1=a, param2=b} builds param1=a&param2=b&, and the delete below
                // drops the trailing &. Pair order follows Hashtable enumeration, which is
                // unspecified, and values are appended unchanged.
                sb.append(key).append("=").append(value).append("&");
            } // while

            sb.delete(sb.length() - 1, sb.length());

            // Asking for the output stream opens the connection implicitly, so the connect call
            // below has no further effect once a body has been written.
            OutputStream os     = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(sb.toString());
            writer.flush();
            writer.close();
            os.close();
        }

        connection.connect();
        responseCode = connection.getResponseCode();
        // Only a 200 body is read; any other code leaves response untouched and is simply
        // returned.
        if (responseCode == HttpsURLConnection.HTTP_OK ) {
            InputStreamReader input = new InputStreamReader(connection.getInputStream());
            reader = new BufferedReader(input);
            String data;
            while ((data = reader.readLine()) != null) {
                // response is never cleared, so a second post on the same client appends its body
                // after the first.
                response.append(data);
            } // while
        }

    } catch (Exception e) {
        e.printStackTrace();
    } finally {

        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    return responseCode;
}

}

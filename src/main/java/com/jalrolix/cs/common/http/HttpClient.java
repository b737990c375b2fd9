/*
 * Sends an HTTP or HTTPS GET whose parameters travel as one encrypted query value, and reads the
 * reply as a decoded string. Parameters are collected as alternating name and value entries,
 * joined into name=value&... text, encrypted by the cipher object and appended as ?inparam=.
 * sendGetData must run before readContents, because it opens the connection that readContents
 * reads and then disconnects. Both methods pick the HTTPS or HTTP field by the same test on the
 * base URL.
 */
package com.jalrolix.cs.common.http;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient {

	
	/**
	 * Base URL; the query string is appended to its external form.
	 */
	private URL connUrl = null;
	/**
	 * Connections are kept in fields between sendGetData and readContents: conn1 holds plain HTTP
	 * and conn2 holds HTTPS.
	 */
	private HttpURLConnection conn1 = null;
	private HttpsURLConnection conn2 = null;
	private ArrayList<String> paramList = null;

	/**
	 * The padding service is attached to this cipher object just before each query is encrypted.
	 */
	private SeedCipherSvcImpl miniSeed = new SeedCipherSvcImpl();		
	private CryptoPaddingSvcImpl miniPaddingSvc = new CryptoPaddingSvcImpl();		
	
	
	/**
	 * If the string is not a valid URL, the exception is only printed, and both connUrl and
	 * paramList stay null.
	 */
	public HttpClient(String urlString) throws Exception {

		try {
			connUrl = new URL(urlString);
			paramList = new ArrayList<String>(20);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public HttpClient(URL target, int initialCapicity) {
		this.connUrl = target;
		this.paramList = new ArrayList<String>(initialCapicity);
	}

	/**
	 * Adds the name and then the value, so the list alternates and always has even length, which
	 * encodeString relies on. A null name adds nothing, and a null value is stored as an empty
	 * string.
	 */
	public void addParameter(String parameterName, String parameterValue) {

		if (parameterName != null) {
			paramList.add(parameterName);

			if (parameterValue == null)
				paramList.add("");
			else
				paramList.add(parameterValue);
		}
	}

	public void clearParameters() {

		paramList.clear();
	}

	
	/**
	 * Builds the URL and opens the connection object but does not yet connect. The request is made
	 * when readContents asks for the input stream. Failures are printed, not rethrown.
	 */
	public void sendGetData(String enc) throws Exception {

		try {
			String query = "";

			// With no parameters the base URL is used unchanged, without ?inparam=.
			if (paramList.size() > 0)
			{
				query = encodeString(paramList);

				miniSeed.setCryptoPaddingSvc(miniPaddingSvc);
				
				query = "?inparam=" + new String(miniSeed.encryptBase64ByURLEncooder(query));
			}
			
			URL url = new URL(connUrl.toExternalForm() + query);
			// Any occurrence of "https" in the URL text selects the HTTPS connection; readContents
			// repeats the same test to pick the matching field.
			if (this.connUrl.toString().contains("https")) {
				
				conn2 = (HttpsURLConnection) url.openConnection();
				conn2.setRequestMethod("GET");
				conn2.setDoInput(true);
				conn2.setDoOutput(false);
				// Connect and read timeouts are both 60 seconds (60*1000 ms).
				conn2.setConnectTimeout(60*1000);     
				conn2.setReadTimeout(60*1000);
			} else {
			
				conn1 = (HttpURLConnection) url.openConnection();
				conn1.setRequestMethod("GET");
				conn1.setDoInput(true);
				conn1.setDoOutput(false);
				conn1.setConnectTimeout(60*1000);     
				conn1.setReadTimeout(60*1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the same encrypted URL as sendGetData but opens nothing and returns its text. On
	 * failure the exception is printed and an empty string is returned.
	 */
	public String sendStrGetData(String enc) throws Exception {

		String strUrl = "";
		
		try {
			String query = "";

			if (paramList.size() > 0)
			{
				query = encodeString(paramList);

				miniSeed.setCryptoPaddingSvc(miniPaddingSvc);
				
				query = "?inparam=" + new String(miniSeed.encryptBase64ByURLEncooder(query));
			}
			
			URL url = new URL(connUrl.toExternalForm() + query);		
			strUrl = url.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return strUrl;
	}

	/**
	 * Joins pairs in list order, e.g. [id, 7, m, x] gives id=7&m=x. Names and values are not
	 * escaped here, because the whole string is encrypted afterwards.
	 */
	private static String encodeString(ArrayList<String> parameters) throws Exception {

		StringBuffer sb = null;

		try {
			sb = new StringBuffer(1024);
			Object[] obj = new Object[parameters.size()];
			parameters.toArray(obj);

			// Entries are stored as name/value pairs
			for (int i = 0; i < obj.length; i += 2) {

				if (obj[i + 1] instanceof File || obj[i + 1] instanceof NullFile)
					continue;

				sb.append((String) obj[i]);
				sb.append('=');
				sb.append((String) obj[i + 1]);

				// The separator goes only between pairs, so no trailing & is written after the
				// last one.
				if (i + 2 < obj.length)
					sb.append('&');
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * Reads the whole body from the connection opened by sendGetData. Bytes are decoded with enc,
	 * or UTF-8 when enc is null, and the joined text is then URL-decoded as UTF-8.
	 */
	public String readContents(String enc) throws Exception {

		String retVal = "";
		
		try {
			StringBuffer rcvData = new StringBuffer();
			InputStream ins;
			rcvData.setLength(0);
			if (this.connUrl.toString().contains("https")) {
				ins = conn2.getInputStream();
			} else {
				ins = conn1.getInputStream();
			}

			InputStreamReader insRder;
			if (enc != null)
				insRder = new InputStreamReader(ins, enc);
			else
				insRder = new InputStreamReader(ins, "UTF-8");

			BufferedReader in = new BufferedReader(insRder);
			String inputLine;

			// readLine drops line breaks, so lines are concatenated with no separator.
			while ((inputLine = in.readLine()) != null)
				rcvData.append(inputLine);

			retVal = URLDecoder.decode(rcvData.toString(), "UTF-8");
		} catch (IOException e) {
			// On an I/O failure the error stream is only obtained, not read, and an empty string
			// is returned.
			if (this.connUrl.toString().contains("https")) {
				conn2.getErrorStream();
			} else {
				conn1.getErrorStream();
			}
			e.printStackTrace();
		}

		// The connection is disconnected whether or not reading succeeded, so sendGetData must run
		// again before another read.
		if (this.connUrl.toString().contains("https")) {
			conn2.disconnect();
		} else {
			conn1.disconnect();
		}

		return retVal;
	}

	/**
	 * Its toString gives an empty string; encodeString skips any value of this type.
	 */
	private class NullFile {

		NullFile() {
		}

		public String toString() {

			return "";
		}
	}
	
}

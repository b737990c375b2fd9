/*
 * Sends a request body over HTTPS in pieces and reads the reply. The start methods open the
 * connection in chunked streaming mode and build a buffered stream chain shared by all write
 * methods, so a start method must run before any write. startUpload sets a multipart content type;
 * its body is built with writeMultiPartHeader, uploadBinaryStream, uploadBodyData and
 * continueUpload, and finishUpload writes the closing delimiter. startUploadOnlyOneFile sends a
 * raw octet body, written by continueUpload and flushed by finishUploadOnlyOneFile.
 * receiveResponse then reads the reply and checks its JSON resultCode.
 */
package com.kt.simpleb.net;

import android.util.Log;

import com.kt.simpleb.net.client.filemanager.UploadContentInfo;
import com.kt.simpleb.utils.ErrorManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUploadConnection extends AbstractHttpConnection {

	private final static String TAG = HttpUploadConnection.class
			.getSimpleName();

	private static final String LINEEND = "\r\n";
	private static final String TWO_HYPHENS = "--";
	/**
	 * The same constant appears in the Content-Type header and, after two hyphens, in every part
	 * delimiter; the two must match for the server to split the parts.
	 */
	private static final String BOUNDARY = "------WebKitFormBoundaryAIx19EDPzAE5xKsM";

	/**
	 * The three streams form one chain: bufferedOutputStream wraps uploadDataOutputStream, which
	 * wraps the connection's own stream, and writes go through the outer one.
	 */
	private OutputStream connUploadDataOutputStream;
	private DataOutputStream uploadDataOutputStream;
	private BufferedOutputStream bufferedOutputStream;
	/**
	 * Set by stopUpload and checked by continueUpload after each write.
	 */
	private boolean uploadStopped;

	public HttpUploadConnection() {

	}

	/**
	 * Closes the outer stream first, so its buffered bytes reach the inner streams before they
	 * close; each is null-checked because a start method may fail before creating it.
	 */
	public void closeUploadStream() throws NetException {
		try {
			Log.i("HttpUploadConnection", "closeUploadStream....................................");
			if (bufferedOutputStream != null)
				bufferedOutputStream.close();
			if (uploadDataOutputStream != null)
				uploadDataOutputStream.close();
			if (connUploadDataOutputStream != null)
				connUploadDataOutputStream.close();
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			throw makeException(e, 200);
		}
	}

	/**
	 * 업로드 데이터 전송.
	 * 
	 * @param buffer
	 *            Writing buffer.
	 * @param bytesToWrite
	 *            Writing size.
	 * @throws NetException
	 * @throws IOException
	 */
	public void continueUpload(byte[] buffer, int bytesToWrite)
			throws NetException, IOException {

		try {
			// Only the first bytesToWrite bytes of buffer are sent; flushing at once passes each
			// chunk to the connection instead of holding it in the buffer.
			bufferedOutputStream.write(buffer, 0, bytesToWrite);
			bufferedOutputStream.flush();
			// A stop request takes effect after the current chunk is written, by closing the
			// streams.
			if (uploadStopped) {
				closeUploadStream();
			}
		} catch (IOException ioe) {

			ErrorManager.writeLog(ioe);
			throw ioe;
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			// Throw connection error
			throw makeException(e, 200);
		}

	}

	/**
	 * Writes CRLF, the delimiter with two trailing hyphens, then CRLF, which ends the multipart
	 * body; that first CRLF also ends the last part's data, since no part writes one after its
	 * body.
	 */
	public void finishUpload() throws NetException {
		try {
			Log.i("HttpUploadConnection", "finish Upload () ...........");
			bufferedOutputStream.write(LINEEND.getBytes());
			bufferedOutputStream.write(TWO_HYPHENS.getBytes());
			bufferedOutputStream.write(BOUNDARY.getBytes());
			bufferedOutputStream.write(TWO_HYPHENS.getBytes());
			bufferedOutputStream.write(LINEEND.getBytes());
			bufferedOutputStream.flush();
		} catch (Exception e) {

			ErrorManager.writeLog(e);
			// Throw connection error
			throw makeException(e, 200);
		}
	}
	/**
	 * The raw single-file body has no delimiters, so finishing only flushes what is buffered.
	 */
	public void finishUploadOnlyOneFile() throws NetException {
		try {
			Log.i("HttpUploadConnection", "finish finishUploadOnlyOneFile () ...........");
			bufferedOutputStream.flush();
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			throw makeException(e, 200);
		}
	}

	public void flushUpload() throws NetException {
		try {
			bufferedOutputStream.flush();
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			// Throw connection error
			throw makeException(e, 200);
		}
	}

	public boolean isStopUpload() {
		return uploadStopped;
	}

	/**
	 * HTTP Response 수신.
	 * 
	 * @return 수신한 응답 문자열.
	 * @throws NetException
	 * @throws IOException
	 */
	public String receiveResponse() throws NetException, IOException {

		InputStream inputStream = null;
		ByteArrayOutputStream bufferOutputStream = new ByteArrayOutputStream();

		int bytesUpload = 0;
		byte tempBuffer[] = new byte[2048];

		try {

			inputStream = httpConn.getInputStream();
			// Reads the reply in 2048-byte pieces until read reports end of stream, then decodes
			// the bytes with the platform default charset.
			while (true) {
				bytesUpload = inputStream.read(tempBuffer);
				if( bytesUpload <1 )
					break;
				bufferOutputStream.write(tempBuffer, 0, bytesUpload);
			}
			
			String strResult  = new String(bufferOutputStream.toByteArray());

			// JSON이 아니거나 결과 항목이 없으면 그대로 반환.
			try {
				// The reply is accepted when resultCode is 0 or 200. A body that is not JSON or
				// lacks resultCode or resultMsg raises JSONException and is returned unchanged.
				// Example: resultCode "402" with resultMsg "x" builds a NetException carrying 402
				// and "x".
				JSONObject jsonObject = new JSONObject(strResult);

				int resultCode = Integer
						.valueOf(jsonObject.getString("resultCode"));

				String resultMsg = jsonObject.getString("resultMsg");

				if ((resultCode == 0) || (resultCode == 200)) {
					return strResult;
				}

				// This NetException is not a JSONException, so it reaches the outer catch and goes
				// to makeException; a non-numeric resultCode also lands there as a
				// NumberFormatException.
				throw new NetException(httpConn.getResponseCode(), resultCode,
						resultMsg, null);
			} catch (JSONException e) {
				return strResult;
			}

		} catch (IOException ioe) {
			ErrorManager.writeLog(ioe);
			// Throw connection error
			throw makeException(ioe, 200);
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			throw makeException(e, 200);
		} finally {
			bufferOutputStream.close();
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	/**
	 * HttpsURLConnection을 이용한 multipart 업로드 연결 시작.
	 * 
	 * @param uploadURL
	 *            업로드 URL.
	 * @param maxBuffLen
	 *            chunk 크기.
	 * @param requestProperties
	 *            HTTP 요청 시 Request Property 지정.
	 * @throws NetException
	 */
	public void startUpload(String uploadURL, int maxBuffLen,
			RequestProperty requestProperties) throws NetException {

		try {

			URL connectionUrl = new URL(uploadURL);

			httpConn = openHttpsConnection(connectionUrl);

			HttpURLConnection.setFollowRedirects(false);// 리다이렉션 막기 위한 설정
			httpConn.setRequestMethod("POST");
			httpConn.setConnectTimeout(connectionTimeout);
			httpConn.setReadTimeout(readTimeout);
			httpConn.setRequestProperty("Connection", "close");
			// Chunked streaming lets the body go out without a known total length, in chunks of
			// maxBuffLen.
			httpConn.setRequestProperty("Transfer-Encoding", "chunked");
			httpConn.setChunkedStreamingMode(maxBuffLen);

			// setDoOutput and setDoInput throw IllegalStateException once the connection is
			// connected; that exception is ignored here.
			try {
				httpConn.setDoOutput(true);
				httpConn.setDoInput(true);
			} catch (IllegalStateException ise) {
				// done getInputStream, getOutputStream or connect already
			}
			httpConn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY);

			/* 요청시 Property 설정이 있다면 추가. */
			if (requestProperties != null) {
				// Caller properties are applied after the defaults and replace them on a matching
				// key, so a caller Content-Type would drop the boundary parameter; null keys or
				// values are skipped.
				for (int i = 0; i < requestProperties.size(); ++i) {
					if ((requestProperties.getRequestPropertyKey(i) != null)
							&& (requestProperties.getRequestPropertyValue(i) != null)) {
						httpConn.setRequestProperty(requestProperties
								.getRequestPropertyKey(i), requestProperties
								.getRequestPropertyValue(i));
					}
				}
			}

			/* 연결 후 업로드 스트림 준비. */
			httpConn.connect();
			connUploadDataOutputStream = httpConn.getOutputStream();
			uploadDataOutputStream = new DataOutputStream(
					connUploadDataOutputStream);
			bufferedOutputStream = new BufferedOutputStream(
					uploadDataOutputStream);

		} catch (Exception e) {
			ErrorManager.writeLog(e);
			// Throw connection error
			int httpRetCode = -14;
			// -14 equals NetException.ERR_CLIENT_HTTP and remains the code when getResponseCode
			// itself throws IOException.
			try {
				httpRetCode = httpConn.getResponseCode();
			} catch (IOException ex) {
			}
			throw makeException(e, httpRetCode);
		}
	}
	/**
	 * Same setup as startUpload, except that the connection is kept alive and the body is one raw
	 * binary/octet-stream with no multipart framing, written by continueUpload and ended by
	 * finishUploadOnlyOneFile.
	 */
	public void startUploadOnlyOneFile(String uploadURL, int maxBuffLen,
						RequestProperty requestProperties) throws NetException {

		try {
			URL connectionUrl = new URL(uploadURL);

			httpConn = openHttpsConnection(connectionUrl);
			HttpURLConnection.setFollowRedirects(false);// 리다이렉션 막기 위한 설정
			httpConn.setRequestMethod("POST");
			httpConn.setConnectTimeout(connectionTimeout);
			httpConn.setReadTimeout(readTimeout);
			httpConn.setRequestProperty("Connection", "Keep-Alive");
			httpConn.setRequestProperty("Transfer-Encoding", "chunked");
			httpConn.setChunkedStreamingMode(maxBuffLen);
			try {
				httpConn.setDoOutput(true);
				httpConn.setDoInput(true);
			} catch (IllegalStateException ise) {
				// done getInputStream, getOutputStream or connect already
			}
			httpConn.setRequestProperty("Content-Type",
					"binary/octet-stream");

			/* 요청시 Property 설정이 있다면 추가. */
			if (requestProperties != null) {
				for (int i = 0; i < requestProperties.size(); ++i) {
					if ((requestProperties.getRequestPropertyKey(i) != null)
							&& (requestProperties.getRequestPropertyValue(i) != null)) {
						httpConn.setRequestProperty(requestProperties
								.getRequestPropertyKey(i), requestProperties
								.getRequestPropertyValue(i));
					}
				}
			}

			/* 연결 후 업로드 스트림 준비. */
			httpConn.connect();
			connUploadDataOutputStream = httpConn.getOutputStream();
			uploadDataOutputStream = new DataOutputStream(
					connUploadDataOutputStream);
			bufferedOutputStream = new BufferedOutputStream(
					uploadDataOutputStream);
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			// Throw connection error
			int httpRetCode = -14;
			try {
				httpRetCode = httpConn.getResponseCode();
			} catch (IOException ex) {}
			throw makeException(e, httpRetCode);
		}
	}

	/**
	 * Only sets the flag; the streams close on the next continueUpload.
	 */
	public void stopUpload() {
		 Log.i("HttpUploadConnection", "stopUpload() ....");
		uploadStopped = true;
	}

	/**
	 * Writes one multipart part: the header and the full byte array. The next delimiter gets its
	 * CRLF from the following header or from finishUpload.
	 */
	public void uploadBinaryStream(UploadContentInfo uploadInfo)
			throws NetException {
		try {
			writeMultiPartHeader(uploadInfo);

			bufferedOutputStream.write(uploadInfo.getBinaryStream());

			bufferedOutputStream.flush();
		} catch (IOException e) {
			// An IOException from the body write becomes a file I/O NetException; a failure in
			// writeMultiPartHeader arrives as NetException and takes the generic branch instead.
			throw new NetException(200, NetException.ERR_CLIENT_FILEIO, e);
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			// Throw connection error
			int httpRetCode = -14;
			try {
				httpRetCode = httpConn.getResponseCode();
			} catch (IOException ex) {
			}
			throw makeException(e, httpRetCode);
		}
	}

	/**
	 * As in uploadBinaryStream, no CRLF follows the body. The next delimiter gets its CRLF from
	 * the following header or from finishUpload.
	 */
	public void uploadBodyData(UploadContentInfo uploadInfo)
			throws NetException {
		try {
			writeMultiPartHeader(uploadInfo);
			// getBytes encodes the text body with the platform default charset.
			bufferedOutputStream.write(uploadInfo.getBodyData().getBytes());
			bufferedOutputStream.flush();
		} catch (IOException e) {
			ErrorManager.writeLog(e);
			throw new NetException(200, NetException.ERR_CLIENT_FILEIO, e);
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			// Throw connection error
			int httpRetCode = -14;
			try {
				httpRetCode = httpConn.getResponseCode();
			} catch (IOException ex) {
			}
			throw makeException(e, httpRetCode);
		}
	}

	/**
	 * Writes CRLF--BOUNDARY CRLF, one disposition line, an optional Content-Type line and a blank
	 * line. Example: disposition form-data, name file and filename a.jpg give Content-Disposition:
	 * form-data; name="file"; filename="a.jpg", followed by a space and CRLF.
	 */
	public void writeMultiPartHeader(UploadContentInfo uploadInfo) throws NetException {
		try {
			bufferedOutputStream.write(LINEEND.getBytes());
			bufferedOutputStream.write(TWO_HYPHENS.getBytes());
			bufferedOutputStream.write(BOUNDARY.getBytes());
			bufferedOutputStream.write(LINEEND.getBytes());

			String headlineContent = "";
			// Each attribute is optional: a null disposition makes the line start directly with
			// name= without the Content-Disposition label, and a null filename leaves a trailing
			// semicolon.
			if (uploadInfo.getContentDisposition() != null)
				headlineContent = "Content-Disposition: "
						+ uploadInfo.getContentDisposition() + "; ";
			if (uploadInfo.getContentName() != null)
				headlineContent += "name=\"" + uploadInfo.getContentName()
						+ "\"; ";
			if (uploadInfo.getContentFileName() != null)
				headlineContent += "filename=\""
						+ uploadInfo.getContentFileName() + "\" ";
			headlineContent += LINEEND;

			bufferedOutputStream.write(headlineContent.getBytes());

			if (uploadInfo.getContentType() != null) {
				String headlineContentType = "Content-Type: "
						+ uploadInfo.getContentType() + LINEEND;
				bufferedOutputStream.write(headlineContentType.getBytes());
			}
			// The blank line separates the part headers from the part data.
			bufferedOutputStream.write(LINEEND.getBytes());

			bufferedOutputStream.flush();
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			// Throw connection error
			int httpRetCode = -14;
			try {
				httpRetCode = httpConn.getResponseCode();
			} catch (IOException ex) {
			}
			throw makeException(e, httpRetCode);
		}

	}
}

/*
 * Downloads a response body over HTTPS in caller-sized chunks. startDownload opens the connection,
 * sends headers and any body, then reads the status and Content-Disposition. It keeps the response
 * stream, buffer and chunk size in fields. continueDownload is then called repeatedly; each call
 * fills the caller's buffer and returns the byte count, until it returns 0. stopDownload sets a
 * flag that the read loop checks, so the running or next continueDownload closes the stream and
 * returns 0.
 */
package com.kt.simpleb.net;

import android.util.Log;

import com.kt.simpleb.utils.ErrorManager;
import com.kt.simpleb.utils.Util;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class HttpDownloadConnection extends AbstractHttpConnection {

	private static final String TAG = HttpDownloadConnection.class
			.getSimpleName();

	private BufferedInputStream downloadBufferedInputStream;
	private byte[] buffer;
	private int downloadChunkSize;
	/**
	 * Holds the value of getContentLength, which is -1 when the server sends no length or the
	 * length exceeds int range; the read loop then runs until end of stream.
	 */
	private int downloadContentLength;
	private int downloadedByte;
	private boolean downloadStopped;

	public HttpDownloadConnection() {

	}

	/**
	 * 다운로드 연결 시작.
	 * 
	 * @param downloadURL
	 *            다운로드 URL.
	 * @param method
	 *            GET, POST 구분.
	 * @param postData
	 *            JSON형식의 입력 데이터.
	 * @param maxBuffLen
	 *            한 번에 읽을 최대 크기.
	 * @param buffer
	 *            작성할 buffer.
	 * @param totalLen
	 *            전체 길이.
	 * @param requestProperties
	 *            HTTP 요청 시 Request Property 지정.
	 * @return { Content-Length, 파일 정보 }
	 * @throws NetException
	 * @throws IOException
	 */
	public Object[] startDownload(String downloadURL, MethodType method,
			byte[] postData, int maxBuffLen, byte[] buffer, long totalLen,
			RequestProperty requestProperties) throws NetException, IOException {
		Log.d(TAG, "startDownload(" + method.name() + ") URL: " + downloadURL);
		String filename = null;

		int resCode = 0;
		// buffer must hold at least maxBuffLen bytes, because continueDownload reads up to
		// downloadChunkSize bytes into it starting at offset 0.
		downloadChunkSize = maxBuffLen;
		this.buffer = buffer;

		StringBuffer errStrBuffer = new StringBuffer();

		try {
			URL connectionUrl = new URL(downloadURL);

			httpConn = openHttpsConnection(connectionUrl);

			HttpURLConnection.setFollowRedirects(false);// 리다이렉션 막기 위한 설정

			if (method == MethodType.GET) {
				httpConn.setRequestMethod("GET");
			} else {
				httpConn.setRequestMethod("POST");
				httpConn.setRequestProperty("Content-Type", "application/json");
			}

			httpConn.setConnectTimeout(connectionTimeout);
			httpConn.setReadTimeout(readTimeout);
			httpConn.setRequestProperty("Connection", "close");

			// Caller properties are set after the defaults, so a caller key such as Content-Type
			// replaces the default value; pairs with a null key or value are skipped.
			if (requestProperties != null) {
				for (int i = 0; i < requestProperties.size(); ++i) {
					if ((requestProperties.getRequestPropertyKey(i) != null)
							&& (requestProperties.getRequestPropertyValue(i) != null)) {
						httpConn.setRequestProperty(
								requestProperties.getRequestPropertyKey(i),
								requestProperties.getRequestPropertyValue(i));
					}
				}
			}

			/* Upload Data가 있다면 httpcon에 데이터를 써 놓는다. */
			if (postData != null) {
				Log.i(TAG, "post data: " + Util.byteArrayToHex(postData));

				DataOutputStream dos = new DataOutputStream(
						httpConn.getOutputStream());
				dos.write(postData);
				dos.flush();
				dos.close();

			}

			// getResponseCode sends the request, so the body has to be written above before this
			// call.
			resCode = httpConn.getResponseCode();

			filename = Util.getDownFileInfo((List<String>) httpConn
					.getHeaderFields().get("Content-Disposition"));

			if (resCode != HttpURLConnection.HTTP_OK) {
				handleJsonErrorStream(downloadURL, resCode, errStrBuffer);

			}

			downloadBufferedInputStream = new BufferedInputStream(
					httpConn.getInputStream(), maxBuffLen);

			downloadContentLength = httpConn.getContentLength();

			// A length of 0 is rejected as a protocol error, while -1 (unknown) is accepted.
			if (downloadContentLength == 0) {
				throw new NetException(resCode, NetException.ERR_CLIENT_PROTOCOL);
			}

			downloadedByte = 0;
			downloadStopped = false;

		} catch (IOException ie) {
			// IOExceptions pass through unchanged; any other failure, including the NetException
			// thrown above, is logged and handed to makeException with the status read so far (0
			// if none).
			ErrorManager.writeLog(ie);
			throw ie;
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			// Throw connection error
			throw makeException(e, resCode);
		}

		return new Object[] { downloadContentLength, filename };
	}

	/**
	 * Loops because one read may return fewer bytes than asked. It stops once downloadChunkSize
	 * bytes are gathered, the known length is reached, the stream ends or a stop is requested.
	 * Example with chunk 4096 and length 10000: calls return 4096, 4096, 1808, then 0 with the
	 * stream closed.
	 */
	public int continueDownload() throws IOException {
		try {
			if ((downloadedByte != downloadContentLength) && !downloadStopped) {
				int readCount = 0;
				int totalRead = 0;

				while ((totalRead < downloadChunkSize)
						&& ((downloadContentLength < 0) || (downloadedByte < downloadContentLength))
						&& !downloadStopped) {
					readCount = downloadBufferedInputStream.read(buffer,
							totalRead, downloadChunkSize - totalRead);

					if (readCount == -1) {
						break;
					}

					downloadedByte += readCount;
					totalRead += readCount;
				}

				// A stop discards the bytes read in this call and returns 0, the same result as
				// end of stream with nothing read.
				if (downloadStopped || ((readCount == -1) && (totalRead == 0))) {
					downloadBufferedInputStream.close();
					return 0;
				}

				return totalRead;
			}

			downloadBufferedInputStream.close();
			return 0;
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			downloadBufferedInputStream.close();
			throw e;
		}
	}

	public void stopDownload() {
		downloadStopped = true;
	}
}

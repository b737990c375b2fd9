/*
 * Handles page events for a WebView, mostly by logging them and deferring to the default client.
 * Navigation is split by URL: any URL containing "attachment" is downloaded on a new thread into
 * Constants.PATH_APP_ROOT, with a progress notification and then a notification that opens the
 * file. Other URLs go to the listener's sendURL, or to default handling when there is no listener.
 * A load error shows a dialog that cannot be cancelled, and its OK button calls the listener's
 * finishApp.
 */
package com.kt.simpleb.webview;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kt.simpleb.utils.BaseResourceUtil;
import com.kt.simpleb.utils.Constants;
import com.kt.simpleb.utils.ErrorManager;
import com.kt.simpleb.utils.FileOpen;
import com.kt.simpleb.utils.ProgressNotificationManager;
import com.kt.simpleb.utils.SimpleNotificationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * @brief WebView 클래스에서 웹페이지 접근 및 구동에 관련된 user interface 이벤트 처리를 돕는 클래스
 */
public class CustomWebViewClient extends WebViewClient {

	private static String  TAG = CustomWebViewClient.class.getSimpleName();

	private Context mContext					= null;
	/**
	 * May be null; every use below checks for null first.
	 */
	WebViewListener mListener	= null;


	public CustomWebViewClient(Context context, WebViewListener listener) {
		super();
		this.mContext	 = context;
		this.mListener	 = listener;
	}

	/**
	 * @brief 다운로드할 파일의 URL을 받아서 다운로드 진행
	 */
	final void fileDownload(String fileURLString) {

		// Runs on the worker thread started by shouldOverrideUrlLoading. Every exception is caught
		// and logged, so a failed download shows no completion notification and nothing is thrown
		// to the caller.
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream outStream = null;
		//파일에 대한 ProgressingNotificationManager
		ProgressNotificationManager progressNotManager = null;

		try {
			URL url = new URL(fileURLString);

			conn = (HttpURLConnection)url.openConnection();

			conn.setRequestProperty("Connection", "close");
			conn.setDoInput(true);

			// Headers are read after connect. If Content-Length is missing, the lookup below
			// throws NullPointerException and is handled as a generic failure. A non-numeric value
			// goes to the NumberFormatException branch instead.
			conn.connect();

			//download 받을 파일 정보들을 담는 header필드
			Map<String, List<String>> header = conn.getHeaderFields();

			//file name
			String fileName = getWebviewDownloadFileName(header.get("content-disposition"));
			//file size
			int fileSize = Integer.parseInt(header.get("Content-Length").get(0));

			is = url.openStream();
			// The body is read from url.openStream(), which opens its own connection; conn only
			// supplied the name and size headers.
			String filePath = Constants.PATH_APP_ROOT
					+ File.separator
					+ fileName;
			File saveFile = new File(filePath);
			// Rejects names that resolve outside the app root. For example, "../x.pdf"
			// canonicalises to the root's parent, fails the prefix check, and nothing is written.
			if (!isInsideDirectory(new File(Constants.PATH_APP_ROOT), saveFile)) {
				throw new IOException("Invalid file name: " + fileName);
			}
			Log.d(TAG, "download start");

			//foreground status bar notification
			progressNotManager = new ProgressNotificationManager(mContext);
			//Notification ProgressBar Setting
			progressNotManager.setAttachmentDownloadProgress(fileSize, 0);

			// createNewFile returns false when the file already exists. The body is then not
			// copied, but the steps below still cancel the progress notification and post one that
			// opens the existing file.
			if( saveFile.createNewFile() ) {
				outStream = new FileOutputStream(filePath);

				// When each read fills the buffer, a 51200-byte file reports progress at 20480,
				// 40960 and 51200 bytes against the Content-Length total.
				int size = 20480;	//20kb
				byte[] temp = new byte[size];
				int readSize;
				int totalReadSize =0;

				while( (readSize = is.read(temp)) != -1 )    {
					outStream.write(temp, 0, readSize);
					totalReadSize += readSize;
					progressNotManager.setAttachmentDownloadProgress(fileSize, totalReadSize);	//전체 크기, 현재까지 받은 크기
				}

				Log.d(TAG, "total : "+totalReadSize);
				outStream.flush();
				// Closing here, before the notification is built, finishes the file. The close in
				// finally then has no further effect.
				outStream.close();
			}

			//download complete
			Log.d(TAG, "download complete");
			// cancel
			progressNotManager.cancel();

			Intent intent = FileOpen.getIntent(saveFile);
			// FLAG_ONE_SHOT lets the notification's intent be sent only once.
			PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT);
			//다운로드 완료 알림 표시
			SimpleNotificationManager.showDownloadNotification(mContext, pIntent, fileName);

		} catch(NumberFormatException ne) {
			Log.d(TAG, "File size format error");
			ErrorManager.writeLog(ne);

		} catch(Exception e) {
			Log.d(TAG, "Exception : download fail");
		} finally {
			// Releases the output stream and connection on both the success and failure paths.
			// Errors from close are ignored.
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException ie) {
				}
			}

			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
	 * stops a sibling from matching: with base /a/b the prefix is "/a/b/", so "/a/bc/x" fails.
	 */
	private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return file.getCanonicalPath().startsWith(prefix);
	}

	/**
	 * @param header
	 * @brief 파일 head에서 다운로드 받을 파일 이름 추출
	 * @return file name
	 *
	 */
    private String getWebviewDownloadFileName(List<String> header ) {

		String resultfilename="";

		try {
			// Content-Disposition:attachment;filename=เอกสารรหัสTKA.pdf - 예시
			String fileName = header.get(0).split(";")[1].trim().split("=", 2)[1].replace("\"", "");
			resultfilename = fileName;

        } catch (Exception e) {
            ErrorManager.writeLog(e);
        }

        return resultfilename;
    }


	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		Log.i(TAG, "History: "+url);
		super.doUpdateVisitedHistory(view, url, isReload);
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend, Message resend) {
		Log.i(TAG, "onFormResubmission!!!!!!!!!!!!");
		super.onFormResubmission(view, dontResend, resend);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.i(TAG, "onPageFinished!!!!!!!!!!!!");
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.i(TAG, "onPageStarted!!!!!!!!!!!!");
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Log.i(TAG, "onReceivedError - errorCode : "+errorCode+", description : "+description+", failingUrl : "+failingUrl);
		super.onReceivedError(view, errorCode, description, failingUrl);
		// The dialog cannot be dismissed by back or outside touch, so the only way out is OK,
		// which dismisses it and asks the listener to finish the app.
		new AlertDialog.Builder(mContext)
				.setTitle(BaseResourceUtil.getResourceId(mContext,"popup_title_network_error", "string"))
				.setCancelable(false)
				.setMessage(BaseResourceUtil.getResourceId(mContext,"popup_message_network_error", "string"))
				.setPositiveButton(BaseResourceUtil.getResourceId(mContext,"ml_common_ok","string") , new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if( dialog!=null ) {
							dialog.dismiss();
						}
						if( mListener!=null ) {
							mListener.finishApp();
						}
					}

				}).show();
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		Log.e(TAG, "onReceivedHttpAuthRequest!!!!!!!!!!!!");
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		super.onScaleChanged(view, oldScale, newScale);
	}

	@Override
	public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
		Log.i(TAG, "onUnhandledKeyEvent!!!!!!!!!!!!");
		super.onUnhandledKeyEvent(view, event);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String urlStr) {
		return super.shouldInterceptRequest(view, urlStr);
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		Log.i(TAG, "shouldOverrideKeyEvent!!!!!!!!!!!!");
		return super.shouldOverrideKeyEvent(view, event);
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		Log.i(TAG, "shouldOverrideUrlLoading!!!!!!!!!!!!");
		Log.i(TAG, "url : "+url);
		// Returning true stops the WebView from loading the URL itself.
		boolean result = false;
		// 첨부파일 다운로드
		if( url.contains("attachment") ) {
            // The download runs on a new thread because Android forbids network I/O on the main
            // thread. Each matching click starts another thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fileDownload(url);
                }
            }).start();
            result = true;

		} else {
			// With a listener, every non-attachment URL is handed over and the WebView does not
			// load it. Without one, the default client decides.
			if (mListener!=null) {
				mListener.sendURL(url);
				result = true;
			} else {
				result = super.shouldOverrideUrlLoading(view, url);
			}
		}

		return result;
	}
}

/*
 * Hosts the app's web pages in one WebView and turns page navigations into app state. onResume
 * chooses how to load the next page from the WebLoadCall code and the URL and post data held on
 * the Showlab application object. MyWebClient then reads each started and finished URL for login
 * results, encrypted account fields and error reasons, and moves the app to the login, error or
 * menu screens. A successful login starts showMyInfoTask, which fetches account data off the UI
 * thread in sendProc and applies it in resultProc. Static fields let other screens call setLogin,
 * setLogOut and setGoBack, so onCreate must run first.
 */
package com.jalrolix.cs.menu.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalrolix.cs.ErrDialog;
import com.jalrolix.cs.Login;
import com.jalrolix.cs.Main;
import com.jalrolix.cs.R;
import com.jalrolix.cs.StartScreen;
import com.jalrolix.cs.common.Showlab;
import com.jalrolix.cs.common.http.CryptoPaddingSvcImpl;
import com.jalrolix.cs.common.http.ReceiveData;
import com.jalrolix.cs.common.http.SeedCipherSvcImpl;
import com.jalrolix.cs.common.http.SendData;
import com.jalrolix.cs.common.tabgroup.NavigationActivity;
import com.jalrolix.cs.common.util;
import com.jalrolix.cs.menu.home.Home;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.util.EncodingUtils;

public class WebViewKT extends NavigationActivity implements View.OnClickListener {
	/**
	 * Download address used in two places: it is opened in a viewer when launching the
	 * remote-support app fails, and getRemoteAPK downloads from it.
	 */
	private static final String REMOTE_APP_DOWN_URL = "http://remote-app.example/update/APK/ollehRemote.apk" ;

	/**
	 * Static so static helpers such as setGoBack and setLogin can drive the view; it always refers
	 * to the view of the most recently created instance.
	 */
	public static WebView wvWebViewKT;
	static String sUrl;
	static util gsUtil = new util();
	public static Toast mToast;
	/**
	 * Set by setGoBack when the view moved back in history; onPageStarted and onPageFinished read
	 * it to check the reached page against the DST_BACK_LIST entries in resultHM.
	 */
	static Boolean bBackKey = false;

	/**
	 * Credentials passed to setLogin; onPageFinished copies them to Showlab only when a redirect
	 * URL carries ENC_CTN.
	 */
	static String sID = "";
	static String sPass = "";

	RelativeLayout rlOptTop;
	Dialog webdialog;
	/**
	 * Latest instance, set in onCreate; every static method dereferences it, so calling one before
	 * any instance exists throws NullPointerException.
	 */
	public static Activity act;

	LinearLayout llSetupMenu1, llSetupMenu2;
	Button btnOff;

	String sOption, sTitle;
	AlertDialog alertDialog;
	private AsyncTask<Void, Void, Void> taskMyInfo;

	private PackageManager packageManager;
	private Intent intent;

	/**
	 * Set at each page start from isTrustedUrl; the script-facing methods return at once while it
	 * is false. It is volatile because page callbacks write it and script calls read it on another
	 * thread.
	 */
	private volatile boolean bTrustedPage = false;

	private SeedCipherSvcImpl miniSeed = new SeedCipherSvcImpl();
	private CryptoPaddingSvcImpl miniPaddingSvc = new CryptoPaddingSvcImpl();

	/**
	 * Auth map from util.getAuthHM; its DST_BACK_LIST[count] and DST_BACK_LIST[URL[n]] keys list
	 * pages that back navigation must not stop on.
	 */
	static HashMap<String, String> resultHM;
	private HashMap<String, String> myInfoHM;
	String result_id = "";

	SendData sendData = new SendData();
	ReceiveData receiveData = new ReceiveData();

	/**
	 * iMsgID and sMsg carry the error code and text that gotoErrView hands to ErrDialog; 222 marks
	 * that ENC_MSG supplied a message.
	 */
	int iMsgID = 0;
	String sMsg = "";
	/**
	 * Decrypted ENC_MSG text, also sent once to msgHandler at the end of onPageFinished.
	 */
	String sMultiCTNMsg = "";

	/**
	 * Optional callback from the three-argument setLogin; it receives a message with what 0 and
	 * sMultiCTNMsg as obj.
	 */
	static Handler msgHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, as the platform requires for window features.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);

		miniSeed.setCryptoPaddingSvc(miniPaddingSvc);

		// Inflates with the parent activity's context; this activity is expected to run embedded
		// in a parent, since getParent() also backs every dialog here.
		View viewToLoad = LayoutInflater.from(this.getParent()).inflate(
				R.layout.webviewkt, null);

		setContentView(viewToLoad);
		act = this;

		resultHM = gsUtil.getAuthHM(act);

		alertDialog = new AlertDialog.Builder(this.getParent()).create();

		wvWebViewKT = null;
		wvWebViewKT = (WebView) findViewById(R.id.wvWebViewKT);
		wvWebViewKT.setFocusable(true);

		wvWebViewKT.getSettings().setDefaultTextEncodingName("euc-kr");
		wvWebViewKT.getSettings().setJavaScriptEnabled(true);
		wvWebViewKT.getSettings().setDomStorageEnabled(true);
		wvWebViewKT.getSettings().setLoadWithOverviewMode(true);

		// Wide-viewport mode is enabled only below API level 14; Build.VERSION.SDK is a string, so
		// it is parsed first.
		if (Integer.parseInt(Build.VERSION.SDK) < 14) {
			wvWebViewKT.getSettings().setUseWideViewPort(true);
		}

		wvWebViewKT.setVerticalScrollbarOverlay(true);
		// Exposes KtcsJavaScriptInterface to page script under the name ktcsApp.
		wvWebViewKT.addJavascriptInterface(new KtcsJavaScriptInterface(), "ktcsApp");
		wvWebViewKT.setWebViewClient(new MyWebClient());
		wvWebViewKT.setWebChromeClient(new MyWebChromeClient());


		WebSettings webSettings = wvWebViewKT.getSettings();
		StringBuffer userAgent = new StringBuffer(webSettings.getUserAgentString());
		// Appends the marker only when it is absent, so a user agent that already carries it is
		// left unchanged.
		if(userAgent != null && userAgent.indexOf("KT-Remote") == -1) {
			userAgent.append(" KT-Remote/1.0");
		}
		webSettings.setUserAgentString(userAgent.toString());

		// One shared toast whose text getRemoteAPK replaces, so successive messages reuse it
		// instead of stacking.
		mToast = Toast.makeText(act, "null", Toast.LENGTH_SHORT);
	}

	/**
	 * Launches the app named by sPackageName if it has an installed launcher activity, otherwise
	 * opens its store page; the store URI depends on a Showlab flag.
	 */
	public void gotoSpamPgm() {
		boolean bOllehMarketYN = ((Showlab) act.getApplication()).isOllehMarketVerYN();
		String sUrlSpam = "";
		try {
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			getPackageManager();

			String sCheck = "N";
			String sPackageName = "com.olleh.spam";
			String sClassName = "";

			// Scans every launcher activity and takes the first whose package matches, because
			// setClassName needs its class name.
			List<ResolveInfo> mApps = getPackageManager().queryIntentActivities(mainIntent, 0);
			for (Iterator<ResolveInfo> i = mApps.iterator(); i.hasNext();) {
				ResolveInfo info = i.next();
				if (info.activityInfo.packageName.equals(sPackageName)) {
					sClassName = info.activityInfo.name;

					sCheck = "Y";
					break;
				}
			}

			if (sCheck.equals("Y")) {
				Intent intent = new Intent(Intent.ACTION_MAIN);

				intent.setClassName(sPackageName, sClassName);
				// NEW_TASK starts the other app in its own task rather than on top of this one.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(intent);

			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);

				if (bOllehMarketYN) {
					sUrlSpam = "cstore://detail/?CONTENT_TYPE=APPLICATION&P_TYPE=C&P_ID=51200004097995&N_ID=A003002";

				} else {
					sUrlSpam = "market://details?id=com.olleh.spam";

				}

				intent.setData(Uri.parse(sUrlSpam));

				startActivity(intent);
			}

		} catch (Exception e) {
			// Only a failure to open the cstore URI shows dialog 157; failures with the market URI
			// or the direct launch show nothing.
			if (sUrlSpam.startsWith("cstore")) {
				showDialog(157);
			}
		}

	}

	/**
	 * Hands iMsgID and sMsg to Showlab as the error tag and message and opens ErrDialog, so
	 * callers set both fields first.
	 */
	public void gotoErrView() {

		if (((Showlab) act.getApplication()).getLoding()) {
			((Showlab) getApplication()).setErrTag(iMsgID);
			((Showlab) getApplication()).setErrMsg(sMsg);
			Intent intent = new Intent(getBaseContext(), ErrDialog.class);
			act.startActivity(intent);
		} else {
			if (((Showlab) act.getApplication()).getLoding() && iMsgID <= 0) {
				((Showlab) getApplication()).setErrTag(1);
				StartScreen.errProc();
			} else {
				((Showlab) getApplication()).setErrTag(iMsgID);
				((Showlab) getApplication()).setErrMsg(sMsg);
				Intent intent = new Intent(getBaseContext(), ErrDialog.class);
				act.startActivity(intent);
			}
		}

	}

	/**
	 * Clears the web-view flag, marks a web-driven login and swaps the navigation history to
	 * Login; WebLogin is then reset so the page callbacks stop redirecting to login.
	 */
	public void gotoLogin() {

		((Showlab) act.getApplicationContext()).setWebViewKT(false);
		((Showlab) getApplication()).setWebLoginOn(true);

		Intent intent = new Intent(this.getParent(), Login.class);
		// SINGLE_TOP with CLEAR_TOP reuses an existing Login instance instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		goChangeHistory("Login", intent);


		((Showlab) getApplication()).setWebLogin(false);

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Used for the back key by other screens: returns true when the web history had an entry to go
	 * back to, false when the caller must handle back itself.
	 */
	public static boolean setGoBack() {
		bBackKey = false;

		if (wvWebViewKT.canGoBack()) {
			bBackKey = true;
			wvWebViewKT.goBack();

			// History is checked again after goBack so menu button 6 stays enabled only while one
			// more step back remains.
			if (wvWebViewKT.canGoBack()) {
				Main.btnMenu[6].setEnabled(true);
			} else {
				Main.btnMenu[6].setEnabled(false);
			}

		} else {
			// With no history left the view drops its web-view flag and forgets history and focus,
			// so the next visit starts clean.
			bBackKey = false;
			((Showlab) act.getApplicationContext()).setWebViewKT(false);
			wvWebViewKT.clearHistory();
			wvWebViewKT.clearFocus();
		}

		return bBackKey;
	}

	/**
	 * 로그인 동작을 수행하는 메서드
	 * 
	 * @param sIdValue
	 * @param sPassValue
	 * @param handler
	 */
	public static void setLogin(String sIdValue, String sPassValue,
			Handler handler) {
		// Stores the credentials and handler in static fields for onPageFinished, then POSTs
		// Showlab's post data to Showlab's web URL; callers must set both on Showlab first.
		// Exceptions are only logged.
		try {

			sID = sIdValue;
			sPass = sPassValue;

			sUrl = ((Showlab) act.getApplicationContext()).getWebUrl();
			msgHandler = handler;

			String postData = ((Showlab) act.getApplicationContext())
					.getPostData();

			byte[] encodeBase64;
			// EncodingUtils.getBytes turns the post string into the body bytes that postUrl sends.
			encodeBase64 = EncodingUtils.getBytes(postData, "BASE64");

			wvWebViewKT.postUrl(sUrl, encodeBase64);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 로그인 동작을 수행하는 메서드
	 * 
	 * @param sIdValue
	 * @param sPassValue
	 */
	public static void setLogin(String sIdValue, String sPassValue) {

		setLogin(sIdValue, sPassValue, null);

	}

	/**
	 * Ends the session: drops cookies, clears login flags and the stored password, keeps the ID
	 * only when ID saving is on, writes those values to preferences and switches the menu to tab
	 * 5.
	 */
	public static void setLogOut() {
		try {

			setCookieClear();

			((Showlab) act.getApplication()).setLogin(false);
			((Showlab) act.getApplication()).setAutoLogin(false);
			((Showlab) act.getApplication()).setMyInfoDown(false);
			((Showlab) act.getApplication()).setIsmulti_ctn(false);
			((Showlab) act.getApplication()).setFirstAlream(true);
			if (!((Showlab) act.getApplication()).getIDSave()) {
				((Showlab) act.getApplication()).setLogin_ID("");	
			}
			
			((Showlab) act.getApplication()).setLogin_PASS("");

			gsUtil.setPreferences(act, "autologin", "no");
			// Written after the ID was possibly cleared, so preferences hold an empty ID unless
			// getIDSave() is true.
			gsUtil.setPreferences(act, "id", ((Showlab) act.getApplication()).getLogin_ID());
			gsUtil.setPreferences(act, "pass", ((Showlab) act.getApplication()).getLogin_PASS());

			Main.setMenuBtnSetting(5);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void setCookieClear() {
		// Removes session cookies, waits 500 ms on the calling thread, then syncs;
		// CookieSyncManager.getInstance requires the sync manager to have been created earlier.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
		threadSleep();

		CookieSyncManager.getInstance().sync();
	}

	private boolean isTrustedUrl(String url) {
		String sBase = ((Showlab) getApplication()).getUrl();
		if (url == null || sBase == null) {
			return false;
		}
		String sHost = Uri.parse(url).getHost();
		return sHost != null && sHost.equalsIgnoreCase(Uri.parse(sBase).getHost());
	}

	/**
	 * Blocks the calling thread for 500 ms; an interruption is only logged.
	 */
	private static void threadSleep() {
		try {
			Thread.sleep(500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Intercepts navigations and reacts to page starts, finishes and errors by URL fragments,
	 * which is how the site reports login results and errors to the app.
	 */
	private class MyWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("tel:")) {
				Intent call_phone = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

				act.startActivity(call_phone);

			} else if (url.startsWith("Different_Call_App?APP_URL=")) {
				// Links addressed to another app are not loaded in this view.

			} else if (url.contains("s_URL_REDIRECT.jsp?")) {

				// Only the two appYn redirect forms that onPageFinished parses are passed on; any
				// other redirect URL is dropped.
				if (url.contains("appYn=Y&ENC_CTN=") || url.contains("appYn=&ENC_CTN=")) {
					view.loadUrl(url);
					view.stopLoading();
				}

			} else if (url.contains("s_common_message_login.jsp?")) {

				// Error-login URLs are not followed from here.
				view.stopLoading();

			} else if (url.contains("s_PerMyMainInfo.action")) {
				view.loadUrl(url);
				view.stopLoading();
			} else {
				view.loadUrl(url);

			}

			return true;

		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load.
			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// Only connection failures are checked; when neither Wi-Fi nor mobile data is
			// connected, a toast is shown and a bundled error page replaces the content.
			if (errorCode == WebViewClient.ERROR_CONNECT) {
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				boolean isWifiConn = ni != null && ni.isConnected();

				ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				boolean isMobileConn = ni != null && ni.isConnected();
				if (isWifiConn || isMobileConn) {
				} else {

					Toast.makeText(act, "네트워크 장애로 인해 서비스 이용이 제한됩니다.",
							Toast.LENGTH_SHORT).show();
					view.loadUrl("file:///android_asset/error.html");

				}

			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// Closes the progress dialog that onPageStarted opened for this load.
			if(webdialog != null){
				webdialog.dismiss();
				webdialog.cancel();
				webdialog = null;
			}

			// A pending web login takes priority over all the URL handling below.
			if (((Showlab) getApplication()).getWebLogin()) {
				gotoLogin();

			} else {
				view.requestFocus();

				int iChkBack = 0;

				if (bBackKey) {

					// Walks entries 0 to count inclusive, so a count of 2 checks URL[0], URL[1]
					// and URL[2]; missing entries are skipped. A match during back navigation
					// steps back once more, skipping that page.
					int iMaxCnt = gsUtil.str2int(resultHM.get("DST_BACK_LIST[count]"));

					for (int iCnt = 0; iCnt <= iMaxCnt; iCnt++) {

						if (resultHM.get("DST_BACK_LIST[URL[" + iCnt + "]]") != null
								&& url.contains(gsUtil.null2empty(resultHM.get("DST_BACK_LIST[URL[" + iCnt + "]]")))) {
							iChkBack = 1;

							if (view.canGoBack()) {
								view.goBack();
							}

							break;
						}
					}
				}

				// Reached on ordinary loads and on back steps that matched no DST_BACK_LIST entry.
				if (iChkBack == 0) {
					bBackKey = false;

					if (url.contains("s_login.jsp")) {

						((Showlab) getApplication()).setGoWebUrl("");

						// url Decoding
						String sUrlVal = url;
						// Decodes first so an encoded goPage parameter can be found. Example:
						// ".../s_login.jsp?goPage=/a/b.jsp" splits into two parts and stores
						// "/a/b.jsp"; no goPage, or more than one, leaves the go URL empty.
						sUrlVal = URLDecoder.decode(sUrlVal);

						String[] strArray = sUrlVal.split("goPage=", 10);

						if (strArray.length == 2) {

							((Showlab) getApplication()).setGoWebUrl(strArray[1].toString().trim());

						}

						// 자동로그인에 성공한 경우, 로그인 페이지를 거치지 않고 자동로그인한다.
						if (((Showlab) act.getApplication()).getLogin()) {

							// Auto-login needs both a stored ID and a stored password; setLogin
							// below POSTs to mainIphone.action directly, and code 3 makes a later
							// onResume POST as well.
							if (!((Showlab) act.getApplication()).getLogin_ID().equals("")
									&& !((Showlab) act.getApplication()).getLogin_PASS().equals("")) {

								((Showlab) getApplication()).setWebLoadCall(3);

								String sId = ((Showlab) act.getApplication()).getLogin_ID();
								String sPass = ((Showlab) act.getApplication()).getLogin_PASS();

								String sUrl = "";
								String sPostData = "";
								sUrl = ((Showlab) act.getApplication()).getUrl()
										+ "/smartcs/mainIphone.action?";
								// The MDN preference, saved from a decrypted ENC_CTN on an earlier
								// login, is sent as seltCtn.
								sPostData = "userid=" + sId + "&password=" + sPass + "&appYn=Y"
										+ "&seltCtn=" + gsUtil.getPreferences(act, "MDN");

								((Showlab) act.getApplication()).setWebUrl(sUrl);
								((Showlab) act.getApplication()).setPostData(sPostData);

								setLogin(sId, sPass);

							}

						} else {
							((Showlab) getApplication()).setWebUrlLogin(true);

							gotoLogin();

						}

					} else if (url.contains("s_URL_REDIRECT.jsp?")) {

						// Login state is reset first and set again only when an ENC_CTN token
						// appears below.
						if (url.contains("appYn=Y&ENC_CTN=") || url.contains("appYn=&ENC_CTN=")) {

							((Showlab) getApplication()).setLogin(false);

							String sValue = null;
							String strRedirectUrl = null;

							try {

								// Example: ".../s_URL_REDIRECT.jsp?appYn=Y&ENC_CTN=a&ENC_NM=b"
								// yields the whole prefix up to "appYn=Y" as the first token, then
								// "ENC_CTN=a" and "ENC_NM=b"; each token is split at "=" into key
								// and value.
								StringTokenizer token = new StringTokenizer(url, "&");
								int iCnt = 1;

								while (token.hasMoreElements()) {
									String[] strArray = token.nextToken().split("=", 10);

									if (strArray[0].toString().equals("ENC_CTN")) {
										((Showlab) getApplication()).setLogin(true);

										// Each ENC_ value is decrypted with miniSeed, whose
										// padding service was attached in onCreate; ENC_CTN
										// becomes the MDN preference and the service number.
										sValue = new String(miniSeed.decryptAsStringBase64ByURLDecoder(gsUtil.null2empty(strArray[1]).toString().trim()));

										gsUtil.setPreferences(act, "MDN", sValue);
										((Showlab) getApplication()).setSvc_No(sValue);

										// 로그인성공 시, id, pw 값을 셋팅해준다.
										((Showlab) getApplication()).setLogin_ID(sID);
										((Showlab) getApplication()).setLogin_PASS(sPass);

										// The password reaches preferences only with auto-login;
										// with ID saving alone only the ID is written.
										if (((Showlab) getApplication()).getAutoLogin()) {
											gsUtil.setPreferences(act, "id", ((Showlab) getApplication()).getLogin_ID());
											gsUtil.setPreferences(act, "pass", ((Showlab) getApplication()).getLogin_PASS());
										}

										if (((Showlab) getApplication()).getIDSave()) {
											gsUtil.setPreferences(act, "id", ((Showlab) getApplication()).getLogin_ID());
										}

									} else if (strArray[0].toString().equals("ENC_NCN")) {
										sValue = new String(miniSeed.decryptAsStringBase64ByURLDecoder(strArray[1].toString().trim()));

										((Showlab) getApplication()).setSvc_Cntr_No(sValue);

									} else if (strArray[0].toString().equals("ENC_NM")) {

										sValue = new String(miniSeed.decryptAsStringBase64ByURLDecoder(strArray[1].toString().trim()));

										((Showlab) getApplication()).setUserName(sValue);

									} else if (strArray[0].toString().equals("ENC_MULTI_CTN")) {
										sValue = new String(miniSeed.decryptAsStringBase64ByURLDecoder(strArray[1].toString().trim()));
										((Showlab) getApplication()).setIsmulti_ctn(true);

										gsUtil.setPreferences(act, "MULTI_CTN", sValue);

										// sMsg takes the decrypted ENC_MULTI_CTN value here, so a
										// later gotoErrView shows it unless sMsg is reset first.
										sMsg = sValue;

									} else if (strArray[0].toString().equals("ENC_MSG")) {
										sValue = new String(miniSeed.decryptAsStringBase64ByURLDecoder(strArray[1].toString().trim()));
										// A non-empty message sets iMsgID 222, stores the text in
										// Showlab and clears FirstAlream so the block at the end
										// of onPageFinished forwards it to msgHandler once.
										if (sValue != null && !sValue.equals("")) {
										iMsgID = 222;
										sMultiCTNMsg = sValue;
										((Showlab) getApplication()).setCtnMsg(sMultiCTNMsg);
										((Showlab) getApplication()).setFirstAlream(false);
										}

									} else if(url.contains("appYn=&ENC_CTN=")){

										// Only for the appYn= form: a key ending in URL gives the
										// relative path, URL-decoded, that is loaded after the
										// loop.
										if (strArray[0].toString().endsWith("URL")) {
											try {

												strRedirectUrl = new String(URLDecoder.decode(strArray[1].toString().trim()));
											} catch (Exception e) {
												Log.v("roid", "Exception Error : " + e);

											}

										}

									}

									iCnt++;
								}

							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}

							// The appYn= form reloads the base URL plus the redirect path instead
							// of finishing the login.
							if(url.contains("appYn=&ENC_CTN=")){
								((Showlab) getApplication()).setMyInfoRefresh(true);
								wvWebViewKT.loadUrl(((Showlab) act.getApplication()).getUrl()
										+ strRedirectUrl);

							} else if (((Showlab) getApplication()).getLogin()) {

								((Showlab) getApplication()).setWebUrlLogin(false);

								// Starts the account-info fetch; sendProc runs in the background
								// and resultProc on the UI thread.
								taskMyInfo = new showMyInfoTask();
								taskMyInfo.execute(null, null, null);

								// StartScreen is finished only when getLoding() is false; with no
								// pending go URL the menu always returns to the previous tab,
								// otherwise only in that case.
								if (((Showlab) getApplication()).getGoWebUrl().equals("")
										&& ((Showlab) getApplication()).getGoWebFullUrl().equals("")) {

									if (!((Showlab) getApplication()).getLoding()) {

										StartScreen.setFinish();
										Main.setMenuBtnSetting(Main.iOldTabNum);

									} else {
										Main.setMenuBtnSetting(Main.iOldTabNum);
									}

								} else {

									if (!((Showlab) getApplication()).getLoding()) {
										StartScreen.setFinish();

										Main.setMenuBtnSetting(Main.iOldTabNum);
									}
								}

								((Showlab) getApplication()).setWebLoadCall(0);

								// WebLoadCall was reset to 0 just above, so the onResume of the
								// reopened WebViewKT loads the go URL, the full URL or the web
								// URL.
								Intent intent = new Intent(getParent(), WebViewKT.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
								goNextHistory("WebViewKT", intent);

							} else {
								// 실패 시
								iMsgID = 0;
								sMsg = "";

								// With no ENC_CTN and not the appYn= form, the error view opens
								// with code 0 and no text.
								gotoErrView();

							}

						}

					} else if (url.contains("s_common_message_login.jsp?")) {

						((Showlab) getApplication()).setLogin(false);

						// Splits on "?", so ".../s_common_message_login.jsp?reason=12" gives
						// ".../s_common_message_login.jsp" and "reason=12", and iMsgID becomes 12.
						StringTokenizer token = new StringTokenizer(url, "?");

						int iCnt = 1;

						while (token.hasMoreElements()) {
							String[] strArray = token.nextToken().split("=", 10);

							if (strArray[0].toString().equals("reason")) {

								iMsgID = gsUtil.str2int(strArray[1].toString().trim());
								sMsg = "";

							}

							iCnt++;
						}

						gotoErrView();

					} else if (url.contains("mainIphone.action?")) {

						// Finishing on the login action itself means no redirect followed, so it
						// is reported as an error with code 0.
						iMsgID = 0;
						sMsg = "";

						gotoErrView();
					} else if (url.contains("s_main.jsp")) {

						// The main page selects menu tab 5 and the my-page action selects tab 3.
						Main.setMenuBtnSetting(5);

					} else if (url.contains("s_PerMyMainInfo.action")) {
						((Showlab) getApplication()).setMypageSet(true);

						Main.setMenuBtnSetting(3);

					}

				}

				// Menu button 6 tracks whether the view can still go back.
				if (wvWebViewKT.canGoBack()) {
					Main.btnMenu[6].setEnabled(true);
				} else {
					Main.btnMenu[6].setEnabled(false);
				}

			}

			// The handler gets at most one message per FirstAlream reset, because the flag is set
			// back to true right after sending.
			if (msgHandler != null) {

				if (!((Showlab) act.getApplication()).isFirstAlream()) {
					msgHandler.obtainMessage(0, sMultiCTNMsg).sendToTarget();

					((Showlab) act.getApplication()).setFirstAlream(true);

				}

			}

			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Computed before anything else so script calls see the state of the page now loading.
			bTrustedPage = isTrustedUrl(url);
			// A dialog from an earlier load that never finished is dropped before a new one may
			// open.
			if (webdialog != null) {
				webdialog.cancel();
				webdialog = null;
			}

			// While a web login is pending no page loads; onResume routes to Login instead.
			if (((Showlab) getApplication()).getWebLogin()) {
				view.stopLoading();

			} else {

				// s_main.jsp, s_login.jsp는 페이지 로딩 시 프로그레스 다이얼로그를 
				// 띄우지 않는다.
				if(bBackKey){
					// Same DST_BACK_LIST walk as in onPageFinished, but here a match stops this
					// load during back navigation.
					int iMaxCnt = gsUtil.str2int(resultHM.get("DST_BACK_LIST[count]"));

					for (int iCnt = 0; iCnt <= iMaxCnt; iCnt++) {

						if (resultHM.get("DST_BACK_LIST[URL[" + iCnt + "]]") != null) {

							if (url.contains(gsUtil.null2empty(resultHM
									.get("DST_BACK_LIST[" + "URL[" + iCnt
											+ "]]")))) {

								view.stopLoading();
								
								break;
							}
						} else {
							Log.e("roid", "Error : " + "onPageStarted() -- DST_BACK_LISTURL["
											+ iCnt + "]] is null.");

						}

					}
				} 
				
				// These three pages are stopped as they start and get no progress dialog.
				if (url.contains("s_main.jsp")) {
					view.stopLoading();

				} else if (url.contains("s_login.jsp")) {
					view.stopLoading();

				} else if (url.contains("s_PerMyMainInfo.action")) {
					view.stopLoading();

				} else {

					// Every other load shows a modal spinner until onPageFinished or onJsAlert
					// dismisses it.
					webdialog = new Dialog(getParent(), R.style.prograssdialog);
					webdialog.addContentView(new ProgressBar(getParent()),
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
					webdialog.show();

					webdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

						public boolean onKey(DialogInterface dialog, int keycode,
								KeyEvent event) {
							// Back stops the load; returning false lets the dialog still handle
							// the key and cancel itself.
							if (keycode == KeyEvent.KEYCODE_BACK) {
								view.stopLoading();
							}
							return false;
						}
					});

				}

			}

		}

	}

	/**
	 * Answers page geolocation requests and script alert and confirm boxes with native dialogs on
	 * the parent activity.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {

			new AlertDialog.Builder(getParent()).setTitle(null)
					.setMessage(origin + " 에서 위치 정보를 사용하려고 합니다.")
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// The third argument false means the choice is not retained, so the
							// next request prompts again.
							callback.invoke(origin, true, false);
						}
					}).setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									callback.invoke(origin, false, false);
								}
							}).setCancelable(false).create().show();
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// The spinner is closed first so it does not cover the alert.
			if (webdialog != null) {
				webdialog.dismiss();
				webdialog = null;
			}

			// Not cancelable, so the user must press OK and the JsResult is always answered;
			// returning true tells the view that the app shows the alert.
			new AlertDialog.Builder(getParent()).setTitle(null)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setCancelable(false).create().show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// OK confirms and Cancel cancels; the dialog cannot be dismissed otherwise, so the
			// script always gets an answer.
			new AlertDialog.Builder(getParent()).setTitle(null)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									result.cancel();
								}
							}).setCancelable(false).create().show();
			return true;
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		((Showlab) getApplication()).setWebViewKT(true);

		// Hides menu button 1 and shows buttons 5 and 6 while this screen is in front.
		Main.btnMenu[1].setVisibility(View.GONE);
		Main.btnMenu[5].setVisibility(View.VISIBLE);
		Main.btnMenu[6].setVisibility(View.VISIBLE);


		// A pending web login clears history and defers the switch to Login.
		if (((Showlab) getApplication()).getWebLogin()) {
			wvWebViewKT.clearHistory();
			setScreenLoginLoad();

		} else {

			// WebLoadCall selects the load: 0 loads the go URL (relative to the base URL), the
			// full go URL or the web URL, in that order; 2 and 4 append the URL-encoded post data;
			// 3 POSTs it. Each resets the code to 1, so later resumes keep the current page.
			if (((Showlab) getApplication()).getWebLoadCall() == 0) {
				((Showlab) getApplication()).setWebLoadCall(1);

				sUrl = "";

				if (!((Showlab) getApplication()).getGoWebUrl().equals("")) {

					sUrl = ((Showlab) getApplication()).getUrl()
							+ ((Showlab) getApplication()).getGoWebUrl();
					((Showlab) getApplication()).setGoWebUrl("");
				} else if(!((Showlab) getApplication()).getGoWebFullUrl().equals("")){
					// full url로 이동할 때 사용
					sUrl = ((Showlab) getApplication()).getGoWebFullUrl();
					((Showlab) getApplication()).setGoWebFullUrl("");

				}else {
					// Only a fresh web-URL load clears history; go-URL loads keep it.
					wvWebViewKT.clearHistory();
					sUrl = ((Showlab) getApplication()).getWebUrl();
					((Showlab) getApplication()).setWebUrl("");
				}

				wvWebViewKT.loadUrl(sUrl);

				wvWebViewKT.requestFocus();


			} else if (((Showlab) getApplication()).getWebLoadCall() == 2) {
				((Showlab) getApplication()).setWebLoadCall(1);

				try {

					sUrl = ((Showlab) getApplication()).getWebUrl();
					((Showlab) getApplication()).setWebUrl("");

					// The post data is URL-encoded as EUC-KR and appended: a web URL "x?" with
					// post data "a=b" loads "x?a%3Db".
					String postData = URLEncoder.encode(
							((Showlab) getApplication()).getPostData(),
							"EUC-KR");

					wvWebViewKT.loadUrl(sUrl + postData);

				} catch (Exception e) {
					e.printStackTrace();

				}

			} else if (((Showlab) getApplication()).getWebLoadCall() == 3) {
				((Showlab) getApplication()).setWebLoadCall(1);

				try {

					sUrl = ((Showlab) getApplication()).getWebUrl();
					((Showlab) getApplication()).setWebUrl("");

					String postData = ((Showlab) getApplication())
							.getPostData();

					byte[] encodeBase64;
					// Same body encoding as in setLogin.
					encodeBase64 = EncodingUtils.getBytes(postData, "BASE64");

					wvWebViewKT.postUrl(sUrl, encodeBase64);

				} catch (Exception e) {
					e.printStackTrace();

				}

			} else if(((Showlab) getApplication()).getWebLoadCall() == 4){
				((Showlab) getApplication()).setWebLoadCall(1);

				try {

					sUrl = ((Showlab) getApplication()).getWebUrl();
					((Showlab) getApplication()).setWebUrl("");

					String postData = URLEncoder.encode(
							((Showlab) getApplication()).getPostData(),
							"EUC-KR");

					wvWebViewKT.loadUrl(sUrl + postData);

				} catch (Exception e) {
					e.printStackTrace();

				}

				
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void setScreenLoginLoad() {
		// Uses a Handler bound to the current thread to call gotoLogin 10 ms later, after onResume
		// has returned.
		new Handler() {
			public void handleMessage(Message msg) {

				gotoLogin();
			}

		}.sendEmptyMessageDelayed(0, 10);

	}

	/**
	 * Runs on the task's background thread: requests the account data, parses the XML reply as
	 * UTF-8 and keeps RESULT_CODE[0] in result_id; if anything throws before that, result_id stays
	 * empty.
	 */
	public void sendProc() {

		try {
			((Showlab) act.getApplication()).setMyInfoDown(false);

			result_id = "";
			myInfoHM = new HashMap<String, String>();

			// This local sMsg shadows the field, so the reply text does not reach the error
			// message.
			String sMsg = "";

			sMsg = sendData.TelTotalUseTime(act);

			myInfoHM = receiveData.xml2HashMap(sMsg, "UTF-8");

			result_id = gsUtil.null2empty(myInfoHM.get("RESULT_CODE[0]"));



		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs on the UI thread after sendProc: "00" stores the map, marks the info as downloaded and
	 * refreshes Home; any other code fills iMsgID and sMsg, and an empty code leaves iMsgID 0. No
	 * error view is opened here.
	 */
	public void resultProc() {

		taskMyInfo.cancel(false);

		iMsgID = 0;
		sMsg = "";

		if (result_id.equals("00")) {
			gsUtil.setAuthMyInfoHM(act, myInfoHM);

			((Showlab) act.getApplication()).setMyInfoDown(true);

			Home.setMyInfo();
		} else {

			if (result_id.equals("")) {
				iMsgID = 0;
			} else {
				iMsgID = gsUtil.str2int(myInfoHM.get("RESULT_CODE[0]"));
				sMsg = gsUtil.null2empty(myInfoHM.get("RESULT_MESSAGE[0]"));
			}


		}
	}

	/**
	 * Keeps the network request in sendProc off the UI thread and hands the result to resultProc
	 * afterwards.
	 */
	class showMyInfoTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			sendProc();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			resultProc();

			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {

		// 157 is the dialog gotoSpamPgm requests when the store URI cannot be opened; its button
		// only closes it. Any other id returns null.
		case 157:

			dialog = new AlertDialog.Builder(this.getParent())
					.setTitle(
							this.getResources().getString(R.string.MSG157_TITLE))
					.setMessage(
							this.getResources().getString(R.string.MSG157_BODY))
					.setPositiveButton(
							this.getResources().getString(R.string.MSG157_BTN1),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							})
					.create();

			break;

		}
		return dialog;
	}

	/**
	 * Every public method except startRemoteCall returns at once unless bTrustedPage is set.
	 */
	final class KtcsJavaScriptInterface {

		final String packageName = "com.rsupport.rs.activity.kt";
		public KtcsJavaScriptInterface() {

		}

		/**
		 * Tries to open the remote-support activity directly; if that throws, for example because
		 * the package is absent, the package is downloaded and offered for install.
		 */
		public void clickOnAndroid() {
			if (!bTrustedPage) {
				return;
			}

			try {
				startRemoteCall(act);
				
			} catch (Exception e) {
				getRemoteAPK();

			}

		}

		public void clickOnAndd() {
			if (!bTrustedPage) {
				return;
			}

			try {
				// getLaunchIntentForPackage yields null for a package without a launcher entry;
				// any exception from the lookup or the start falls back to opening
				// REMOTE_APP_DOWN_URL in a viewer.
				intent = act.getPackageManager().getLaunchIntentForPackage(packageName);
				act.startActivity(intent);
				
			} catch (Exception e) {
		        intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(REMOTE_APP_DOWN_URL));
		        act.startActivity(intent);
				
			}

		}

		/**
		 * sApp is a package name and sSite the fallback address opened when that package has no
		 * launcher activity.
		 */
		public void clickOnApp(String sApp, String sSite) {
			if (!bTrustedPage) {
				return;
			}

			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			act.getPackageManager();

			String sCheck = "N";
			String sPackageName = sApp;
			String sClassName = "";

			List<ResolveInfo> mApps = act.getPackageManager()
					.queryIntentActivities(mainIntent, 0);
			for (Iterator<ResolveInfo> i = mApps.iterator(); i.hasNext();) {
				ResolveInfo info = i.next();
				if (info.activityInfo.packageName.equals(sPackageName)) {
					sClassName = info.activityInfo.name;

					sCheck = "Y";
					break;
				}
			}

			if (sCheck.equals("Y")) {
				Intent intent = new Intent(Intent.ACTION_MAIN);

				intent.setClassName(sPackageName, sClassName);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(intent);

			} else {

				Intent intent = new Intent(Intent.ACTION_VIEW);

				intent.setData(Uri.parse(sSite));

				startActivity(intent);
			}

		}

		/**
		 * Starts a fixed activity class in packageName as a new task excluded from recents; it
		 * throws when that activity is not installed, which clickOnAndroid relies on.
		 */
		public void startRemoteCall(Context context) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setAction(Intent.ACTION_MAIN);

			intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED| 
					Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS|
					Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP|
					Intent.FLAG_ACTIVITY_FORWARD_RESULT|
					Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(new ComponentName(packageName,  // 해당 앱의 패키지 명  
					"com.rsupport.rs.activity.edit.IntroActivity")); // 클래스명  
			
			context.startActivity(intent);
			
		}
		
		public void getRemoteAPK(){
			if (!bTrustedPage) {
				return;
			}
			
			mToast.setText("원격상담 앱 ollehRemote.apk 를 다운로드 중입니다.");
			mToast.show();
			
			 // The download folder is created if missing; if creating it fails, a toast is shown
			 // and the method returns.
			 File downloadDir = new File("/sdcard/download/");
	                if (!downloadDir.exists()) {
	                	
	                    boolean success = new File("/sdcard/download/").mkdir();
	                    if (!success) {
	                    	mToast.setText("원격상담 앱을 다운로드 할수 없습니다.");
	    					mToast.show();
	                        return;
	                    }
	                } 
	                
	        	File apkFile = new File("/sdcard/download/ollehRemote.apk");
	        
	        	// An old copy is removed first, so the file length is 0 and the Range header below
	        	// is always "bytes=0-", asking for the whole file.
	        	if( apkFile.exists() )
	        		apkFile.delete();

	    		try {

	    			URL apkurl = new URL(REMOTE_APP_DOWN_URL);
	    			HttpURLConnection conn = (HttpURLConnection)apkurl.openConnection();
	    			conn.setRequestProperty("Range", String.format("bytes=%s-", Long.toString(apkFile.length())) );
	    			InputStream is = conn.getInputStream();
	    			apkFile.createNewFile();
	    			FileOutputStream fos = new FileOutputStream(apkFile);
	    			 
	    			int read;
	    			 
	    			byte[] buffer = new byte[1024];
	    			// Copies in 1024-byte chunks until read returns -1, then shows the completion
	    			// toast.
	    			while (true) {
						read = is.read(buffer);
						if (read == -1) {
							mToast.setText("원격상담 앱 다운로드가 완료되었습니다.");
							mToast.show();
							break;
						}
	    				fos.write(buffer, 0, read);
	    				fos.flush();
                    }
	    			
	    		} catch (Exception e) { e.printStackTrace(); }
	    		
	    		Uri.fromFile(apkFile);
	    		// The install screen is opened for the file path after the copy loop.
	    		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
	    		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
	    		startActivity(intent);
			
		}
		
	}

}

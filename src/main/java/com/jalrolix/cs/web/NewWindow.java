/*
 * Pop-up browser view. It inflates a layout holding a WebView, a close button and a background
 * layout, and supplies the WebView handed back for the page's window.open. The owning activity
 * comes from BaseActivity2's app context and receives both bridge messages and open and close
 * requests from the clients. configureSettings runs only from getNewWebview or setNewWebview, so
 * there is no bridge or client until one of them is called. intent: and market URLs are sent to
 * other apps instead of being loaded.
 */
package com.jalrolix.cs.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.cs.R;
import com.jalrolix.cs.base.BaseActivity2;
import com.jalrolix.cs.util.CsLog;

import java.net.URISyntaxException;

@SuppressLint("ViewConstructor")
public class NewWindow extends RelativeLayout{

	public WebView webView;	
	public JsInterface jsInterface;
	
	/**
	 * Set once in initViews. The clients and helpers check it for null before use.
	 */
	BaseActivity2 activity;
	
	public NewWindow(Context context) {
		super(context);
		initViews(context);  
	}

	private void initViews(Context context) {
			
		// The cast assumes getAppContext returns a BaseActivity2. It runs outside the try block,
		// so a failed cast propagates out of the constructor.
		this.activity = (BaseActivity2)BaseActivity2.getAppContext();
		
		// Inflation errors are only logged and leave webView null. canGoBack, goBack and close
		// then do nothing until getNewWebview looks the view up again.
		try{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// attachToRoot true makes the inflated views children of this layout, so the
			// findViewById calls below can find them.
			inflater.inflate(R.layout.new_window, this, true);
	 
			WebView mainBrowserLayout =  (WebView) findViewById(R.id.mainBrowserLayout);
			webView = mainBrowserLayout;
			
			Button mainCloseButton = (Button) findViewById(R.id.mainCloseButton);
			mainCloseButton.setOnClickListener(new CloseButtonListener(this));
			
			RelativeLayout mainLinearLayout = (RelativeLayout) findViewById(R.id.mainLinearLayout);
			mainLinearLayout.setOnClickListener(new BlankClickListener(this));

		}catch (Exception e) {
			CsLog.logException("NewWindow", "NewWindow init ERROR = ", e);
			e.printStackTrace(); 
		}
	}
	
	// Google Market 으로 연결
	//
	void openGoogleMarket(String strUrl) {
		try {
			String pkgName = null;
			Intent parsedIntent = Intent.parseUri(strUrl, Intent.URI_INTENT_SCHEME);
			pkgName = parsedIntent.getPackage();
			if (pkgName == null && parsedIntent.getData() != null) {
				pkgName = parsedIntent.getData().getQueryParameter("id");
			}
			
			// Starts from the view's context with no NEW_TASK flag, unlike handleIntentUrl.
			getContext().startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + pkgName)));
		} catch (Exception e) {
			CsLog.logException("NewWindow", "NewWindow startGoogleMarketIntent ERROR = ", e);
			e.printStackTrace();
		}
	}

	// Opens an intent: URL; falls back to the package's launcher, then to its market page
	//
	final void handleIntentUrl(String strUrl) {
		if(this.activity != null) {
			Intent intent = null;
			try {
				intent = Intent.parseUri(strUrl, Intent.URI_INTENT_SCHEME);
				if (intent == null) {
					return;
				}
				Uri uri = intent.getData();
				if (uri != null) {
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					try {
						// NEW_TASK is required because the start goes through the application
						// context, which is not an activity.
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.getApplicationContext().startActivity(it);
					} catch (ActivityNotFoundException e) {
						Intent it2 = activity.getPackageManager().getLaunchIntentForPackage(intent.getPackage());
						if (it2 != null) {
							it2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.getApplicationContext().startActivity(it2);
						}
						else {
							Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
									+ intent.getPackage()));
							marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.getApplicationContext().startActivity(marketIntent);
						}
					}
				} else {	
					// With no usable data string, the null URI is turned into
					// ActivityNotFoundException, so the same launcher-then-market fallback runs.
					uri = intent.getDataString() != null ? Uri.parse(intent.getDataString()) : null;
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					try {
						if (uri == null) {
							throw new ActivityNotFoundException();
						}
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.getApplicationContext().startActivity(it);
					} catch (ActivityNotFoundException e) {
						Intent it2 = activity.getPackageManager().getLaunchIntentForPackage(intent.getPackage());
						if (it2 != null) {
							it2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.getApplicationContext().startActivity(it2);
						}
						else {							
							Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
									+ intent.getPackage()));
							marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.getApplicationContext().startActivity(marketIntent);
						}
					}
				}
			} catch (ActivityNotFoundException e) {
				// Reached when a fallback start also finds no activity. A toast appears when the
				// URL begins with "intent:" and the intent has no nextUrl extra, or when no intent
				// was parsed.
				if(strUrl.startsWith("intent:")) {
					if (!TextUtils.isEmpty(intent != null ? intent.getStringExtra("nextUrl") : ""));
					else {
						Toast.makeText(activity.getApplicationContext(), "실행 가능한 App이 설치되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
					}
				}			
			} catch (URISyntaxException e) {}
		}
	}

	/*** WebView 환경 설정 ***/
	//
	private void configureSettings() {
		if (webView != null) {
			WebSettings mSettings = webView.getSettings();
			
			String currentUserAgentString = mSettings.getUserAgentString();
			// Appends the app name, OS version and app version to the default agent string, so
			// every request from this window carries them.
			String newUserAgentString = currentUserAgentString + " appname=ollehcs" + "; os=" + activity.getCsApplication().getOsVersion() + "; appver=" + activity.getCsApplication().getAppVersion();

			mSettings.setUserAgentString(newUserAgentString);

			mSettings.setSaveFormData(false);
			mSettings.setNeedInitialFocus(true);
			mSettings.setAppCacheEnabled(true);
			mSettings.setDatabaseEnabled(true);
			mSettings.setDomStorageEnabled(true);
			mSettings.setJavaScriptEnabled(true);
			mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	       		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
	        }
			
		    mSettings.setSupportZoom(true);
		    mSettings.setBuiltInZoomControls(true);	

			mSettings.setUseWideViewPort(true);
			// Pages always load from the network instead of the HTTP cache.
			mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			mSettings.setLoadsImagesAutomatically(true);
			// Together with JavaScriptCanOpenWindowsAutomatically, this makes window.open reach
			// ChromeClient.onCreateWindow instead of loading in place.
			mSettings.setSupportMultipleWindows(true);
			mSettings.setGeolocationEnabled(true);

			mSettings.setAllowFileAccess(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// File URLs can still be loaded, but script in them cannot read other files or
				// cross-origin content.
				mSettings.setAllowFileAccessFromFileURLs(false);
				mSettings.setAllowUniversalAccessFromFileURLs(false);
			}

			webView.setNetworkAvailable(true);
			mSettings.setDefaultTextEncodingName("utf-8");

			// Each call creates a fresh bridge, registers the activity as its observer and exposes
			// it to script as window.App.
			jsInterface = new JsInterface();
			jsInterface.registerJsObserver(activity);

			webView.addJavascriptInterface(jsInterface, "App");

			webView.setWebViewClient(new PageClient(this));
			webView.setWebChromeClient(new ChromeClient(this));
		}
	}
	
	/*** 뒤로 가기 ***/
	//
	public boolean canGoBack() {
		if (webView == null) {
			return false;
		}
		else {
			return webView.canGoBack();
		}
	}

	/*** 뒤로 가기 ***/
	//
	public void goBack() {
		if (webView != null){
			// Loading stops before the step back in history.
			webView.stopLoading();
			webView.goBack();
		}
	}
	
	/*** 창 닫기 ***/
	//
	public void close() {
		if (webView != null){
			try {
				webView.stopLoading();
				// After destroy the WebView cannot be used again, though the field still refers to
				// it.
				webView.destroy();
			} catch (Exception e) {
				CsLog.logException("NewWindow", "NewWindow close ERROR = ", e);
				e.printStackTrace();
			}
		}
	}

	/*** 새로운 webview 생성 ***/
	//
	public WebView getNewWebview() {
		// Looks the WebView up again if inflation left the field null.
		if(webView == null){
			webView = (WebView) findViewById(R.id.mainBrowserLayout);
		}
		configureSettings();
		
		return webView;
	 }
	
	/*** webview 전달 처리  ***/
	//
	public void setNewWebview(Message resultMsg) {
		if (webView != null) {
			configureSettings();
			
			// resultMsg.obj must be the WebViewTransport that WebView passed to onCreateWindow.
			// Sending the message hands this WebView to the opener, so the requested page loads
			// here. When webView is null the message is not sent.
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(webView);
			resultMsg.sendToTarget();
		}
	}

	/*** Title 설정  ***/
	//
	public void setTitle(String title) {
		TextView newWindowTitle = (TextView) findViewById(R.id.mainTitleText);

		// A null or empty title keeps the previous text.
		if (newWindowTitle != null && !TextUtils.isEmpty(title)) {
			newWindowTitle.setText(title);
		}
	}
}

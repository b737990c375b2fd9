/*
 * WebViewClient for NewWindow that routes each navigation by the URL's shape. It sets the window
 * title when a page finishes and turns unsupported-scheme errors for intent and market URLs into a
 * step back. It also asks the user before proceeding past an SSL error. The actual app launches
 * are delegated to NewWindow's handleIntentUrl and openGoogleMarket.
 */
package com.jalrolix.cs.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.DecisionPopup;
import com.jalrolix.cs.util.CsLog;

class PageClient extends WebViewClient {
	
	final NewWindow window;
	
	PageClient(NewWindow newWindow) {
		this.window = newWindow;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		CsLog.logDebug("NewWindow", "[onPageFinished] url: " + url);

		window.setTitle(view.getTitle());
		
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		CsLog.logDebug("NewWindow", "[onPageStarted] url: " + url);
		
		// These URLs are handed to other apps as soon as loading starts. super is not called for
		// them.
		if(url.startsWith("intent:")) {
			window.handleIntentUrl(url);
		}
		else if(url.startsWith("market://details?id=")) {
			window.openGoogleMarket(url);
		}
		else {
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		// Only intent: and market URLs step back out of the error. Other unsupported schemes get
		// no handling here, not even the super call.
		if (error.getErrorCode() == ERROR_UNSUPPORTED_SCHEME) {
			String urlString = request.getUrl().toString();

			if (urlString.startsWith("intent:")
					|| urlString.startsWith("market://details?id=")) {
				window.goBack();
			}
		}
		else {
			super.onReceivedError(view, request, error);
		}
	}
	
	@SuppressLint("InlinedApi")	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

		// The decision popup needs a running activity to attach to.
		if(window.activity != null && !window.activity.isFinishing()) {
			error.getPrimaryError();

			String message = "SSL 인증서 오류가 발생하였습니다.\n"
					+ " 계속 진행 하시겠습니까?";
			
			// The user decides whether to proceed despite the certificate error
			DecisionPopup popup = new DecisionPopup(window.activity
					, window.activity.getString(R.string.common_popup_title)
					, message
					, window.activity.getString(R.string.common_decision_popup_left_button)
					, window.activity.getString(R.string.common_decision_popup_right_button)
					, new SslPopupCallback(this, handler)
					);

			popup.show();
		}

	}

	@SuppressLint("InlinedApi")
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		CsLog.logDebug("NewWindow", "[shouldOverrideUrlLoading] url: " + url);
		
	    if (url != null) {	
	    	if (url.endsWith(".pdf")) {
				try {
					Intent target = new Intent(Intent.ACTION_VIEW); 
					target.setDataAndType(Uri.parse(url), "application/pdf"); 
					
					if(window.activity != null) {
						window.activity.startActivity(target); 
					}
				} catch (android.content.ActivityNotFoundException e) {
					// No PDF viewer: open the URL with a generic viewer instead
					Intent target = new Intent(Intent.ACTION_VIEW); 
					target.setData(Uri.parse(url)); 
					if(window.activity != null) {
						window.activity.startActivity(target); 
					}
					CsLog.logException("NewWindow", "NewWindow setNewWindowWebview shouldOverrideUrlLoading ActivityNotFoundException ERROR = ", e);
				}
				catch (Exception e) {
					CsLog.logException("NewWindow", "NewWindow setNewWindowWebview shouldOverrideUrlLoading Exception ERROR = ", e);
					e.printStackTrace();
				} 

				if(window.activity != null) {
					window.activity.closeNewWindow();
				}
			}
			else if (url.startsWith("http") && URLUtil.isValidUrl(url)) {
				view.loadUrl(url);                                                
	        }
			else if(url.startsWith("intent:")) {
				window.handleIntentUrl(url);
			}
			else {
				// Other schemes are handed to a browsable activity. If none exists, false is
				// returned so the WebView handles the URL itself.
				try {
					String urlString = url.toString();
					Uri uri = Uri.parse(urlString);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					view.getContext().startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					CsLog.logException("NewWindow", "NewWindow setNewWindowWebview shouldOverrideUrlLoading INTENT_PROTOCOL_START ERROR = ", e);
					return false;
				}
			}
		} 
		else {
			// A null URL falls back to the default behaviour.
			return super.shouldOverrideUrlLoading(view, url);
	    }

	    // true means the WebView does not load the URL itself, because loadUrl, the PDF intent or
	    // handleIntentUrl already took it.
	    return true;
	}

}

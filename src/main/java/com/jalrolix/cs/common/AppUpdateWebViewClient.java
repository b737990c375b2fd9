/*
 * Handles navigation, load errors and SSL errors for the update popup's WebView, using the owning
 * AppUpdatePopup to reach an Activity for the SSL prompt.
 */
package com.jalrolix.cs.common;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrolix.cs.R;

class AppUpdateWebViewClient extends WebViewClient {
  
  final AppUpdatePopup appUpdatePopup;

  public AppUpdateWebViewClient(AppUpdatePopup appUpdatePopup) {
    this.appUpdatePopup = appUpdatePopup;
  }

  /**
   * Loads the requested URL in this same view, keeping link navigation inside the popup.
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // return true : 새로운 Client 를 호출(다른 URL 요청했을 경우)
    // return false : 현재 WebView 에서 나타나게 됨
    view.loadUrl(url);

    return false;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
  }
  
  @Override
  public void onPageFinished(WebView view, String url) {
  }
  
  /**
   * Replaces the failed page with about:blank, so the WebView's built-in error page is not shown.
   */
  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    view.loadUrl("about:blank");
  }
  
  @Override
  public void onLoadResource(WebView view, String url) {
    super.onLoadResource(view, url);
  }
  
  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // The prompt needs a live Activity: getOwnerActivity is null when the dialog has no owner
    // Activity, and a finishing Activity cannot show a new dialog. When this check fails, no
    // prompt appears.
    if (appUpdatePopup.getOwnerActivity() != null && appUpdatePopup.getOwnerActivity().isFinishing() == false) {
      // The user's answer reaches the handler through SslErrorDecisionListener, which proceeds
      // with or cancels the load.
      error.getPrimaryError();
      
      // 진행 여부를 사용자에게 묻는다
      new DecisionPopup(appUpdatePopup.getOwnerActivity()
          , appUpdatePopup.getOwnerActivity().getString(R.string.common_popup_title)
          , "SSL 인증서 오류가 발생하였습니다.\n 계속 진행 하시겠습니까?"
          , appUpdatePopup.getOwnerActivity().getString(R.string.common_decision_popup_left_button)
          , appUpdatePopup.getOwnerActivity().getString(R.string.common_decision_popup_right_button)
          , new SslErrorDecisionListener(this, handler)).show();
      }
  }
  
}

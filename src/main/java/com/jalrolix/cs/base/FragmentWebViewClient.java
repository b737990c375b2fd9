/*
 * Page client for BaseWebFragment's WebView that keeps the fragment on its main, menu and mypage
 * URLs and sends other web links elsewhere. Login page URLs are stopped, and when the user is not
 * authenticated the main activity shows a login-required popup. Any other valid http URL that is
 * not one of the three page URLs is stopped and reopened in SubWebviewActivity. This check runs
 * both at navigation time and again at page start. Load errors blank the page and turn the
 * fragment's animation red, and certificate errors cancel the load.
 */
package com.jalrolix.cs.base;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.R;
import com.jalrolix.cs.ServerUrls;
import com.jalrolix.cs.activity.SubWebviewActivity;
import com.jalrolix.cs.common.DecisionPopupListener;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.util.CsLog;

class FragmentWebViewClient extends WebViewClient {
    final BaseWebFragment fragment;
    public FragmentWebViewClient(BaseWebFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        CsLog.logWarning(BaseWebFragment.TAG, "base fragment onPageFinished : " + url);
        // Every finished page, successful or not, is passed to onWebError with its URL.
        fragment.onWebError(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bm) {
        CsLog.logWarning(BaseWebFragment.TAG, "base fragment onPageStarted : " + url);

        // Reports the URL before any interception below, so the fragment also sees login and
        // external URLs.
        fragment.onPageUrl(url);

        super.onPageStarted(view, url, bm);

        if (isLoginUrl(url)) {
            CsLog.logDebug(BaseWebFragment.TAG, "[onPageStarted] 로그인 관련 URL 가로채기");

            // The load stops either way; only the unauthenticated case prompts for login.
            if (!KTCSApplication.isAuthenticated()) {
                view.stopLoading();
                // Guards against a fragment no longer attached before the activity is touched.
                if (!fragment.isActivityUnavailable()) {
                    fragment.getMainActivity().showLoginRequired((DecisionPopupListener) fragment.getMainActivity().regInfoCallback);
                }
            } else {
                CsLog.logDebug(BaseWebFragment.TAG, "[onPageStarted] 로그인 상태");
                view.stopLoading();
            }
        } else {
            // Non-http URLs such as about:blank are left to load in place.
            if (url.startsWith("http") && URLUtil.isValidUrl(url)) {
                if (!url.equalsIgnoreCase(ServerUrls.mainUrl) &&
                        !url.equalsIgnoreCase(ServerUrls.menuUrl) &&
                        !url.equalsIgnoreCase(ServerUrls.mypageUrl)) {
                    view.stopLoading();
                    if (!fragment.isActivityUnavailable()) {
                        fragment.getMainActivity().startActivity(SubWebviewActivity.createIntent(fragment.getMainActivity(), url));
                    }
                }
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Replaces the error page with about:blank, which onPageStarted lets through.
        fragment.webView.loadUrl("about:blank");
        CsLog.logDebug(BaseWebFragment.TAG, "onReceivedError = " + errorCode);
        fragment.cancelAnimation(ThemeColor.RED);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        CsLog.logDebug(BaseWebFragment.TAG, "onReceivedSslError = " + error);
        // The animation turns red before anything else, even when the fragment is detached.
        fragment.cancelAnimation(ThemeColor.RED);

        if (!fragment.isActivityUnavailable()) {
            error.getPrimaryError();
            if (handler != null) {
                // 인증서 오류가 있는 페이지는 로드하지 않음
                handler.cancel();
            } else {
                super.onReceivedSslError(view, handler, error);
                fragment.getMainActivity().showConfirmPopup(fragment.getString(R.string.common_popup_title), "SSL 인증서 오류가 발생하였습니다.\n 계속 진행 하시겠습니까?", fragment.getString(R.string.common_decision_popup_left_button), fragment.getString(R.string.common_decision_popup_right_button), new SslErrorDecision(this, handler));
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        CsLog.logWarning(BaseWebFragment.TAG, "base fragment shouldOverrideUrlLoading : " + url);

        // Returning true keeps the WebView from loading the URL itself. Login URLs return true
        // after stopping, and URLs containing "m_login.jsp" load in place. The main, menu and
        // mypage URLs return true without loading. Other valid http URLs open in
        // SubWebviewActivity when the activity is available; for example, an https link to another
        // page starts that activity and returns true.
        boolean result = true;
        if (isLoginUrl(url)) {
            CsLog.logDebug(BaseWebFragment.TAG, "[shouldOverrideUrlLoading] 로그인 관련 URL 가로채기");

            if (!KTCSApplication.isAuthenticated()) {
                view.stopLoading();
                if (!fragment.isActivityUnavailable()) {
                    fragment.getMainActivity().showLoginRequired((DecisionPopupListener) fragment.getMainActivity().regInfoCallback);
                }
            } else {
                CsLog.logDebug(BaseWebFragment.TAG, "[shouldOverrideUrlLoading] 로그인 상태");
                view.stopLoading();
            }
        } else if (url.contains("m_login.jsp")) {
            result = false;
        } else {
            if (!url.equalsIgnoreCase(ServerUrls.mainUrl) &&
                    !url.equalsIgnoreCase(ServerUrls.menuUrl) &&
                    !url.equalsIgnoreCase(ServerUrls.mypageUrl)) {
                if (url.startsWith("http") && URLUtil.isValidUrl(url)) {
                    view.stopLoading();
                    if (!fragment.isActivityUnavailable()) {
                        fragment.getMainActivity().startActivity(SubWebviewActivity.createIntent(fragment.getMainActivity(), url));
                        return result;
                    }
                }
                // Reached for non-http URLs, or when the activity is gone, so the WebView loads
                // the URL itself.
                result = false;
            }
        }
        return result;
    }

    private boolean isLoginUrl(String url) {
        // Same rule as BaseActivity2.isLoginUrl: the https mobile login page must be a prefix, the
        // others may appear anywhere, and bridge URLs never count.
        boolean result =
            url.contains("http://login.telco.example/wamui/AthMobile.do") ||
            url.startsWith("https://login.telco.example/wamui/AthMobile.do") ||
            url.contains("https://login.telco.example/wamui/AthWeb.do") ||
            url.contains("https://login.telco.example/wamui/AthWebOlleh.do") ||
            url.contains("https://login.telco.example/wamui/AthMobileOlleh.do");

        if (url.contains(ServerUrls.loginBridgeUrl)) {
            result = false;
        }

        return result;
    }
}

/*
 * Base activity for screens that host one WebView. configureWebView wires the settings, the
 * JavaScript bridge, the chrome and page clients and the download listener; page loads then go
 * through loadUrlWithAppVi. A one-shot load timeout built from Timer, TimeoutTask and
 * TimeoutHandler reloads the page if it is still below 100 percent after sixty seconds, and
 * JavaScript dialogs stop it. Subclasses supply progress, page-event, new-window and back
 * handling. This class provides back navigation that skips blank and same-URL entries, login-URL
 * checks, redirect-target parsing into the static savedRedirectUrl, and intent-scheme launching.
 * onDestroyWork stops the timeout, cancels any open JavaScript dialog, and posts history clearing
 * and WebView destruction to the UI thread.
 */
package com.jalrolix.cs.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.jalrolix.cs.ServerUrls;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.TrackingHelper;
import com.jalrolix.cs.web.JsInterface;
import com.jalrolix.cs.web.JsObserver;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Timer;

public abstract class BaseActivity2 extends LockAwareActivity implements JsObserver {
    final static String TAG  = BaseActivity2.class.getSimpleName();

    // ==============================================================================================================
    // Variables
    // ==============================================================================================================

    public static Context appContext = null;
    /**
     * Static, so it is shared by every instance; parseMRt writes it only during a login flow and
     * only with a non-empty value.
     */
    public static String savedRedirectUrl = ""; // 로그인 후, 리다이렉션 되어야 하는 Url 저장해 둠

    protected WebView webView = null;
    public boolean loginPending;
    public JsInterface jsInterface = null;
    /**
     * Set by ActivityChromeClient while an alert or confirm is open; cancelled on destroy so the
     * page script is not left waiting for an answer.
     */
    JsResult pendingJsResult = null;
    Timer timeoutTimer;

    // ===============================================================================================================
    // File 첨부에 대한 추가적인 처리부분
    // ===============================================================================================================

    public void openFileChooser(ValueCallback<Uri[]> filePathCallback) {
        // Passing null answers the chooser with no selection, so by default no file is ever
        // attached.
        filePathCallback.onReceiveValue(null);
    }

    // ===============================================================================================================
    // 타임아웃
    // ===============================================================================================================
    final static int TIMEOUT = 1000 * 60;
    /**
     * The Message "what" code used both to post the timeout message in TimeoutTask and to remove
     * it in stopTimeoutChecker.
     */
    int timeoutMessageId = 0;
    /**
     * Created during activity construction, so the handler is bound to that thread's looper and
     * the reload in handleMessage runs there.
     */
    Handler timeoutHandler = new TimeoutHandler(this);

    /**
     * Restarts the timeout. Any running Timer is cancelled first so only one TimeoutTask is ever
     * pending, then a new task fires once after TIMEOUT (60000 ms).
     */
    void startTimeoutChecker() {
        CsLog.logWarning(TAG, "startTimeoutChecker()");
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }

        // A fresh Timer is required because a cancelled java.util.Timer cannot schedule new tasks.
        timeoutTimer = new Timer();
        TimeoutTask task = new TimeoutTask(this);
        timeoutTimer.schedule(task, TIMEOUT);
    }

    /**
     * Cancels both stages of the timeout: the Timer that has not fired yet, and any timeout
     * message already posted but not yet handled.
     */
    void stopTimeoutChecker() {
        CsLog.logWarning(TAG, "stopTimeoutChecker()");
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }

        // timeoutHandler is null after onDestroyWork, hence the null check.
        if (timeoutHandler != null && timeoutHandler.hasMessages(timeoutMessageId)) {
            timeoutHandler.removeMessages(timeoutMessageId);
        }
    }

    /**
     * Must run before any page load, since the load helpers do nothing while webView is null; a
     * null argument leaves everything unset. It also makes this activity the static appContext
     * returned by getAppContext.
     */
    protected void configureWebView(WebView aWebView) {

        if (aWebView == null) return;

        appContext = this;
        webView = aWebView;

        webView.clearHistory();
        webView.clearCache(true);

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setInitialScale(1);
        webView.setVerticalScrollbarOverlay(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setNetworkAvailable(true);

        WebSettings myWebSetting = webView.getSettings();

        // Appends app name, OS version and app version to the default agent, so a default agent X
        // becomes "X appname=telcocs; os=<os>; appver=<ver>" on every request.
        String userAgent = myWebSetting.getUserAgentString()+
                " appname=telcocs; os=" + getCsApplication().getOsVersion() +
                "; appver=" + getCsApplication().getAppVersion();

        CsLog.logWarning(TAG, "[userAgent] "+userAgent);
        myWebSetting.setUserAgentString(userAgent);
        myWebSetting.setSaveFormData(false);
        myWebSetting.setNeedInitialFocus(true);

        myWebSetting.setAppCacheEnabled(true);
        myWebSetting.setDatabaseEnabled(true);
        myWebSetting.setDomStorageEnabled(true);

        myWebSetting.setJavaScriptEnabled(true);
        myWebSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        myWebSetting.setSupportZoom(true);
        myWebSetting.setBuiltInZoomControls(true);

        myWebSetting.setUseWideViewPort(true);

        // LOAD_NO_CACHE sends every load to the network, in line with the clearCache(true) call
        // above.
        myWebSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        myWebSetting.setAppCachePath(getCacheDir().getAbsolutePath());

        myWebSetting.setLoadsImagesAutomatically(true);
        myWebSetting.setSupportMultipleWindows(true);

        myWebSetting.setGeolocationEnabled(true);
        myWebSetting.setAllowFileAccess(true);
        myWebSetting.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= 16) {
            // Pages loaded from file URLs may not read other file URLs or other origins.
            myWebSetting.setAllowFileAccessFromFileURLs(false);
            myWebSetting.setAllowUniversalAccessFromFileURLs(false);
        }

        /* Javascript Interaction */
        jsInterface = new JsInterface();
        jsInterface.registerJsObserver(this);
        // Page scripts reach jsInterface under the name App, and calls relayed from it arrive in
        // dispatch because this activity is registered as its observer.
        webView.addJavascriptInterface(jsInterface, "App");
        // Both clients get this activity so their callbacks can call back into it.
        webView.setWebChromeClient(new ActivityChromeClient(this));
        aWebView.setWebViewClient(new WebClient(this));

        // https 페이지 안의 일부 http 콘텐츠(이미지 등) 허용
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 파일 다운로드 처리
        webView.setDownloadListener(downloadListener);
    }

    /**
     * 웹뷰를 설정한 Activity Context 반환
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The field initializer runs during construction, so the listener already exists when
     * configureWebView attaches it.
     */
    private DownloadListener downloadListener = new WebDownloadListener(this);

    @Override
    protected void onPauseWork() {
        super.onPauseWork();

        // WebView.onPause and onResume exist only from API 11, so older devices skip them.
        if (Build.VERSION.SDK_INT >= 11) {
            if (webView != null) {
                webView.onPause();
            }
        }
    }

    @Override
    protected void onResumeWork() {
        if (Build.VERSION.SDK_INT >= 11) {
            if (webView != null) {
                webView.onResume();
            }
        }
        // The WebView resumes before super.onResumeWork, the reverse of the pause order.
        super.onResumeWork();
    }

    @Override
    protected void onDestroyWork() {
        stopTimeoutChecker();
        // With the handler gone, stopTimeoutChecker skips message removal from now on.
        timeoutHandler = null;

        if (pendingJsResult != null) {
            pendingJsResult.cancel();
            pendingJsResult = null;
        }

        // Both steps are posted to the UI thread in this order, and run at once if already on it,
        // so history is cleared before the WebView is destroyed.
        clearWebViewHistory();
        destroyWebView(webView);
    }

    /**
     * Receives numeric codes and string arguments relayed by jsInterface. Code 69 passes aArgs[0]
     * and whether aArgs[1] equals "Y", ignoring case, to saveAppSetupCtn on the UI thread; for
     * example {"0101", "y"} gives key "0101" and flag true. Code 50 asks the subclass to close
     * through onBackRequested(true), and other codes are ignored.
     */
    @Override
    public void dispatch(int aCode, String[] aArgs) {
        switch (aCode) {
            case 69:
                if (aArgs == null || aArgs.length == 0) {
                    return;
                }

                final String appSetCtn = aArgs[0];
                final boolean isAutoLogin = "Y".equalsIgnoreCase(aArgs[1]);

                runOnUiThread(new MessageRunnable(this, appSetCtn, isAutoLogin));

                break;
            case 50:
                onBackRequested(true);
                break;
            default:
                break;
        }
    }

    /**
     * Handler Jobs
     */
    abstract public void updateProgress(int aProgress);
    /**
     * The string goes straight to WebView.loadUrl, so unlike loadUrl it never receives the appvi
     * parameter.
     */
    protected void loadJavaScript(String aJavaScript) {
        if (webView != null) {
            CsLog.logWarning(TAG, "loadJavaScript : " + aJavaScript);
            webView.loadUrl(aJavaScript);
        }
    }

    public void loadUrl(String aUrl) {
        loadUrlWithAppVi(aUrl);
    }
    /**
     * Adds TrackingHelper.trackingUrl as an appvi query parameter unless the URL is about:blank,
     * the tracking value is empty, or "appvi" already appears anywhere in the URL. For example,
     * with tracking value T, "a?b=1" becomes "a?b=1&appvi=T" and "a" becomes "a?appvi=T". Nothing
     * loads while webView is null.
     */
    public void loadUrlWithAppVi(String aUrl) {

        if (webView != null) {

            if (!aUrl.equals("about:blank") && !TextUtils.isEmpty(TrackingHelper.trackingUrl) && !aUrl.contains("appvi")) {
                if (aUrl.contains("?")) {
                    aUrl += "&appvi=" + TrackingHelper.trackingUrl;
                } else {
                    aUrl += "?appvi=" + TrackingHelper.trackingUrl;
                }
            }

            CsLog.logWarning(TAG, "loadUrl : " + aUrl);
            webView.loadUrl(aUrl);
        }
    }

    abstract public void onUrlRedirect(String url);
    abstract public void onPageStarted(String url);
    abstract public void onNetworkError();
    abstract public void onPageFinished(String url);
    public boolean closeNewWindow() {
        // The default closes nothing and reports false.
        return false;
    }

    /**
     * New Window Create Requested
     *
     * @param aView
     * @param aDialog
     * @param aUserGesture
     * @param aResultMsg
     */
    abstract public void createNewWindow(final WebView aView, boolean aDialog, boolean aUserGesture, Message aResultMsg);
    abstract public void onBackRequested(boolean aClose);

    /**
     * Check if current user is logged in
     */
    public boolean isUserAuth(String aUrl) {
        // Splits the cookie string for aUrl on ";" and "=" into a name-to-value map, and reports
        // logged in when kt_userid has a non-empty value; for example "a=1; kt_userid=abc" yields
        // true. Entries without "=" are skipped, and for "a=b=c" only "b" is kept as the value.
        // Any exception, such as no cookies existing for the URL, is logged and yields false.
        boolean isAuth = false;
        try {
            HashMap<String, String> sessionMap = new HashMap<>();
            String[] sessionStr = CookieManager.getInstance().getCookie(aUrl).trim().split(";");
            for( String line : sessionStr ){
                String[] tempStr = line.split("=");
                if(tempStr.length == 1) continue;
                sessionMap.put(tempStr[0].trim(), tempStr[1].trim());
            }

            isAuth = !TextUtils.isEmpty(sessionMap.get("kt_userid"));
        } catch (Exception e) {
            CsLog.logException(TAG, "[isAuth] Exception: ", e);
        }
        return isAuth;
    }

    @Override
    public void onBackPressed() {
        // WebView history is tried first; the subclass is asked to close only when goBack finds no
        // usable entry.
        if (!goBack()) onBackRequested(true);
    }

    public void reloadPage(){
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Internal Methods
     */

    boolean parseMRt(String orgUrl, boolean isLogin) {
        // Takes everything after the first "mRt=" as the redirect target, or after the first
        // "urlcd=" when mRt is absent, including any later parameters. For example, "x?mRt=/a&b=1"
        // yields "/a&b=1". When isLogin is true and the target is non-empty, it is stored in
        // savedRedirectUrl. Returns false when neither key is present, or when the target is empty
        // or the text "null" in any case.
        boolean isSuccess = true;

        CsLog.logDebug(TAG, "[parsemRtURL] original url: " + orgUrl);
        CsLog.logDebug(TAG, "[parsemRtURL] _isLogin: " + isLogin);

        if (orgUrl.contains("mRt=")) {
            String mRt = null;

            String query = "mRt=";
            int qPos = orgUrl.indexOf(query);
            int qLen = query.length();
            mRt = orgUrl.substring(qPos + qLen);
            CsLog.logDebug(TAG, "[parsemRtURL] mRt: " + mRt);

            if (isLogin && !TextUtils.isEmpty(mRt)) {
                savedRedirectUrl = mRt;
            }

            if (TextUtils.isEmpty(mRt) || mRt.equalsIgnoreCase("null"))
                isSuccess = false;
        } else if (orgUrl.contains("urlcd=")) {
            String urlcd = null;

            String query = "urlcd=";
            int qPos = orgUrl.indexOf(query);
            int qLen = query.length();
            urlcd = orgUrl.substring(qPos + qLen);
            CsLog.logDebug(TAG, "[parsemRtURL] urlcd: " + urlcd);

            if (isLogin && !TextUtils.isEmpty(urlcd)) {
                savedRedirectUrl = urlcd;
            }

            if (TextUtils.isEmpty(urlcd) || urlcd.equalsIgnoreCase("null"))
                isSuccess = false;
        } else {
            isSuccess = false;
        }

        return isSuccess;
    }

    boolean isLoginCheckUrl(String url) {
        // Returns false for the listed login, bridge and logout URLs. Otherwise it returns true
        // only when the URL parses and its host contains the domain suffix tested below. A URL
        // that does not parse is logged and gives false.
        boolean result = false;

        if (url.contains("https://login.telco.example/wamui/AthMobileLink.do") ||
                url.contains(ServerUrls.loginBridgeUrl) ||
                url.contains(ServerUrls.logoutUrl) ||
                url.contains("http://login.telco.example/wamui/AthMobile.do") ||
                url.contains("https://login.telco.example/wamui/AthMobile.do") ||
                url.contains("https://login.telco.example/wamui/AthWeb.do") ||
                url.contains("login.telco.example/wamui/AthCustomerCenterAppLink.do") ||
                url.contains("https://login.telco.example/wamui/AthWebOlleh.do") ||
                url.contains("https://login.telco.example/wamui/AthMobileOlleh.do")) {

            result = false;
        } else {
            try {
                URI uri = new URI(url);
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)
                        && host.contains(".telco.example") == true) {
                    result = true;
                }
            } catch (Exception e) {
                CsLog.logException(TAG, "[isLoginCheckURL] Exception: ", e);
            }
        }

        return result;
    }

    boolean isLoginUrl(String url) {
        // The https mobile login page must be a prefix, while the other login pages may appear
        // anywhere in the URL. Anything containing ServerUrls.loginBridgeUrl is excluded even if
        // it matched.
        boolean result = url.contains("http://login.telco.example/wamui/AthMobile.do") ||
                url.startsWith("https://login.telco.example/wamui/AthMobile.do") ||
                url.contains("https://login.telco.example/wamui/AthWeb.do") ||
                url.contains("https://login.telco.example/wamui/AthWebOlleh.do") ||
                url.contains("https://login.telco.example/wamui/AthMobileOlleh.do");

        if (url.contains(ServerUrls.loginBridgeUrl))
            result = false;


        return result;
    }

    /**
     * Parses an intent-scheme URL and opens its data URI with ACTION_VIEW. The application context
     * is used to start it, hence FLAG_ACTIVITY_NEW_TASK. If no activity handles the URI, the
     * intent's target package is launched instead, or failing that its market details page is
     * opened. A URL that cannot be parsed is only logged.
     */
    void handleIntentUrl(WebView view, String url) {
        Intent intent = null;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    final Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(mIntent);
                    } catch (ActivityNotFoundException e) {
                        final String packageName = intent.getPackage();
                        Intent nextIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                        if (nextIntent != null) {
                            nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(nextIntent);
                        } else {
                            nextIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                            nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(nextIntent);
                        }
                    }
                } else {
                    if (intent.getDataString() == null) return;
                    uri = Uri.parse(intent.getDataString());
                    final Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(mIntent);
                    } catch (ActivityNotFoundException e) {
                        final String packageName = intent.getPackage();
                        Intent nextIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                        if (nextIntent != null) {
                            nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(nextIntent);
                        } else {
                            nextIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                            nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(nextIntent);
                        }
                    }
                }
            }
        } catch (ActivityNotFoundException e) {
            // Reached when even the fallback launch finds no activity; a toast appears only for
            // "intent:" URLs that carry no nextUrl extra.
            if (url.startsWith("intent:")) {
                String nextUrl = "";
                if (intent != null) {
                    nextUrl = intent.getStringExtra("nextUrl");
                    CsLog.logDebug(TAG, ">> nextUrl = " + nextUrl);
                }

                if (TextUtils.isEmpty(nextUrl)) {
                    Toast.makeText(this, "실행 가능한 App이 설치되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (URISyntaxException e) {
            CsLog.logDebug(TAG, e.toString());
        }
    }

    /**
     * Goes back only when an earlier entry differs from the current page. It walks history
     * backward from the current index, ignoring a trailing "#" on both URLs, and calls
     * webView.goBack, which moves one entry back, once it finds a different URL. For example,
     * history [A, B, B#] at B#: B matches after trimming, A differs, so goBack moves to B. It
     * returns false without navigating when history has one entry, or when about:blank or a null
     * URL is met first.
     */
    public boolean goBack() {
        boolean result;
        if (webView == null) {
            return false;
        }

        result = webView.canGoBack();
        if (result) {

            try {

                WebBackForwardList historyList = webView.copyBackForwardList();
                if (historyList.getSize() > 1) {

                    // Size is exactly 2 here, so a blank first entry means the only page behind
                    // the current one is the blank start page.
                    if (historyList.getSize() <= 2 && historyList.getItemAtIndex(0).getUrl().equalsIgnoreCase("about:blank")) {
                        return false;
                    }

                    String currentUrl = webView.getUrl();
                    if (null != currentUrl && currentUrl.substring(currentUrl.length() - 1).equals("#")) {
                        currentUrl = currentUrl.substring(0, currentUrl.length() - 1);
                    }

                    for (int i = historyList.getCurrentIndex() - 1; i >= 0; i--) {
                        String backUrl = historyList.getItemAtIndex(i).getUrl();

                        if (backUrl == null) {
                            return false;
                        }

                        if (backUrl.substring(backUrl.length() - 1).equals("#")) {
                            backUrl = backUrl.substring(0, backUrl.length() - 1);
                        }

                        if (backUrl.equalsIgnoreCase("about:blank")) {
                            return false;
                        }

                        if (!backUrl.equalsIgnoreCase("about:blank") && !backUrl.equalsIgnoreCase(currentUrl)) {
                            webView.goBack();
                            return true;
                        }

                    }
                    return false;
                } else {
                    return false;
                }

            } catch (Exception e) {
                // After any exception, a plain goBack is still done if the WebView allows it.
                CsLog.logException(TAG, "[goBack] Exception: ", e);
                result = webView.canGoBack();
            }

            if (result)
                webView.goBack();
        }

        return result;
    }

    private void clearWebViewHistory() {
        // Posted to the UI thread because WebView methods must be called there.
        if (webView != null) {
            runOnUiThread(new ClearHistoryRunnable(this));
        }
    }

    private void destroyWebView(WebView aWebView) {
        if (aWebView != null) {
            try {
                runOnUiThread(new DestroyWebViewRunnable(this, aWebView));
            } catch (Exception e) {
                CsLog.logException(TAG, "[destroyWebView] Exception: ", e);
            }
        }
    }

    protected void unregisterJsObserver() {
        // Detaches this activity from jsInterface so dispatch stops receiving page calls.
        if (null != jsInterface)
            jsInterface.removeJsObserver(this);
    }
}

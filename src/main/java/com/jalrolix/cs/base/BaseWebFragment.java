/*
 * Hosts a WebView-based screen that loads server pages and answers calls coming back from their
 * scripts. A subclass first passes its WebView to setupWebView, which configures it, installs the
 * chrome and page clients, and registers this fragment as the observer of the JsInterface bridge.
 * After that, dispatch receives numeric message codes with string arguments and posts one task per
 * code to the UI thread. The loader methods load plain URLs, token-bearing POST requests, or
 * javascript: calls into page functions, and all of them do nothing while webView is null. A
 * Handler keyed by ThemeColor values times the optional full-screen loading animation.
 */
package com.jalrolix.cs.base;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.activity.MainActivity;
import com.jalrolix.cs.common.CommonAnimationFullScreen;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.network.HttpRequestManager;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.AesUtil;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.FileUtil;
import com.jalrolix.cs.web.JsInterface;
import com.jalrolix.cs.web.JsObserver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses supply tab reset, page URL, loading state and web error handling. They share the
 * protected load flags and webView with the nested handler classes that receive this instance.
 */
public abstract class BaseWebFragment extends Fragment implements JsObserver {

    static final String TAG = BaseWebFragment.class.getSimpleName();

    /**
     * Stays null until setupWebView runs. Every loader checks it, so calls made earlier are
     * ignored rather than failing.
     */
    protected WebView webView = null;
    protected boolean isWebLoaded = false;
    protected boolean hasWebError = false;
    protected boolean hasPendingLoad = false;
    /**
     * Messages sent to this handler use a ThemeColor value as their what code, so each color has
     * its own pending timer.
     */
    private Handler messageHandler = new FragmentMessageHandler(this);
    private CommonAnimationFullScreen fullScreenAnimation = null;
    /**
     * Created once per fragment and installed on the WebView by setupWebView.
     */
    private WebChromeClient chromeClient = new WebChromeHandler(this);
    /**
     * Set to true in onPause and cleared again in onStart.
     */
    public boolean isPaused;
    /**
     * Stays null if setupWebView ran while the activity was missing or finishing.
     */
    public JsInterface jsInterface;

    /**
     * Does nothing until setFullScreenAnimation has supplied a view. The int is turned back into a
     * ThemeColor so the loading view can use that theme.
     */
    void showFullScreenAnimation(int val, boolean show) {
        if(this.fullScreenAnimation != null) {
            if(show) {
                this.fullScreenAnimation.setVisibility(View.VISIBLE);
                this.fullScreenAnimation.startLoading(ThemeColor.fromValue(val));
            } else {
                this.fullScreenAnimation.setVisibility(View.GONE);
                this.fullScreenAnimation.stopAnimation();
            }
        }

    }

    public abstract void onTabReset();

    /**
     * The count goes to the page function as a quoted string, for example count 3 becomes
     * javascript:setNotiInfo('3').
     */
    public void setNotiInfo(int count) {
        CsLog.logWarning(TAG, "setNotiInfo() count : " + count);
        this.loadUrl("javascript:setNotiInfo(\'" + count + "\')");
    }

    /**
     * Every message is ignored once the activity is gone. Each handled code posts its work with
     * runOnUiThread, so view and activity calls happen on the main thread whichever thread
     * dispatch is called from. Unknown codes fall through to default and do nothing.
     */
    @Override
    public void dispatch(int msg, String[] args) {
        if(!this.isActivityUnavailable()) {
            switch(msg) {
                case 50:
                    this.getMainActivity().runOnUiThread(new OpenPlusSearchTask(this));
                    break;
                case 51:
                    // Code 51 needs exactly eight arguments; any other count drops the message
                    // without a log.
                    if(args == null || args.length != 8) {
                        return;
                    }

                    this.getMainActivity().runOnUiThread(new OpenMobileCardTask(this, args));
                    break;
                case 55:
                    if(args == null || args.length == 0) {
                        return;
                    }

                    String logoutStatus = args[0];
                    // Only the value "oprogram", in any letter case, shows the logout task; any
                    // other first argument is ignored.
                    if("oprogram".equalsIgnoreCase(logoutStatus)) {
                        this.getMainActivity().runOnUiThread(new ShowLogoutTask(this));
                    }
                    break;
                case 59:
                    this.getMainActivity().runOnUiThread(new RefreshAppInfoTask(this));
                    break;
                case 65:
                    this.getMainActivity().runOnUiThread(new ShowHomeTask(this));
                    break;
                case 66:
                    this.getMainActivity().runOnUiThread(new OpenSettingTask(this));
                    break;
                case 67:
                    this.getMainActivity().runOnUiThread(new OpenNotiCenterTask(this));
                    break;
                case 68:
                    this.getMainActivity().runOnUiThread(new ClearCacheTask(this));
                    break;
                case 69:
                    if(args == null || args.length == 0) {
                        return;
                    }

                    String splashUrl = args[0];
                    String splashLoaded = args[1];
                    boolean isSplashLoaded = "Y".equalsIgnoreCase(splashLoaded);
                    this.getMainActivity().runOnUiThread(new NoOpTask(this));
                    break;
                case 70:
                    if(args == null || args.length == 0) {
                        return;
                    }

                    // custom URL handed over by the web page
                    String customUrl = args[0];
                    CsLog.logDebug(TAG, "=== custom url string === " + customUrl);

                    try {
                        Uri ktapp = Uri.parse(customUrl);
                        String winOpen = null;
                        CsLog.logDebug(TAG, "Uri = " + ktapp.toString());
                        if(ktapp.toString().contains("logout")) {
                            this.getMainActivity().runOnUiThread(new LogoutTask(this));
                        } else if(customUrl.startsWith("ktpopup:")) {
                            ktapp = Uri.parse(customUrl);

                            int act = ktapp.toString().lastIndexOf("winOpen=");

                            try {
                                winOpen = ktapp.toString().substring(act + 8);
                                CsLog.logDebug(TAG, "winOpen = " + winOpen);
                                // Marks the shared network flag as ready before the URL task is
                                // queued on the UI thread.
                                KTCSApplication.networkReady = true;
                                this.getMainActivity().runOnUiThread(new OpenUrlTask(this, winOpen));
                            } catch (Exception ex) {
                                CsLog.logException(TAG, "[updateFromJs] Exception: ", ex);
                            }
                        } else if(customUrl.startsWith("cstore:")) {
                            this.getMainActivity().runOnUiThread(new ShowLoginTask(this));
                        } else if(customUrl.endsWith("ollehRemote.apk")) {
                            try {
                                ktapp = Uri.parse(customUrl);
                                CsLog.logDebug(TAG, "Uri = " + ktapp.toString());
                                CsLog.logDebug(TAG, "appDownUrl = " + customUrl);

                                try {
                                    // Used only as an installed check. A missing package throws
                                    // NameNotFoundException, which selects the install branch
                                    // below.
                                    this.getMainActivity().getPackageManager().getApplicationInfo("com.rsupport.rs.activity.kt", 128);
                                    Intent launchIntent = new Intent("android.intent.action.MAIN");
                                    launchIntent.setAction("android.intent.action.MAIN");
                                    launchIntent.addFlags(329252864);
                                    launchIntent.setComponent(new ComponentName("com.rsupport.rs.activity.kt", "com.rsupport.rs.activity.edit.IntroActivity"));
                                    this.getMainActivity().startActivity(launchIntent);
                                } catch (PackageManager.NameNotFoundException notFound) {
                                    // remote support app missing: download and install it
                                    CsLog.logException(TAG, "[ollehRemote.apk] Exception: ", notFound);
                                    // The installer is pointed at the path stored in
                                    // KTCSApplication.downloadedApkPath. The file is shared
                                    // through FileProvider under the authority packageName +
                                    // ".fileprovider", and the read grant lets the installer open
                                    // that content URI.
                                    FileUtil.downloadApk(this.getMainActivity(), customUrl);
                                    File apkFile = new File(KTCSApplication.downloadedApkPath);
                                    Intent installIntent = new Intent("android.intent.action.VIEW");
                                    installIntent.setDataAndType(FileProvider.getUriForFile(this.getMainActivity(), this.getMainActivity().getPackageName() + ".fileprovider", apkFile), "application/vnd.android.package-archive");
                                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    this.getMainActivity().startActivity(installIntent);
                                }
                            } catch (Exception ex) {
                                CsLog.logException(TAG, "[ollehRemote.apk] Exception: ", ex);
                            }
                        }
                    } catch (Exception ex) {
                        CsLog.logDebug(TAG, "=== JSMSG_SETTING_ALERT === : " + ex);
                    }
                    break;
                case 71:
                    if(args == null || args.length == 0) {
                        return;
                    }

                    this.getMainActivity().runOnUiThread(new SetAppPopupTask(this, args));
                    break;
                case 73:
                    this.getMainActivity().runOnUiThread(new UpdatePushCountTask(this));
                    break;
                case 74:
                    this.getMainActivity().runOnUiThread(new LoginStateTask(this));
                    break;
                case 75:
                    this.getMainActivity().runOnUiThread(new MainActivityUpdateTask(this));
                    break;
                case 77:
                    this.getMainActivity().runOnUiThread(new ShowLoginTask(this));
                    break;
                case 79:
                    this.getMainActivity().runOnUiThread(new RefreshAllPageTask(this));
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Must run before any loading. It stores the view even when it is null, which turns off the
     * loaders, and only configures a non-null view.
     */
    protected void setupWebView(WebView webView) {
        this.webView = webView;
        if(this.webView != null) {
            // Clearing the history and the on-disk cache makes each setup start from an empty back
            // stack and fresh resources.
            this.webView.clearHistory();
            this.webView.clearCache(true);
            this.webView.setFocusable(true);
            this.webView.setFocusableInTouchMode(true);
            this.webView.requestFocus(View.FOCUS_DOWN);
            this.webView.setInitialScale(1);
            this.webView.setVerticalScrollbarOverlay(true);
            this.webView.setHorizontalScrollBarEnabled(true);
            this.webView.setVerticalScrollBarEnabled(true);
            WebSettings settings = this.webView.getSettings();
            // The extra user-agent tokens read the OS and app version from the activity's
            // application object, so they are added only while the activity is available.
            if(!this.isActivityUnavailable()) {
                settings.setUserAgentString(settings.getUserAgentString() + " appname=ollehcs; os=" + this.getMainActivity().getCsApplication().getOs() + "; appver=" + this.getMainActivity().getCsApplication().getAppVersion());
            }

            settings.setSaveFormData(false);
            settings.setNeedInitialFocus(true);
            settings.setAppCacheEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setCacheMode(2);
            settings.setLoadsImagesAutomatically(true);
            settings.setSupportMultipleWindows(true);
            settings.setGeolocationEnabled(true);
            settings.setAllowFileAccess(true);
            // Cross-origin and file-URL access from file: pages is turned off on API 16 and above,
            // where these setters exist. General file access stays enabled above.
            if(Build.VERSION.SDK_INT >= 16) {
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }

            this.webView.setNetworkAvailable(true);
            settings.setDefaultTextEncodingName("utf-8");
            // The JS bridge is exposed to page scripts under the name "App", with this fragment
            // registered as its observer. It is created only when an activity exists, so
            // jsInterface may stay null.
            if(!this.isActivityUnavailable()) {
                settings.setAppCachePath(this.getMainActivity().getCacheDir().getAbsolutePath());
                this.jsInterface = new JsInterface();
                this.jsInterface.registerJsObserver(this);
                this.webView.addJavascriptInterface(this.jsInterface, "App");
            }

            // The layer type depends on the API level, and devices below 11 keep the default.
            if(Build.VERSION.SDK_INT >= 21) {
                this.webView.setLayerType(2, null);
            } else if(Build.VERSION.SDK_INT >= 11) {
                this.webView.setLayerType(1, null);
            }

            // Reuses the same chrome client instance, while a new page client is built for every
            // setup call.
            this.webView.setWebChromeClient(this.chromeClient);
            this.webView.setWebViewClient(new FragmentWebViewClient(this));
            if(Build.VERSION.SDK_INT >= 21) {
                // Mixed content is allowed in compatibility mode on API 21 and above, where this
                // setting exists.
                this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

        }
    }

    protected void setFullScreenAnimation(CommonAnimationFullScreen animView) {
        this.fullScreenAnimation = animView;
    }

    /**
     * Drops any delayed show still pending for this color before hiding, so a queued timer cannot
     * bring the animation back after a cancel.
     */
    public void cancelAnimation(ThemeColor color) {
        this.messageHandler.removeMessages(color.getValue());
        this.showFullScreenAnimation(color.getValue(), false);
    }

    /**
     * A pending message for the same color is removed first, so repeated calls restart the timer
     * instead of stacking. When initialDelay is true the animation shows at once; when false a
     * message with the color's value is queued for 100 ms later.
     */
    public void scheduleAnimation(ThemeColor color, boolean initialDelay) {
        this.messageHandler.removeMessages(color.getValue());
        if (initialDelay) {
            this.showFullScreenAnimation(color.getValue(), true);
        } else {
            this.messageHandler.sendEmptyMessageDelayed(color.getValue(), 100L);
        }
    }

    protected abstract void onPageUrl(String url);

    /**
     * Sends nothing when postData is null or empty. The body is encoded with the platform default
     * charset by getBytes().
     */
    protected void loadPostUrl(String targetUrl, String postData) {
        CsLog.logDebug(TAG, "[loadPostUrl] : mWebView == " + this.webView + " url: " + targetUrl);
        if(this.webView != null && !TextUtils.isEmpty(postData)) {
            this.webView.postUrl(targetUrl, postData.getBytes());
        }

    }

    public abstract void setLoadingState(boolean loading);

    public void onRefresh() {
    }

    protected abstract void onWebError(String description);

    /**
     * Passing true also deletes the on-disk cache files, not only the in-memory cache.
     */
    public void clearWebCache(boolean cacheData) {
        if(this.webView != null) {
            this.webView.clearCache(cacheData);
        }

    }

    /**
     * Returns null when detached. Otherwise it casts, so a host that is not a MainActivity throws
     * ClassCastException.
     */
    public MainActivity getMainActivity() {
        return this.getActivity() == null?null:(MainActivity)this.getActivity();
    }

    /**
     * Also used for javascript: URLs, which run script in the current page instead of navigating.
     */
    protected void loadUrl(String targetUrl) {
        CsLog.logDebug(TAG, "[loadUrl] : " + targetUrl);
        if(this.webView != null) {
            this.webView.loadUrl(targetUrl);
        }
    }

    /**
     * Chooses the credential parameter from what is stored: user_t is used when the user token is
     * present, otherwise simple_t when the simple token is present, and neither when both are
     * empty. The os and appver parameters are always added, and the built query string is sent as
     * the POST body to the same URL.
     */
    protected void loadUrlWithToken(String url) {
        String userToken = PrefStore.peekInstance().getNotiKtToken();
        String simpleToken = PrefStore.peekInstance().getNotiSimpleAuthToken();
        Map<String, String> paramMap = new HashMap<>();
        if(!TextUtils.isEmpty(userToken)) {
            paramMap.put("user_t", userToken);

            try {

                String useNum = PrefStore.peekInstance().getUserAppUseNum();
                    if (!TextUtils.isEmpty(useNum)) {
                        // The stored use number is Base64URL-decoded, then AES-encrypted with the
                        // login context's key string. Any exception just leaves out appSetupCtn,
                        // and the request still goes out with user_t.
                        paramMap.put("appSetupCtn", AesUtil.encrypt(Base64Util.decodeBase64Url(useNum), UserManager.getInstance().getLoginContext().getAesConvString()));
                    }
            } catch (Exception ex) {
                CsLog.logError(TAG, "loadUrlWithToken : " + ex);
            }
        } else if(!TextUtils.isEmpty(simpleToken)) {
            paramMap.put("simple_t", simpleToken);
        }

        paramMap.put("os", KTCSApplication.osCode);
        paramMap.put("appver", KTCSApplication.appVersion);
        String queryString = HttpRequestManager.getInstance().newRequest(url, paramMap, 0).buildQueryString();
        CsLog.logWarning(TAG, "req.getQueryString() length : " + (TextUtils.isEmpty(queryString) ? 0 : queryString.length()));
        this.loadPostUrl(url, queryString);
    }

    /**
     * True when the fragment is detached or its activity is finishing. Most of the
     * activity-dependent steps in this class check it first.
     */
    protected boolean isActivityUnavailable() {
        return this.getMainActivity() == null || this.getMainActivity().isFinishing();
    }

    public void scrollToTop() {
        if(this.webView != null) {
            this.webView.scrollTo(0, 0);
        }

    }

    /**
     * Asks the loaded page to run its own checkMain function; nothing happens if the page does not
     * define it.
     */
    public void loadCheckMain() {
        CsLog.logDebug(TAG, "[loadCheckMain]");
        this.loadUrl("javascript:checkMain()");
    }

    /**
     * Joins seven values with "','" so the call becomes
     * getAppInfo('os','appver','osver','maker','model','vendor','guid'). Spaces are removed from
     * the model name, and a missing activity's null pointer is caught and logged.
     */
    public void setWebAppInfo() {
        if(this.webView != null) {
            try {
                String appInfo = this.getMainActivity().getCsApplication().getOs() + "\',\'" + this.getMainActivity().getCsApplication().getAppVersion() + "\',\'" + this.getMainActivity().getCsApplication().getOsVersion() + "\',\'" + this.getMainActivity().getCsApplication().getMaker() + "\',\'" + this.getMainActivity().getCsApplication().getModel().replaceAll(" ", "") + "\',\'" + this.getMainActivity().getCsApplication().getVendor() + "\',\'" + this.getMainActivity().getCsApplication().getGuid();
                this.loadUrl("javascript:getAppInfo(\'" + appInfo + "\')");
            } catch (Exception ex) {
                CsLog.logException(TAG, "[setWebAppInfo] Exception: ", ex);
            }

        }
    }

    /**
     * Runs the page's reloadChart function without reloading the document.
     */
    public void reloadChart() {
        CsLog.logWarning(TAG, "reloadChart()");
        this.loadUrl("javascript:reloadChart()");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CsLog.logWarning(TAG, "onActivityCreated()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CsLog.logWarning(TAG, "onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CsLog.logWarning(TAG, "onCreateView()");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The fragment stops observing the bridge only while the activity is still available.
     */
    @Override
    public void onDestroy() {
        CsLog.logWarning(TAG, "onDestroy()");
        if(this.jsInterface != null && !this.isActivityUnavailable()) {
            this.jsInterface.removeJsObserver(this);
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CsLog.logWarning(TAG, "onDestroyView()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        CsLog.logWarning(TAG, "onDetach()");
    }

    /**
     * Pauses the WebView's timers and scripts after the fragment pause. The API 11 check guards
     * WebView.onPause, which only exists from that level.
     */
    @Override
    public void onPause() {
        super.onPause();
        CsLog.logWarning(TAG, "onPause()");
        this.isPaused = true;
        if(Build.VERSION.SDK_INT >= 11 && this.webView != null) {
            this.webView.onPause();
        }

    }

    /**
     * Resumes the WebView before super.onResume, the reverse of the order used in onPause.
     */
    @Override
    public void onResume() {
        CsLog.logWarning(TAG, "onResume()");
        if(Build.VERSION.SDK_INT >= 11 && this.webView != null) {
            this.webView.onResume();
        }

        super.onResume();
    }

    /**
     * Clears the pause flag set in onPause. The remaining lifecycle overrides only log and call
     * super.
     */
    @Override
    public void onStart() {
        super.onStart();
        CsLog.logWarning(TAG, "onStart()");
        if(this.isPaused) {
            this.isPaused = false;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        CsLog.logWarning(TAG, "onStop()");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        CsLog.logWarning(TAG, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
    }

}

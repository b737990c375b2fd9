/*
 * Routes the activity's WebView navigation. Page start, finish and error events drive the
 * activity's cancelPending, timeout checker and login handling. shouldOverrideUrlLoading decides,
 * URL by URL, whether the WebView loads a URL or a dialer, SMS app, media player or other external
 * app takes it. The loadState and redirected fields carry state between callbacks. The activity's
 * loginPending flag stops onPageStarted from requesting login again until a normal page starts.
 */
package com.jalrolix.cs.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.R;
import com.jalrolix.cs.common.NetworkErrorCallback;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.PhoneUtil;
import com.jalrolix.cs.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class WebClient extends WebViewClient {

    final BaseActivity2 activity;
    /**
     * Set only in onPageFinished, and reset to false at every page start and every override.
     */
    private boolean redirected = false;
    /**
     * Starts at 0, becomes 1 after onPageStarted and 2 after shouldOverrideUrlLoading;
     * onPageFinished never resets it.
     */
    private int loadState;

    public WebClient(BaseActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    /**
     * Calls cancelPending and stops the timeout checker, then marks the load redirected if it
     * began in onPageStarted (loadState 1) and parseMRt(url, false) returns false. For example, a
     * start then finish on a URL parseMRt rejects sets redirected true. An override between the
     * two leaves loadState at 2, so redirected stays false.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        CsLog.logWarning(BaseActivity2.TAG, "[onPageFinished] " + url);
        activity.cancelPending(ThemeColor.RED);

        activity.stopTimeoutChecker();

        if (this.loadState == 1 && !activity.parseMRt(url, false)) {
            redirected = true;
        }

        // For an authenticated app on a redirected login-check URL, this blocks the calling thread
        // for 800 ms. When isUserAuth then rejects the URL, it broadcasts LOGIN_DATA_CHANGED,
        // limited to receivers holding the CS permission.
        if(KTCSApplication.isAuthenticated() && redirected && activity.isLoginCheckUrl(url)) {
            try {
                Thread.sleep(800);
            } catch (Exception e) {
                CsLog.logException(BaseActivity2.TAG,"[onPageFinished] Exception: ",e);
            }
            if(!activity.isUserAuth(url)) {
                Intent sendBizIntent = new Intent("com.jalrolix.cs.LOGIN_DATA_CHANGED");
                activity.sendBroadcast(sendBizIntent, "com.jalrolix.cs.CS_INTENT_PERMISSION");
            }
        }
        // The activity hook runs on every finish, after the broadcast decision.
        activity.onPageFinished(url);

    }

    /**
     * Runs the activity hook first, then marks a fresh load (loadState 1, redirected false) and
     * takes one of three paths by URL.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        CsLog.logWarning(BaseActivity2.TAG, "[onPageStarted] " + url);

        activity.onPageStarted(url);

        loadState = 1;
        redirected = false;

        // parseMRt sees a login URL with the login flag set. The load is stopped and the
        // registration-info login requested, unless the URL is empty, is the one excluded portal
        // page, or a login is already pending. loginPending then blocks a repeat request.
        if (activity.isLoginUrl(url)) {
            activity.parseMRt(url, true);
            if(!TextUtils.isEmpty(url) && !url.contains("https://login.portal.example/wamui/AthMobileLink.do") && !activity.loginPending){
                activity.requestRegInfoLogin(activity.regInfoCallback);
                view.stopLoading();
                activity.loginPending = true;
            }
        } else if (url.startsWith("intent:")) {
            activity.handleIntentUrl(view, url);
        } else {
            // Any other page clears loginPending, starts the timeout checker and stores this
            // activity in the static BaseActivity2.appContext.
            activity.loginPending = false;
            activity.startTimeoutChecker();
            BaseActivity2.appContext = activity;
        }
    }

    /**
     * Calls cancelPending and switches the WebView to a blank page before the activity's
     * network-error handling; errorCode is only logged.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        CsLog.logWarning(BaseActivity2.TAG, "[onReceivedError] " + errorCode);
        activity.cancelPending(ThemeColor.RED);
        activity.webView.loadUrl("about:blank");
        activity.onNetworkError();
    }

    /**
     * The activity's network-error handling runs in both cases. With a handler, the handler is
     * cancelled so the page does not load. Without one, the WebViewClient default runs.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        CsLog.logWarning(BaseActivity2.TAG, "[onReceivedSslError] " + error);
        activity.cancelPending(ThemeColor.RED);
        error.getPrimaryError();
        if(handler!=null)
        {
            handler.cancel();
            activity.onNetworkError();
        }else {
            activity.onNetworkError();
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Branches are tested in order and the first match wins, so a login URL that also contains
     * m_login.jsp takes the login branch. Returning true means the app handled the URL; false lets
     * the WebView load it. Every call first clears redirected, sets loadState 2 and passes the URL
     * to parseMRt, flagged as login or not.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        CsLog.logWarning(BaseActivity2.TAG, "WebBaseActivity should : "+url);
        super.shouldOverrideUrlLoading(view, url);

        redirected=false;
        this.loadState = 2;
        activity.parseMRt(url, activity.isLoginUrl(url));

        // Stops the current load and requests the registration-info login; unlike onPageStarted,
        // this path does not check loginPending.
        if (activity.isLoginUrl(url)) {
            view.stopLoading();
            activity.requestRegInfoLogin(activity.regInfoCallback);
            return false;
        } else if(url.contains("m_login.jsp")){
            return false;
        } else if (url.contains("sori_iphone_listen.asp")) {
            // The MIME type comes from the URL's extension, and MimeTypeMap returns null when it
            // has no match; the viewer is started and false is returned.
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setDataAndType(Uri.parse(url), mimeType);
            activity.startActivity(sendIntent);
            return false;

        } else if (url.endsWith(".mp3")) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "audio/*");

            activity.startActivity(intent);
            return false;
        } else if (url.endsWith(".mp4") || url.endsWith(".3gp")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "video/*");
            view.getContext().startActivity(intent);

            return false;

        } else if (url.startsWith("tel:")) {
            // Sets the app-wide networkReady flag, then opens a dialer from the application
            // context. That context is not an Activity, so the launch needs
            // FLAG_ACTIVITY_NEW_TASK. With no dialer app, an alert shows instead.
            KTCSApplication.networkReady=true;
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.getApplicationContext().startActivity(i);
            } catch (android.content.ActivityNotFoundException e) {
                activity.showAlertPopup("", activity.getString(R.string.msg_no_tel_app), null);
            }
            return true;
        } else if (url.startsWith("cstore:")) {
            try {
                // PackageUtil turns cstore: URLs into an intent. A missing app is only logged, and
                // true is returned either way.
                Intent intent = PackageUtil.getOneStoreIntent(activity.getApplicationContext(), url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.getApplicationContext().startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                CsLog.logException(BaseActivity2.TAG,"[cstore:] ActivityNotFoundException: ",e);
            }
            return true;
        }
        else if (url.startsWith("ispmobile")) {
            // ispmobile URLs start for a result with request code 777; with no handler app, a
            // fixed download page opens in a viewer instead.
            Uri mUri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
            KTCSApplication.networkReady=true;
            try {
                activity.startActivityForResult(intent,777);
            } catch (android.content.ActivityNotFoundException e) {
                CsLog.logException(BaseActivity2.TAG,"[ispmobile] ActivityNotFoundException: ",e);
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp"));
                activity.startActivity(sendIntent);
            }
            return true;
        }  else if (url.contains("http://market.android.com") ||   // 마켓·보안·결제 앱 링크는 외부 앱으로 연다
                url.contains("vguard")                      ||
                url.contains("droidxantivirus")             ||
                url.contains("smshinhanansimclick://")      ||
                url.contains("smshinhancardusim://")		||
                url.contains("shinhan-sr-ansimclick://")    ||
                url.contains("market://")                   ||
                url.contains("v3mobile")                    ||
                url.endsWith(".apk")                        ||
                url.endsWith("ansimclick")                  ||
                url.contains("http://m.ahnlab.com/kr/site/download")     ||
                url.contains("smhyundaiansimclick://")	    ||
                url.contains("mpocketansimclick://")        ||
                url.contains("kftc-bankpay://") ) {
            // Store, security and payment-app URLs from the list above open externally with
            // networkReady set; if no app handles one, returning false hands the URL back to the
            // WebView.
            Uri mUri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, mUri);

            try {
                KTCSApplication.networkReady=true;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.getApplicationContext().startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                CsLog.logException(BaseActivity2.TAG,"[http://market.android.com] ActivityNotFoundException: ",e);
                return false;
            }

            return true;
        } else if( url.startsWith("sms")) {
            Uri mUri = Uri.parse(url);
            if(mUri.toString().contains("sms:"))
            {
                String decodedUrl = "";
                try {
                    decodedUrl = URLDecoder.decode(mUri.toString(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    CsLog.logException(BaseActivity2.TAG,"[sms] UnsupportedEncodingException: ",e);
                }
                decodedUrl.substring(4);
            }

            // When PackageUtil reports an SMS app, the original parsed URI is sent through
            // ACTION_SENDTO, and a launch failure resets networkReady to false. Without an SMS
            // app, a fixed alert says texting is unavailable. Either way the method returns true.
            if(PackageUtil.isSmsAppAvailable(activity.getApplicationContext())) {

                try
                {
                    KTCSApplication.networkReady=true;
                    Intent intent = new Intent(Intent.ACTION_SENDTO, mUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.getApplicationContext().startActivity(intent);
                }catch(Exception e)
                {
                    KTCSApplication.networkReady=false;
                    CsLog.logException(BaseActivity2.TAG,"[Intent.ACTION_SENDTO] Exception: ",e);
                }
            }
            else
            {
                activity.showAlertPopup(activity.getString(R.string.common_popup_title), "접속하신 단말에서는 문자 보내기 이용이 불가능합니다.",null);
            }


            return true;
        } else if(url.contains("smartbellringkt:")){

            // smartbellringkt: URLs open externally; a missing app shows the generic warning
            // popup.
            try {
                Uri mUri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.getApplicationContext().startActivity(intent);

            } catch (android.content.ActivityNotFoundException e) {
                CsLog.logException(BaseActivity2.TAG,"[smartbellringkt] ActivityNotFoundException: ",e);
                activity.showAlertPopup(activity.getString(R.string.common_popup_title), activity.getString(R.string.msg_warning_error), null);
            }

            return true;
        } else {

            // 네트워크가 연결된 경우에만 http URL을 웹뷰에서 직접 로드한다
            if( PhoneUtil.isNetworkConnected(activity) && !StringUtil.isEmpty((CharSequence) url) ){
                // With a network and a non-empty URL, a valid http URL is loaded directly and
                // reported through onUrlRedirect. Anything else goes to the activity's intent
                // handler and returns true.
                if (url.startsWith("http") && URLUtil.isValidUrl(url)) {
                    view.loadUrl(url);
                    activity.onUrlRedirect(url);
                } else {
                    activity.handleIntentUrl(view, url);
                    return true;
                }
            } else {
                // No network or an empty URL shows the blocking dialog with no callback; the cast
                // gives the null argument the NetworkErrorCallback type for overload resolution.
                activity.showBlockingDialog((NetworkErrorCallback) null);
            }
            return false;
        }
    }

}

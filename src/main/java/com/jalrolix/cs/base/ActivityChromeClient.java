/*
 * Routes WebView chrome events to the owning BaseActivity2, including window open and close,
 * JavaScript alert and confirm dialogs, geolocation prompts, progress and file-chooser requests.
 * JavaScript dialogs stop the activity's load timeout first. They also park their JsResult in
 * owner.pendingJsResult, so onDestroyWork can cancel it if the activity dies before the user
 * answers. Geolocation is granted only through a confirm popup, and only when device location is
 * enabled; otherwise it is refused at once. Every geolocation answer passes false as the retain
 * flag, so no decision is remembered for later requests.
 */
package com.jalrolix.cs.base;

import android.net.Uri;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.DecisionPopupListener;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PackageUtil;

class ActivityChromeClient extends WebChromeClient {
    final BaseActivity2 owner;
    ActivityChromeClient(BaseActivity2 activity) {
        owner = activity;
    }

    @Override
    public void onCloseWindow(WebView aWebView) {
        owner.closeNewWindow();
    }

    @Override
    public boolean onCreateWindow(WebView aWebView, boolean isDialog, boolean isUserGesture, Message aResultMsg) {

        try {
            owner.createNewWindow(aWebView, isDialog, isUserGesture, aResultMsg);
        } catch (Exception e) {
            CsLog.logException(BaseActivity2.TAG, "[onCreateWindow] Exception: ", e);
        }

        // Always returns true, even when createNewWindow throws, so the WebView treats the request
        // as handled; the exception is only logged.
        return true;
    }


    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

        CsLog.logWarning(BaseActivity2.TAG, "[onGeolocationPermissionsShowPrompt] origin => " + origin);

        super.onGeolocationPermissionsShowPrompt(origin, callback);

        if (PackageUtil.isLocationEnabled(owner.getApplicationContext())) {
            CsLog.logWarning(BaseActivity2.TAG, "onGeolocationPermissionsShowPrompt GPS Enabled");
            owner.showConfirmPopup(owner.getString(R.string.common_popup_title), origin + " 에서 위치 정보를 사용하려고 합니다.", owner.getString(R.string.common_decision_popup_left_button), owner.getString(R.string.common_decision_popup_right_button), new DecisionPopupListener() {
                @Override
                public void onConfirm() {
                    callback.invoke(origin, true, false);
                }

                @Override
                public void onCancel() {
                    callback.invoke(origin, false, false);
                }
            });
        } else {
            CsLog.logWarning(BaseActivity2.TAG, "onGeolocationPermissionsShowPrompt GPS Disabled");
            // With location services off, the page is refused without any popup being shown.
            callback.invoke(origin, false, false);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Stopping the timeout first keeps TimeoutHandler from reloading the page while the dialog
        // waits for the user.
        owner.stopTimeoutChecker();

        owner.pendingJsResult = result;
        owner.showAlertPopup(owner.getString(R.string.common_popup_title), message, new ActivityJsAlertCallback(this, result));
        // Returning true tells the WebView this client shows the dialog; the JsResult is completed
        // later through ActivityJsAlertCallback.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        owner.stopTimeoutChecker();

        owner.pendingJsResult = result;
        // Both buttons go through JsDialogCallback, which holds the same JsResult that was stored
        // in pendingJsResult.
        owner.showConfirmPopup(owner.getString(R.string.common_popup_title), message, owner.getString(R.string.common_decision_popup_left_button), owner.getString(R.string.common_decision_popup_right_button), new JsDialogCallback(this, result));
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        owner.updateProgress(newProgress);
    }

    // For Android 5.0
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
        owner.openFileChooser(filePath);
        // Returning true means the callback must be answered; BaseActivity2's default answers null
        // at once, so no file is picked.
        return true;
    }
}

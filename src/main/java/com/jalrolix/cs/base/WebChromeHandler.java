/*
 * Replaces the WebView's JavaScript alert and confirm dialogs with the app's own popups, shown
 * through the fragment's main activity. Each JsResult is wrapped in a callback that completes it
 * when a popup button is pressed.
 */
package com.jalrolix.cs.base;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalrolix.cs.R;

/**
 * JavaScript alert/confirm 을 앱 팝업으로 표시하는 핸들러.
 */
class WebChromeHandler extends WebChromeClient {

    final BaseWebFragment host;

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        // Returning true tells the WebView that the app handles the dialog; JsAlertCallback
        // completes the result later. No popup is shown while the host's activity is unavailable.
        if (!(host.isActivityUnavailable())) {
            String title = host.getString(R.string.common_popup_title);
            host.getMainActivity().showAlertPopup(title, message, new JsAlertCallback(this, result));
        }
        return true;

    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Same pattern for confirm: JsConfirmCallback turns the popup's confirm or cancel into the
        // matching JsResult call.
        if (!(host.isActivityUnavailable())) {
            final String title = host.getString(R.string.common_popup_title);
            final String left_button_txt = host.getString(R.string.common_decision_popup_left_button);
            final String right_button_txt = host.getString(R.string.common_decision_popup_right_button);
            host.getMainActivity().showConfirmPopup(title, message, left_button_txt, right_button_txt, new JsConfirmCallback(this, result));
        }
        return true;
    }

    WebChromeHandler(BaseWebFragment fragment) {
        host = fragment;
    }
}

/*
 * Handles WebView chrome events for the app. Page load progress moves an optional ProgressBar,
 * JavaScript alerts are confirmed without showing anything, and JavaScript confirms get a native
 * dialog with two buttons. Most other callbacks only log and then fall back to the default
 * WebChromeClient behaviour.
 */
package com.kt.simpleb.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class CustomWebChromeClient extends WebChromeClient {
    private Context mContext = null;
    private WebWindowManager.IWebChormeClientController mController = null;
    /**
     * May be null; onProgressChanged checks it before each use.
     */
    private ProgressBar mProgressBar = null;

    public CustomWebChromeClient(Context context, WebWindowManager.IWebChormeClientController controller, ProgressBar progressbar) {
        this.mContext = context;
        this.mController = controller;
        this.mProgressBar = progressbar;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        super.getVisitedHistory(callback);
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);

        Log.i("WebView", "onCloseWindow!!!!!!!!!!!!");
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {
        Log.e("WebView", "onCreateWindow!!!!!!!!!!!!");
        // The base implementation returns false, which declines to create a new window for the
        // page.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onHideCustomView() {
        Log.i("WebView", "onHideCustomView!!!!!!!!!!!!");
        super.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        Log.i("WebView", "onJsAlert!!!!!!!!!!!!");
        // 개발중인 브라우저에 경고알림을 띄우지 않으려면  true
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        Log.i("WebView", "onJsBeforeUnload!!!!!!!!!!!!");
        // The base returns false, so WebView uses its default handling for the before-unload
        // prompt.
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        Log.i("WebView", "onJsConfirm!!!!!!!!!!!!");
        // Uses the WebView's own context to host the dialog, not the stored mContext.
        new AlertDialog.Builder(view.getContext())
            .setTitle("알림")
            .setMessage(message)
            .setPositiveButton("네", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            })
            .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                };
            })
            .setCancelable(false)
            .create()
            .show();
        // true means the result is settled later by a button press, not now.
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        Log.i("WebView", "onJsPrompt!!!!!!!!!!!!");
        // The base returns false, so WebView shows its default prompt.
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // newProgress runs from 0 to 100.
        Log.i("WebView", "Progress: " + String.valueOf(newProgress));

        if(mProgressBar != null) {
            mProgressBar.setProgress(newProgress);
            // For example, 40 sets the bar to 40 and leaves it visible; only exactly 100 hides it,
            // and nothing here makes it visible again.
            if (newProgress == 100)
                mProgressBar.setVisibility(View.GONE);
        }

        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url,
                                       boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView view) {
        Log.i("WebView", "onRequestFocus!!!!!!!!!!!!");
        super.onRequestFocus(view);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Log.i("WebView", "onShowCustomView!!!!!!!!!!!!");
        // Logs, then leaves full-screen custom views to the base class behaviour.
        super.onShowCustomView(view, callback);
    }
}

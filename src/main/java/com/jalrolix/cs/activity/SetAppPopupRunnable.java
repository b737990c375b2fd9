/*
 * Opens a web view activity for a popup request from the sub web view, taking an argument array of
 * URL, message and external link flag. With no network connection it shows the blocking dialog and
 * stops.
 */
package com.jalrolix.cs.activity;

import android.text.TextUtils;

import com.jalrolix.cs.util.PhoneUtil;

import java.net.URLDecoder;

class SetAppPopupRunnable implements Runnable {
    final SubWebviewActivity activity;
    final String[] args;

    SetAppPopupRunnable(SubWebviewActivity activityRef, String[] paramArgs) {
        this.activity = activityRef;
        this.args = paramArgs;
    }

    @Override
    public void run() {
        boolean isNetworkConnected = PhoneUtil.isNetworkConnected(this.activity);
        if (!isNetworkConnected) {
            this.activity.showBlockingDialog(null);
            return;
        }
        // args must hold at least three entries; a shorter array throws here, before the try
        // block, so the exception is not caught.
        String url = args[0];
        String message = args[1];
        String externalLinkFlag = args[2];
        try {
            // The flag matches Y in either case; any other value, including null, means not
            // external.
            boolean isExternal = "Y".equalsIgnoreCase(externalLinkFlag);

            // An empty or null message opens the page with the popup flag off, and a non-empty
            // message turns it on.
            if (TextUtils.isEmpty(message)) {
                this.activity.goWebViewActivity(url, message, false, isExternal);
            } else {
                String decoded = URLDecoder.decode(message, "UTF-8");
                com.jalrolix.cs.util.CsLog.logDebug(
                    SubWebviewActivity.TAG, "[setAppPopup] \uacfc\uae08 \ubb38\uad6c: " + decoded);
                com.jalrolix.cs.util.CsLog.logDebug(
                    SubWebviewActivity.TAG, "[setAppPopup] URL: " + url);
                com.jalrolix.cs.util.CsLog.logDebug(
                    SubWebviewActivity.TAG, "[setAppPopup] \uc678\ubd80\ub9c1\ud06c \uc5ec\ubd80:" + externalLinkFlag);
                this.activity.goWebViewActivity(url, message, true, isExternal);
            }
        } catch (Exception e) {
            com.jalrolix.cs.util.CsLog.logException(
                SubWebviewActivity.TAG, "[JSMSG_SET_APP_POPUP] Exception: ", e);
        }
    }
}

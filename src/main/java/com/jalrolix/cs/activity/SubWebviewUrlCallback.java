/*
 * Reacts to web login state for the sub web view. After a login it either reloads the page or
 * loads the redirect URL saved in the shared static BaseActivity2.savedRedirectUrl, which it
 * normalises in place. A logout finishes the activity.
 */
package com.jalrolix.cs.activity;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.jalrolix.cs.WebLoginListener;
import com.jalrolix.cs.base.BaseActivity2;

import java.net.URLDecoder;

class SubWebviewUrlCallback implements WebLoginListener {
    final SubWebviewActivity activity;

    SubWebviewUrlCallback(SubWebviewActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onWebLogin() {
        // A null or empty pending URL reloads the current page.
        if (TextUtils.isEmpty(BaseActivity2.savedRedirectUrl)) {
            this.activity.reloadPage();
        } else {
            boolean needsDecode = false;
            if (!URLUtil.isValidUrl(BaseActivity2.savedRedirectUrl)) {
                if (BaseActivity2.savedRedirectUrl.contains("%")) {
                    needsDecode = true;
                }
            }

            // An invalid URL may still be percent-encoded; use the decoded form only if it is valid
            if (needsDecode) {
                try {
                    String decoded = URLDecoder.decode(BaseActivity2.savedRedirectUrl, "UTF-8");
                    if (URLUtil.isValidUrl(decoded)) {
                        BaseActivity2.savedRedirectUrl = decoded;
                    }
                } catch (Exception e) {
                    com.jalrolix.cs.util.CsLog.logException(
                        SubWebviewActivity.TAG, "[setUrlAndGo] Exception: ", e);
                }
            }

            // A URL that is still invalid at this point is not loaded, and the page stays as it
            // is.
            if (URLUtil.isValidUrl(BaseActivity2.savedRedirectUrl)) {
                // The sanitized form is written back to the shared field before loading, so later
                // readers see the same value.
                BaseActivity2.savedRedirectUrl = com.jalrolix.cs.util.StringUtil.sanitizeHtml(BaseActivity2.savedRedirectUrl);
                this.activity.loadUrl(BaseActivity2.savedRedirectUrl);
            }
        }
    }

    @Override
    public void onWebLogout() {
        this.activity.finish();
    }
}

/*
 * Set on a WebView as its download listener. Each download start becomes an ACTION_VIEW intent
 * launched from BaseActivity2.
 */
package com.jalrolix.cs.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.jalrolix.cs.util.CsLog;

/**
 * A download link in the web page is handed to the app that views its URL (browser or
 * downloader); the WebView itself does not download.
 */
class WebDownloadListener implements DownloadListener {
    final BaseActivity2 activity;

    WebDownloadListener(BaseActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // setDataAndType keeps both values, whereas setData alone would clear the type; the
            // mimetype narrows which apps match.
            intent.setDataAndType(Uri.parse(url), mimetype);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles that URL and type, the exception is only logged and nothing is
            // shown to the user.
            CsLog.logException(BaseActivity2.TAG, "[onDownloadStart] ActivityNotFoundException: ", e);
        }
    }
}

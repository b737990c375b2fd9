/*
 * Runnable that parses the stored URL and starts an ACTION_VIEW intent for it from the fragment's
 * main activity, so whichever installed app handles that URI opens it.
 */
package com.jalrolix.cs.base;

import android.content.Intent;
import android.net.Uri;

/**
 * URL을 열기.
 * <p/>
 * 인자는 다음과 같다.
 * <br/>첫번째: URL
 */
class OpenUrlTask implements Runnable {

    final BaseWebFragment host;
    final String url;

    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        host.getMainActivity().startActivity(intent);
    }

    OpenUrlTask(BaseWebFragment fragment, String url) {
        host = fragment;
        this.url = url;
    }
}

/*
 * Sends the app's cache-clear broadcast, delivered only to receivers holding the app's custom
 * permission; dispatch runs it for message 68.
 */
package com.jalrolix.cs.base;

import android.content.Intent;

class ClearCacheTask implements Runnable {

    final BaseWebFragment fragment;

    ClearCacheTask(BaseWebFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent("com.jalrolix.cs.CLEAR_CACHE");
        this.fragment.getMainActivity().sendBroadcast(intent, "com.jalrolix.cs.CS_INTENT_PERMISSION");
    }
}

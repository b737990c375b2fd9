/*
 * Runnable that starts NotiCenterActivity from the fragment's main activity, using the intent
 * built by NotiCenterActivity.createIntent.
 */
package com.jalrolix.cs.base;

import com.jalrolix.cs.activity.NotiCenterActivity;

class OpenNotiCenterTask implements Runnable {

    final BaseWebFragment host;

    @Override
    public void run() {
        host.getMainActivity().startActivity(NotiCenterActivity.createIntent(host.getMainActivity()));
    }


    OpenNotiCenterTask(BaseWebFragment fragment) {
        host = fragment;
    }
}

/*
 * Runnable that starts SettingActivity from the fragment's main activity with the intent
 * SettingActivity.createIntent builds.
 */
package com.jalrolix.cs.base;

import com.jalrolix.cs.activity.SettingActivity;

class OpenSettingTask implements Runnable {

    final BaseWebFragment host;

    @Override
    public void run() {
        host.getMainActivity().startActivity(SettingActivity.createIntent(host.getMainActivity()));

    }

    OpenSettingTask(BaseWebFragment fragment) {
        host = fragment;
    }
}

/*
 * Runnable that starts SettingActivity from the fragment's main activity, using the intent built
 * by SettingActivity.createIntent.
 */
package com.jalrolix.cs.base;

class ShowSettingsTask implements Runnable {

    final BaseWebFragment host;

    @Override
    public void run() {
        host.getMainActivity().startActivity(com.jalrolix.cs.activity.SettingActivity.createIntent(host.getMainActivity()));
    }

    ShowSettingsTask(BaseWebFragment fragment) {
        host = fragment;
    }
}

package com.jalrolix.cs.base;

/**
 * Runnable that calls showSettings on the fragment's main activity.
 */
class ShowSettingsTask implements Runnable {

    final BaseWebFragment host;

    @Override
    public void run() {
        host.getMainActivity().showSettings();
    }

    ShowSettingsTask(BaseWebFragment fragment) {
        host = fragment;
    }
}

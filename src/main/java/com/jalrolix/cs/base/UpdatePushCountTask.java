package com.jalrolix.cs.base;

/**
 * Copies the application's push count into the fragment through setNotiInfo.
 */
class UpdatePushCountTask implements Runnable {

    final BaseWebFragment host;

    @Override
    public void run() {
        host.setNotiInfo(host.getMainActivity().getCsApplication().getPushCount());
    }

    UpdatePushCountTask(BaseWebFragment fragment) {
        host = fragment;
    }
}

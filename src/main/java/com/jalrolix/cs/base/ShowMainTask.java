/*
 * Runnable that, like ShowHomeTask, calls goHome on the fragment's main activity.
 */
package com.jalrolix.cs.base;

/**
 * 메인 화면 표시
 */
class ShowMainTask implements Runnable {

    final BaseWebFragment host;

    @Override
    public void run() {
        host.getMainActivity().goHome();
    }

    ShowMainTask(BaseWebFragment fragment) {
        host = fragment;
    }
}

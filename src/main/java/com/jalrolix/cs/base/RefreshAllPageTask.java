/*
 * Runnable that reloads the host fragment first and then starts loading the main activity's side
 * pages.
 */
package com.jalrolix.cs.base;

/**
 * refreshAllPage: refreshes this page and resets the other tabs.
 */
class RefreshAllPageTask implements Runnable {
    final BaseWebFragment host;

    RefreshAllPageTask(BaseWebFragment fragment) {
        host = fragment;
    }

    @Override
    public void run() {
        host.onRefresh();
        host.getMainActivity().startSidePageLoading();
    }
}

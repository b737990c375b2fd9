package com.jalrolix.cs.base;

/**
 * refreshAllPage: refreshes this page and resets the other tabs.
 */
class JsMessage79Task implements Runnable {
    final BaseWebFragment host;

    JsMessage79Task(BaseWebFragment fragment) {
        host = fragment;
    }

    @Override
    public void run() {
        host.onRefresh();
        host.getMainActivity().startSidePageLoading();
    }
}

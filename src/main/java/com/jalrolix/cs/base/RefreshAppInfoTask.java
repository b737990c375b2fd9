/*
 * Resends the app information to the page by calling setWebAppInfo on the UI thread for message
 * 59.
 */
package com.jalrolix.cs.base;

class RefreshAppInfoTask implements Runnable {

    final BaseWebFragment fragment;

    RefreshAppInfoTask(BaseWebFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.setWebAppInfo();
    }
}

/*
 * Shows the main activity's login popup; dispatch runs it when a custom URL contains logout.
 */
package com.jalrolix.cs.base;

class LogoutTask implements Runnable {

    final BaseWebFragment fragment;

    LogoutTask(BaseWebFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.getMainActivity().showLoginPopup();
    }
}

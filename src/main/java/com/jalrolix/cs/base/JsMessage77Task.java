package com.jalrolix.cs.base;

/**
 * openLoginPopup: asks the main activity to start the login.
 */
class JsMessage77Task implements Runnable {
    final BaseWebFragment host;

    JsMessage77Task(BaseWebFragment fragment) {
        host = fragment;
    }

    @Override
    public void run() {
        host.getMainActivity().requestLogin();
    }
}

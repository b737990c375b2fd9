/*
 * Runnable that calls showLoginPopup on the main activity of the fragment it holds.
 */
package com.jalrolix.cs.base;

class ShowLoginTask implements Runnable {

    final BaseWebFragment host;


    @Override
    public void run() {
        host.getMainActivity().showLoginPopup();
    }

    ShowLoginTask(BaseWebFragment fragment) {
        host = fragment;
    }
}

/*
 * Runnable that calls logout on the main activity of the fragment it holds.
 */
package com.jalrolix.cs.base;

class ShowLogoutTask implements Runnable {

    final BaseWebFragment host;

    @Override
    public void run() {
        host.getMainActivity().logout();
    }

    ShowLogoutTask(BaseWebFragment fragment) {
        host = fragment;
    }
}

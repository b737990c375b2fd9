/*
 * Runnable that calls goHome on the main activity of the fragment it holds.
 */
package com.jalrolix.cs.base;

class ShowHomeTask implements Runnable {

    final BaseWebFragment host;

    @Override
    public void run() {
        host.getMainActivity().goHome();

    }

    ShowHomeTask(BaseWebFragment fragment) {
        host = fragment;
    }
}

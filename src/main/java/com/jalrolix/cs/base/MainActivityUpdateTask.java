/*
 * Calls handleSimpleLookupExit(false) on the main activity; dispatch posts it to the UI thread for
 * message 75.
 */
package com.jalrolix.cs.base;

class MainActivityUpdateTask implements Runnable {

    final BaseWebFragment fragment;

    MainActivityUpdateTask(BaseWebFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.getMainActivity().handleSimpleLookupExit(false);
    }
}

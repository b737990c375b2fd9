/*
 * Runnable that calls setLoadingState(true) on the home fragment, so the main page reloads.
 */
package com.jalrolix.cs.tabs;

class HomeAloneLoadCallback implements Runnable {
    final HomeFragment mInstance;

    HomeAloneLoadCallback(HomeFragment instance) {
    	mInstance = instance;
    }

    public void run() {
        mInstance.setLoadingState(true);
    }
}

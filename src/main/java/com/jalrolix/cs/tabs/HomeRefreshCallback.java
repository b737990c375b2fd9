package com.jalrolix.cs.tabs;

/**
 * Posted by HomeFragment.dispatch so that reloadChart runs on the UI thread.
 */
class HomeRefreshCallback implements Runnable {
    final HomeFragment mInstance;

    HomeRefreshCallback(HomeFragment instance) {
    	mInstance = instance;
    }

    public void run() {
    	mInstance.reloadChart();
    }
}

/*
 * Runnable that, when run on the UI thread, asks the home fragment's main activity to show its
 * guide popup.
 */
package com.jalrolix.cs.tabs;

class HomeActivityCallback implements Runnable {
    final HomeFragment mInstance;

    HomeActivityCallback(HomeFragment instance) {
    	mInstance = instance;
    }

    public void run() {
    	mInstance.getMainActivity().showGuidePopup();
    }
}

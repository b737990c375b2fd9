/*
 * Runnable that calls setLoadingState(true) on the my page fragment, clearing its guards and
 * reloading its page.
 */
package com.jalrolix.cs.tabs;

class MypageReloadCallback implements Runnable {
    final MypageFragment mInstance;

    MypageReloadCallback(MypageFragment instance) {
    	mInstance = instance;
    }

    public void run() {
        mInstance.setLoadingState(true);
    }
}

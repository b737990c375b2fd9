/*
 * Runnable that calls setLoadingState(true) on the menu fragment, clearing its guards and
 * reloading the menu page.
 */
package com.jalrolix.cs.tabs;

class MenuReloadCallback implements Runnable {
    final MenuFragment mInstance;

    MenuReloadCallback(MenuFragment instance) {
    	mInstance = instance;
    }

    public void run() {
        mInstance.setLoadingState(true);
    }
}

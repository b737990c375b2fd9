/*
 * Runnable that asks the main activity to send user info, but only while the application reports
 * an authenticated user. Any exception is logged rather than thrown, so it does not escape the UI
 * thread task.
 */
package com.jalrolix.cs.tabs;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.util.CsLog;

class HomeSafeCallback implements Runnable {
    final HomeFragment mInstance;

    HomeSafeCallback(HomeFragment instance) {
    	mInstance = instance;
    }

    public void run() {
        if (KTCSApplication.isAuthenticated()) {
            try {
            	mInstance.getMainActivity().sendUserInfo();
            } catch (Exception ex) {
                CsLog.logException(HomeFragment.TAG, "[mUiHandler] Exception: ", ex);
            }
        }
    }
}

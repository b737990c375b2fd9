/*
 * Picks which popup the main activity shows: the simple-auth popup when the stored simple-lookup
 * do-not-see flag is set, otherwise the simple-lookup popup.
 */
package com.jalrolix.cs.base;

import com.jalrolix.cs.manager.prefs.PrefStore;

class LoginStateTask implements Runnable {

    final BaseWebFragment fragment;

    LoginStateTask(BaseWebFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if(PrefStore.peekInstance().isSimpleLookupDoNotSee()) {
            this.fragment.getMainActivity().showSimpleAuthPopup();
        } else {
            this.fragment.getMainActivity().showSimpleLookupPopup();
        }

    }
}

/*
 * Runnable that starts PlusSearchActivity from the fragment's main activity, using the intent
 * built by PlusSearchActivity.createIntent.
 */
package com.jalrolix.cs.base;

import com.jalrolix.cs.activity.PlusSearchActivity;

class OpenPlusSearchTask implements Runnable {

    final BaseWebFragment host;


    @Override
    public void run() {
        host.getMainActivity().startActivity(PlusSearchActivity.createIntent(host.getMainActivity()));

    }

    OpenPlusSearchTask(BaseWebFragment fragment) {
        host = fragment;
    }
}

package com.jalrolix.cs.base;

import android.os.Handler;
import android.os.Message;

/**
 * Hides progress for the id carried in the message's what field (the delayed hide of setLoadingFlag).
 */
class MessageHandler extends Handler {
    final BaseActivity activity;

    MessageHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.setProgressVisible(msg.what, false);
    }
}

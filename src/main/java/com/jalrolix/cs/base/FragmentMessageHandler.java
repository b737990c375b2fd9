/*
 * Shows the fragment's full-screen animation when a delayed message arrives; the message's what is
 * the ThemeColor value queued by scheduleAnimation.
 */
package com.jalrolix.cs.base;

import android.os.Handler;
import android.os.Message;

class FragmentMessageHandler extends Handler {

    final BaseWebFragment fragment;

    FragmentMessageHandler(BaseWebFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        this.fragment.showFullScreenAnimation(msg.what, true);
    }
}

/*
 * Runs on the Timer's background thread and hands the timeout to TimeoutHandler. It first removes
 * any earlier pending message with the same id, so only one reload check is ever queued. It then
 * cancels and purges the owner's Timer, making each startTimeoutChecker call fire once.
 */
package com.jalrolix.cs.base;

import android.os.Message;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final BaseActivity2 owner;
    TimeoutTask(BaseActivity2 activity) {
        owner = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = owner.timeoutMessageId;

        if (owner.timeoutHandler.hasMessages(msg.what)) {
            owner.timeoutHandler.removeMessages(msg.what);
        }

        owner.timeoutHandler.sendMessage(msg);
        owner.timeoutTimer.cancel();
        owner.timeoutTimer.purge();
    }
}

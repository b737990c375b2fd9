/*
 * A Handler bound to PlusSearchActivity. Any message it receives posts the same fixed intro notice
 * text into the chat.
 */
package com.jalrolix.cs.activity;

import android.os.Handler;
import android.os.Message;

public class PlusSearchIntroHandler extends Handler {
    final PlusSearchActivity activity;
    public PlusSearchIntroHandler(PlusSearchActivity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
        // The message's contents are not read, so every message posts the notice once.
        super.handleMessage(msg);
        activity.sendChattingData("\ud50c\ub7ec\uc2a4 \uac80\uc0c9 INTRO NOTICE", false);
	} 
	
}

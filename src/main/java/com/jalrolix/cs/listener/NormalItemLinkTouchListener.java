/*
 * Shows a pressed state on a normal item's link by setting the touched view's background to the
 * pressed bubble-button drawable on press. It sets the normal drawable again on release.
 */
package com.jalrolix.cs.listener;

import android.view.MotionEvent;
import android.view.View;

import com.jalrolix.cs.R;
import com.jalrolix.cs.util.CsLog;

class NormalItemLinkTouchListener implements View.OnTouchListener {
    final PlusSearchChatListAdapter adapter;

    NormalItemLinkTouchListener(PlusSearchChatListAdapter plusSearchChatListAdapter) {
        this.adapter = plusSearchChatListAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // UP and CANCEL restore the normal background.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            CsLog.logInfo("KTCS", "LinkButton Action (NormalItem) = Down");
            v.setBackgroundResource(R.drawable.bg_search_bubble_btn_press);
            // False is returned, so the touch is not consumed and a click listener on the same
            // view still fires.
            return false;
        } else if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
            // Moves and other actions change nothing.
            return false;
        } else {
            CsLog.logInfo("KTCS", "LinkButton Action (NormalItem) = Up");
            v.setBackgroundResource(R.drawable.bg_search_bubble_btn);
            return false;
        }
    }
}

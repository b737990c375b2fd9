/*
 * Shows a pressed state on the last item's link by switching the touched view's background to the
 * pressed bottom-bubble drawable on press. It switches back to the normal bottom-bubble drawable
 * on release.
 */
package com.jalrolix.cs.listener;

import android.view.MotionEvent;
import android.view.View;

import com.jalrolix.cs.R;
import com.jalrolix.cs.util.CsLog;

class LastItemLinkTouchListener implements View.OnTouchListener {
    final PlusSearchChatListAdapter adapter;

    LastItemLinkTouchListener(PlusSearchChatListAdapter plusSearchChatListAdapter) {
        this.adapter = plusSearchChatListAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_CANCEL restores the background as ACTION_UP does, so the pressed look
        // clears even when the touch is cancelled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            CsLog.logInfo("KTCS", "LinkButton Action (LastItem) = Down");
            v.setBackgroundResource(R.drawable.bg_search_bubble_bottom_press);
            // False is returned, so the touch is not consumed and a click listener on the same
            // view still fires.
            return false;
        } else if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
            // Moves and any other actions change nothing.
            return false;
        } else {
            CsLog.logInfo("KTCS", "LinkButton Action (LastItem) = Up");
            v.setBackgroundResource(R.drawable.bg_search_bubble_bottom);
            return false;
        }
    }
}

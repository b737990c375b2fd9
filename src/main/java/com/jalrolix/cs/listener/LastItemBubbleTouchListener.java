/*
 * Gives the last bubble in a list a pressed look while it is touched. It swaps the touched view's
 * background between the pressed and normal bottom-bubble drawables.
 */
package com.jalrolix.cs.listener;

import android.view.MotionEvent;
import android.view.View;

import com.jalrolix.cs.R;
import com.jalrolix.cs.util.CsLog;

class LastItemBubbleTouchListener implements View.OnTouchListener {
    final PlusSearchChatListAdapter adapter;

    LastItemBubbleTouchListener(PlusSearchChatListAdapter plusSearchChatListAdapter) {
        this.adapter = plusSearchChatListAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // UP and CANCEL both restore the background.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            CsLog.logInfo("KTCS", "LinkButton Action (LastItem) = Down");
            v.setBackgroundResource(R.drawable.bg_search_bubble_bottom_press);
            // Returning false on every action leaves the event unconsumed, so the view's own click
            // handling still runs after the background change.
            return false;
        } else if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
            // Other actions, such as moves, leave the background unchanged.
            return false;
        } else {
            CsLog.logInfo("KTCS", "LinkButton Action (LastItem) = Up");
            v.setBackgroundResource(R.drawable.bg_search_bubble_bottom);
            return false;
        }
    }
}

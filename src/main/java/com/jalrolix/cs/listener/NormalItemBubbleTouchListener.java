/*
 * Gives a normal (non-last) bubble a pressed look while it is touched. It swaps the touched view's
 * background between the pressed and normal bubble-button drawables.
 */
package com.jalrolix.cs.listener;

import android.view.MotionEvent;
import android.view.View;

import com.jalrolix.cs.R;
import com.jalrolix.cs.util.CsLog;

class NormalItemBubbleTouchListener implements View.OnTouchListener {
    final PlusSearchChatListAdapter adapter;

    NormalItemBubbleTouchListener(PlusSearchChatListAdapter plusSearchChatListAdapter) {
        this.adapter = plusSearchChatListAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // UP and CANCEL both restore the background.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            CsLog.logInfo("KTCS", "LinkButton Action (NormalItem) = Down");
            v.setBackgroundResource(R.drawable.bg_search_bubble_btn_press);
            // Returning false leaves the event unconsumed, so the view's click handling still runs
            // after the background change.
            return false;
        } else if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
            // Other actions, such as moves, leave the background as it is.
            return false;
        } else {
            CsLog.logInfo("KTCS", "LinkButton Action (NormalItem) = Up");
            v.setBackgroundResource(R.drawable.bg_search_bubble_btn);
            return false;
        }
    }
}

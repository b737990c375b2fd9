/*
 * Gives a multi-option button row a pressed look. It switches the background of a stored
 * RelativeLayout between the pressed and normal option drawables as the touch starts and ends.
 */
package com.jalrolix.cs.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalrolix.cs.R;
import com.jalrolix.cs.util.CsLog;

class MultiButtonTouchListener implements View.OnTouchListener {
    final PlusSearchChatListAdapter adapter;
    final RelativeLayout buttonLayout;

    MultiButtonTouchListener(PlusSearchChatListAdapter plusSearchChatListAdapter, RelativeLayout relativeLayout) {
        this.adapter = plusSearchChatListAdapter;
        this.buttonLayout = relativeLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // UP and CANCEL restore the normal look.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            CsLog.logInfo("KTCS", "Multi Button Action = Down");
            // A null layout is skipped, so the touch is still logged without a crash.
            if (this.buttonLayout != null) {
                this.buttonLayout.setBackgroundResource(R.drawable.btn_bubble_search_option_press);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            CsLog.logInfo("KTCS", "Multi Button Action = Up");
            if (this.buttonLayout != null) {
                this.buttonLayout.setBackgroundResource(R.drawable.btn_bubble_search_option_nor);
            }
        }
        // Returning false on every action lets the touched view's click listener still fire; moves
        // change nothing.
        return false;
    }
}

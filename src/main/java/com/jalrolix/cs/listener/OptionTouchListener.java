/*
 * Gives an option button a pressed look. It switches the background of a stored RelativeLayout,
 * not the touched view, between the pressed and normal option drawables as the touch starts and
 * ends.
 */
package com.jalrolix.cs.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalrolix.cs.R;
import com.jalrolix.cs.util.CsLog;

class OptionTouchListener implements View.OnTouchListener {
    final PlusSearchChatListAdapter adapter;
    final RelativeLayout buttonLayout;

    OptionTouchListener(PlusSearchChatListAdapter plusSearchChatListAdapter, RelativeLayout relativeLayout) {
        this.adapter = plusSearchChatListAdapter;
        this.buttonLayout = relativeLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // UP and CANCEL restore the normal background; a null layout is
        // skipped.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            CsLog.logInfo("KTCS", "Button Action = Down");
            if (this.buttonLayout != null) {
                this.buttonLayout.setBackgroundResource(R.drawable.btn_bubble_search_option_press);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            CsLog.logInfo("KTCS", "Button Action = Up");
            if (this.buttonLayout != null) {
                this.buttonLayout.setBackgroundResource(R.drawable.btn_bubble_search_option_nor);
            }
        }
        // Every action returns false, so the touched view's click listener still receives the tap;
        // moves and other actions change nothing.
        return false;
    }
}

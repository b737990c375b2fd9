/*
 * Shows a pressed state for the more icon. It swaps the image drawable of the stored ImageView,
 * not the touched view, using resources from the adapter's context.
 */
package com.jalrolix.cs.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.util.CsLog;

class MoreIconPressTouchListener implements View.OnTouchListener {
    final PlusSearchChatListAdapter adapter;
    final ImageView iconView;

    MoreIconPressTouchListener(PlusSearchChatListAdapter plusSearchChatListAdapter, ImageView imageView) {
        this.adapter = plusSearchChatListAdapter;
        this.iconView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // iconView is not null-checked.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            CsLog.logInfo("KTCS", "LinkButton Action = Down");
            // On press the icon takes the pressed drawable. Release or cancel restores the normal
            // drawable, and other actions leave it as is.
            this.iconView.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.icon_bubble_more_press));
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            CsLog.logInfo("KTCS", "LinkButton Action = Up");
            this.iconView.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.icon_bubble_more));
        }
        // Returning false keeps the touch unconsumed, so click handling on the touched view still
        // runs.
        return false;
    }
}

/*
 * Toggles the stored more-icon ImageView between its pressed and normal drawables as a touch on
 * another view starts and ends. The drawables are loaded through the adapter's context.
 */
package com.jalrolix.cs.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.util.CsLog;

class MoreIconPressTouchListener2 implements View.OnTouchListener {
    final PlusSearchChatListAdapter adapter;
    final ImageView iconView;

    MoreIconPressTouchListener2(PlusSearchChatListAdapter plusSearchChatListAdapter, ImageView imageView) {
        this.adapter = plusSearchChatListAdapter;
        this.iconView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // iconView must be non-null.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            CsLog.logInfo("KTCS", "LinkButton Action = Down");
            // The icon changes here rather than the touched view, so the touch area and the icon
            // can be different views.
            this.iconView.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.icon_bubble_more_press));
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            CsLog.logInfo("KTCS", "LinkButton Action = Up");
            this.iconView.setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.icon_bubble_more));
        }
        // Every action returns false, leaving the event for the touched view's click listener.
        return false;
    }
}

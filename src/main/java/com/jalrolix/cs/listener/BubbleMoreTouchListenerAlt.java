/*
 * Swaps the "more" icon in a chat list row between its pressed and normal drawables as a finger
 * touches and lifts, reading resources through the adapter's context.
 */
package com.jalrolix.cs.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.util.CsLog;

class BubbleMoreTouchListenerAlt implements View.OnTouchListener {
  final PlusSearchChatListAdapter holder;
  final ImageView icon;

  BubbleMoreTouchListenerAlt(PlusSearchChatListAdapter adapter, ImageView icon) {
    this.holder = adapter;
    this.icon = icon;
  }

  public boolean onTouch(View v, MotionEvent e) {
    int action = e.getAction();

    if (action == MotionEvent.ACTION_DOWN) {
      CsLog.logInfo("AcmeCS", "LinkButton Action = Down");
      this.icon.setImageDrawable(this.holder.context.getResources().getDrawable(R.drawable.icon_bubble_more_press));
    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      CsLog.logInfo("AcmeCS", "LinkButton Action = Up");
      this.icon.setImageDrawable(this.holder.context.getResources().getDrawable(R.drawable.icon_bubble_more));
    }
    // Returning false leaves the touch unconsumed, so click handling on the view still runs.
    return false;
  }
}

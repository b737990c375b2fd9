/*
 * Forwards touches on the chat list to PlusSearchActivity, using its chattingScrollListener
 * handler and hideInputViews directly.
 */
package com.jalrolix.cs.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the chat list cancels the pending notice message and hides the keyboard and the
 * sub-menu popup. The touch is not consumed, so the list still scrolls.
 */
class ChattingTouchListener
  implements View.OnTouchListener
{
  final PlusSearchActivity activity;

  ChattingTouchListener(PlusSearchActivity paramPlusSearchActivity)
  {
    this.activity = paramPlusSearchActivity;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Only messages with what 0 are removed; other messages pending on that handler remain.
    this.activity.chattingScrollListener.removeMessages(0);
    this.activity.hideInputViews();
    return false;
  }
}

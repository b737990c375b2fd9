/*
 * Consumes every touch on the view it is attached to, so that view's own touch handling and clicks
 * never run.
 */
package com.jalrolix.cs.common;

import android.view.MotionEvent;
import android.view.View;

class ActionBarTouchBlocker implements View.OnTouchListener {
  final CommonActionBarView actionBar;
  ActionBarTouchBlocker(CommonActionBarView a) { actionBar = a; }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return true;
  }
}

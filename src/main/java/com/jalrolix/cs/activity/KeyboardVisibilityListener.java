/*
 * On every global layout pass, measures how much of the root view lies below the visible window
 * frame. More than 100 pixels counts as an open keyboard, which updates the activity's flag and
 * keyboard height.
 */
package com.jalrolix.cs.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final PlusSearchActivity activity;
  final View view;
  
  KeyboardVisibilityListener(PlusSearchActivity paramPlusSearchActivity, View paramView)
  {
    this.activity = paramPlusSearchActivity;
    this.view = paramView;
  }
  
  @Override
  public void onGlobalLayout()
  {
    Rect localRect = new Rect();
    this.view.getWindowVisibleDisplayFrame(localRect);
    // height of the screen area hidden below the visible frame (the soft keyboard)
    int i = this.view.getRootView().getHeight() - localRect.bottom;
    // loadingPosition holds the hidden height from the previous pass. A drop of more than 50, e.g.
    // from 800 to 0 when the keyboard closes, dismisses the popup.
    if (this.activity.loadingPosition - i > 50) {
      this.activity.popupWindow.dismiss();
    }
    this.activity.loadingPosition = i;
    // isRequesting is the keyboard state that PlusSearchClickListener reads to decide whether the
    // emoticon footer is shown.
    if (i > 100)
    {
      this.activity.isRequesting = true;
      this.activity.applyKeyboardHeight(i);
    }
    else
    {
      this.activity.isRequesting = false;
    }
  }
}

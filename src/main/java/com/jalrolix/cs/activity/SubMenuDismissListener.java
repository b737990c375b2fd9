/*
 * When the popup this listener is registered on is dismissed, by any path, sets the emoticon
 * footer of PlusSearchActivity to GONE.
 */
package com.jalrolix.cs.activity;

import android.view.View;
import android.widget.PopupWindow;

class SubMenuDismissListener
  implements PopupWindow.OnDismissListener
{
  final PlusSearchActivity activity;
  
  SubMenuDismissListener(PlusSearchActivity paramPlusSearchActivity)
  {
    this.activity = paramPlusSearchActivity;
  }
  
  @Override
  public void onDismiss()
  {
    this.activity.emoticonFooter.setVisibility(View.GONE);
  }
}

/*
 * A callback that resets PlusSearchActivity's sub-menu button to its open drawable, the same image
 * PlusSearchClickListener sets when the popup closes.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.R;
import com.jalrolix.cs.ui.ActionCallback;

class PlusSearchSubMenuIconOpener
  implements ActionCallback
{
  final PlusSearchActivity activity;
  
  PlusSearchSubMenuIconOpener(PlusSearchActivity paramPlusSearchActivity)
  {
    this.activity = paramPlusSearchActivity;
  }
  
  @Override
  public void onAction()
  {
    this.activity.subMenuButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.selector_plussearch_iv_submenu_open));
  }
}

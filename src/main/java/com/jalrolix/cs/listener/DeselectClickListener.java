/*
 * On click, tells the adapter's listener that the row at the stored position is now unchecked.
 */
package com.jalrolix.cs.listener;

import android.view.View;

class DeselectClickListener implements View.OnClickListener {
  final PlusSearchChatListAdapter holder;
  /**
   * Fixed at construction, so the listener always reports the row it was created for.
   */
  final int position;

  DeselectClickListener(PlusSearchChatListAdapter adapter,  int position) {
    this.holder = adapter;
    this.position = position;
  }

  public void onClick(View v) {

    holder.listener.onItemChecked(position, false);
  }
}

/*
 * Opens a link from a chat row. The link's title and URL are read from the adapter's chat list at
 * the stored row and link indexes and passed to the listener's onConfirmed.
 */
package com.jalrolix.cs.listener;

import android.view.View;


class LinkClickListener implements View.OnClickListener {
    final PlusSearchChatListAdapter adapter;
    final int itemPosition;
    final int linkIndex;

    LinkClickListener(PlusSearchChatListAdapter obj, int itemPosition, int linkIndex) {
        this.adapter = obj;
        this.itemPosition = itemPosition;
        this.linkIndex = linkIndex;
    }

    @Override
    public void onClick(View v) {
        // Both values are looked up at tap time, so the indexes must still be in range in the list
        // then.
        this.adapter.listener.onConfirmed(this.adapter.chattingList.get(this.itemPosition).getArrayList_link().get(this.linkIndex).getLinkTitle(), this.adapter.chattingList.get(this.itemPosition).getArrayList_link().get(this.linkIndex).getLinkUrl());
    }
}

package com.jalrolix.cs.listener;

import android.view.View;

import com.jalrolix.cs.manager.dto.PlusSearchChattingDto;
import com.jalrolix.cs.manager.dto.PlusSearchLinkDto;

/**
 * Link tap in a chat item; title and URL are looked up at click time.
 */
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
        // Both indexes must still be valid in chattingList and its link list when tapped, or get
        // throws.
        this.adapter.listener.onConfirmed(((PlusSearchLinkDto) ((PlusSearchChattingDto) this.adapter.chattingList.get(this.itemPosition)).getArrayList_link().get(this.linkIndex)).getLinkTitle(), ((PlusSearchLinkDto) ((PlusSearchChattingDto) this.adapter.chattingList.get(this.itemPosition)).getArrayList_link().get(this.linkIndex)).getLinkUrl());
    }
}

/*
 * Passes the title and URL of one link in a multiple-contents item to the adapter listener's
 * onConfirmed when the link is tapped.
 */
package com.jalrolix.cs.listener;

import android.view.View;

import com.jalrolix.cs.manager.dto.PlusSearchMultipleContentsDto;

class LinkItemClickListener implements View.OnClickListener {
    final PlusSearchChatListAdapter adapter;
    final PlusSearchMultipleContentsDto contentsDto;
    final int linkIndex;

    LinkItemClickListener(PlusSearchChatListAdapter plusSearchChatListAdapter, PlusSearchMultipleContentsDto plusSearchMultipleContentsDto, int linkIndex) {
        this.adapter = plusSearchChatListAdapter;
        this.contentsDto = plusSearchMultipleContentsDto;
        this.linkIndex = linkIndex;
    }

    @Override
    public void onClick(View v) {
        // Unlike the chat-row link listener, this one reads the link list from the DTO captured at
        // construction, indexed by linkIndex, rather than from the adapter's chat list.
        this.adapter.listener.onConfirmed(this.contentsDto.getArrayList_link().get(this.linkIndex).getLinkTitle(), this.contentsDto.getArrayList_link().get(this.linkIndex).getLinkUrl());
    }
}

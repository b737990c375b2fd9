/*
 * Handles a tap on a keyword suggestion by sending that suggestion's keyword to the adapter
 * listener's onCancelled callback.
 */
package com.jalrolix.cs.listener;

import android.view.View;

import com.jalrolix.cs.manager.dto.PlusSearchKeywordSearchDto;

class KeywordClickListener implements View.OnClickListener {
    final PlusSearchChatListAdapter adapter;
    final PlusSearchKeywordSearchDto keywordDto;

    KeywordClickListener(PlusSearchChatListAdapter plusSearchChatListAdapter, PlusSearchKeywordSearchDto plusSearchKeywordSearchDto) {
        this.adapter = plusSearchChatListAdapter;
        this.keywordDto = plusSearchKeywordSearchDto;
    }

    @Override
    public void onClick(View view) {
        // The keyword comes from the DTO captured when the listener was built, not from the
        // adapter's chat list.
        this.adapter.listener.onCancelled(this.keywordDto.getKeyword());
    }
}

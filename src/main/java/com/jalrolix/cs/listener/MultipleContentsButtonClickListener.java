/*
 * Turns a tap on a button inside a multiple-contents item into a selection. The button's title is
 * read from the DTO captured at construction, logged, and passed to the adapter listener's
 * onSelected.
 */
package com.jalrolix.cs.listener;

import android.view.View;

import com.jalrolix.cs.manager.dto.PlusSearchMultipleContentsDto;
import com.jalrolix.cs.util.CsLog;

class MultipleContentsButtonClickListener implements View.OnClickListener {
    final PlusSearchChatListAdapter adapter;
    final PlusSearchMultipleContentsDto contentsDto;
    final int buttonIndex;

    MultipleContentsButtonClickListener(PlusSearchChatListAdapter plusSearchChatListAdapter, PlusSearchMultipleContentsDto plusSearchMultipleContentsDto, int buttonIndex) {
        this.adapter = plusSearchChatListAdapter;
        this.contentsDto = plusSearchMultipleContentsDto;
        this.buttonIndex = buttonIndex;
    }

    @Override
    public void onClick(View v) {
        CsLog.logInfo("KTCS", "PlusSearchMultipleContentsRecyclerViewAdapter btn click event = " + this.contentsDto.getArrayList_button().get(this.buttonIndex).getButtonTitle());
        // The title is read again here rather than stored, so it reflects the DTO's button list at
        // tap time; buttonIndex must be in range then.
        this.adapter.listener.onSelected(this.contentsDto.getArrayList_button().get(this.buttonIndex).getButtonTitle());
    }
}

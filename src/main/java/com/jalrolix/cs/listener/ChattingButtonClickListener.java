/*
 * Turns a tap on an option button in a chat list row into a selection. It looks up the button's
 * title through the adapter's chat list at click time and hands that title to the adapter's
 * listener.
 */
package com.jalrolix.cs.listener;

import android.view.View;

import com.jalrolix.cs.util.CsLog;

class ChattingButtonClickListener implements View.OnClickListener {
    final PlusSearchChatListAdapter adapter;
    final int itemPosition;
    final int buttonIndex;

    ChattingButtonClickListener(PlusSearchChatListAdapter obj, int itemPosition, int buttonIndex) {
        this.adapter = obj;
        this.itemPosition = itemPosition;
        this.buttonIndex = buttonIndex;
    }

    @Override
    public void onClick(View v) {
        // The row and button indexes are fixed at construction. The title is read at tap time, so
        // both indexes must still be valid in the list when the button is tapped.
        CsLog.logInfo("KTCS", "btn click event = " + this.adapter.chattingList.get(this.itemPosition).getArrayList_optionButton().get(this.buttonIndex).getButtonTitle());
        this.adapter.listener.onSelected(this.adapter.chattingList.get(this.itemPosition).getArrayList_optionButton().get(this.buttonIndex).getButtonTitle());
    }
}

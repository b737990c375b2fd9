/*
 * Reports a collapse tap for one list row by calling the adapter listener's onItemChecked with the
 * row's position and false.
 */
package com.jalrolix.cs.listener;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {
    final PlusSearchChatListAdapter adapter;
    final int position;

    CollapseClickListener(PlusSearchChatListAdapter plusSearchChatListAdapter, int position) {
        this.adapter = plusSearchChatListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Passing false marks a collapse; the expand listener sends true for the same callback.
        this.adapter.listener.onItemChecked(this.position, false);
    }
}

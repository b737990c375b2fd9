/*
 * Reports an expand tap for one list row by calling the adapter listener's onItemChecked with the
 * row's position and true.
 */
package com.jalrolix.cs.listener;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final PlusSearchChatListAdapter adapter;
    final int position;

    ExpandClickListener(PlusSearchChatListAdapter plusSearchChatListAdapter, int position) {
        this.adapter = plusSearchChatListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onItemChecked(this.position, true);
    }
}

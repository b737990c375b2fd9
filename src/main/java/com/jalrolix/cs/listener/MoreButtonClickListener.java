/*
 * Handles a tap on a multiple-contents more button by logging the row position at error level; it
 * calls no other code.
 */
package com.jalrolix.cs.listener;

import android.view.View;

import com.jalrolix.cs.util.CsLog;

class MoreButtonClickListener implements View.OnClickListener {
    final PlusSearchChatListAdapter adapter;
    final int position;

    MoreButtonClickListener(PlusSearchChatListAdapter plusSearchChatListAdapter, int position) {
        this.adapter = plusSearchChatListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The logged position is the one fixed when the listener was built.
        CsLog.logError("KTCS", "MULTIPLE CONTENTS MORE BUTTON pos = " + this.position);
    }
}

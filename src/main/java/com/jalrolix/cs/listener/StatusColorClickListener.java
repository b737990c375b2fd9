/*
 * Marks a settings row as selected, reports its position to the adapter's listener, and then
 * refreshes the list so getView redraws the highlight.
 */
package com.jalrolix.cs.listener;

import android.view.View;

class StatusColorClickListener implements View.OnClickListener {
    final SettingSelectAdapter adapter;
    final int position;

    StatusColorClickListener(SettingSelectAdapter settingSelectAdapter, int position) {
        this.adapter = settingSelectAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The selection is stored before notifyDataSetChanged so the rebound rows pick up the new
        // highlight.
        this.adapter.selectedPosition = this.position;
        this.adapter.listener.onItemSelected(this.position);
        this.adapter.notifyDataSetChanged();
    }
}

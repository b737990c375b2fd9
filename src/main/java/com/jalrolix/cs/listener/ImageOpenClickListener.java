/*
 * Opens the full image screen for a URL captured at construction when a bubble image is tapped,
 * and launches it through the adapter's activity.
 */
package com.jalrolix.cs.listener;

import android.content.Intent;
import android.view.View;

import com.jalrolix.cs.activity.PlusSearchActivity;
import com.jalrolix.cs.activity.PlusSearchImageActivity;

class ImageOpenClickListener implements View.OnClickListener {
    final PlusSearchChatListAdapter adapter;
    final String imageUrl;

    ImageOpenClickListener(PlusSearchChatListAdapter plusSearchChatListAdapter, String str) {
        this.adapter = plusSearchChatListAdapter;
        this.imageUrl = str;
    }

    @Override
    public void onClick(View view) {
        // With no activity on the adapter, the tap does nothing. Otherwise the activity is cast to
        // PlusSearchActivity to start the intent.
        if (this.adapter.activity != null) {
            Intent intent = new Intent(PlusSearchImageActivity.createIntent(this.adapter.context, this.imageUrl));
            // The intent built by PlusSearchImageActivity.createIntent is copied, and
            // FLAG_ACTIVITY_NEW_TASK is set on the copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((PlusSearchActivity) this.adapter.activity).startActivity(intent);
        }
    }
}

/*
 * Shows the send button only while the activity's input field holds text, checking after each
 * change and cancelling the pending scroll message 0 on every edit.
 */
package com.jalrolix.cs.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalrolix.cs.util.CsLog;

class SearchTextWatcher
    implements TextWatcher {
    final PlusSearchActivity activity;

    SearchTextWatcher(PlusSearchActivity paramPlusSearchActivity) {
        this.activity = paramPlusSearchActivity;
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int start, int before, int count) {
        CsLog.logError("ACMECS", "onTextChanged data = " + this.activity.inputEditText.getText().toString());
        // The length is read from the field, not from paramCharSequence. For example, deleting the
        // last character gives length 0, and the button is set to GONE, which also frees its
        // layout space.
        if (this.activity.inputEditText.getText().toString().length() > 0)
            this.activity.sendButton.setVisibility(View.VISIBLE);
        else
            this.activity.sendButton.setVisibility(View.GONE);
        this.activity.chattingScrollListener.removeMessages(0);
    }
}

/*
 * TextWatcher that acts only in onTextChanged; the before and after callbacks do nothing.
 */
package com.jalrolix.cs.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Hands each change of the field's text to the callback, with the field.
 */
class ClearableTextWatcher implements TextWatcher {
    final EditText field;
    final InputCallback callback;

    ClearableTextWatcher(EditText field, InputCallback callback) {
        this.field = field;
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the field's whole current text, not just the changed range. The callback also fires
        // for programmatic setText.
        callback.onInput(field, s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

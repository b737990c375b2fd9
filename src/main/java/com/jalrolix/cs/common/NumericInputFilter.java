/*
 * InputFilter for an EditText that strips every non-digit from each inserted range.
 */
package com.jalrolix.cs.common;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only the digits 0-9 of the typed or pasted text through.
 */
class NumericInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // For example, pasting "12-34" keeps "1234" and returns it. Typing "7" keeps every
        // character, so null is returned and the edit goes through unchanged.
        StringBuilder digits = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        // null keeps the source as it is
        return digits.length() == end - start ? null : digits;
    }
}

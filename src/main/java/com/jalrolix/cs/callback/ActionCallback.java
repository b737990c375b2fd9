/*
 * Callback for item check changes, a selected code, a confirmation carrying two strings, and a
 * cancellation with a reason.
 */
package com.jalrolix.cs.callback;

public interface ActionCallback {
    void onItemChecked(int position, boolean isChecked);
    void onSelected(String code);
    void onConfirmed(String data1, String data2);
    void onCancelled(String reason);
}

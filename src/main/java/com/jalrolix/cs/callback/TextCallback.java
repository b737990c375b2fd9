/*
 * Callback that receives a single string value.
 */
package com.jalrolix.cs.callback;

public interface TextCallback {
    void onText(String value);
}

/*
 * Receives the logout popup's outcome: a cancel, or a confirm with the checkbox state.
 */
package com.jalrolix.cs.common;

public interface EasyLoginCallback {
    void onCancel();

    void onConfirm(boolean checkState);
}

/*
 * Receives DecisionPopup's outcome: onConfirm from the confirm button, onCancel from the cancel
 * button or the back key.
 */
package com.jalrolix.cs.common;

public interface DecisionPopupListener {
    void onConfirm();

    void onCancel();
}

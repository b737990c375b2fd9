/*
 * Receives AlarmPopup's single outcome, from the confirm button or the back key.
 */
package com.jalrolix.cs.common;

public interface AlarmPopupListener {
    void onConfirm();
}

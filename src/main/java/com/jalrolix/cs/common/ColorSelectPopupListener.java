/*
 * Receives the picked row index from StatusBarColorSelectPopup, or onCancel from its cancel button
 * or the back key.
 */
package com.jalrolix.cs.common;

public interface ColorSelectPopupListener {
    void onColorSelected(int index);

    void onCancel();
}

/*
 * Receives the notice popup's confirm with the checkbox state, and its close.
 */
package com.jalrolix.cs.common;

public interface SystemNoticeCallback {
	public void onConfirm(boolean isChecked);
	public void onClose();
}

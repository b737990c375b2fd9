/*
 * Receives the consent popup's confirm, its cancel, and its dismissal with the checkbox state.
 */
package com.jalrolix.cs.common;

public interface SimpleCheckCallback {
	public void onConfirm();
	public void onDismiss(boolean isChecked);
	public void onCancel();
}

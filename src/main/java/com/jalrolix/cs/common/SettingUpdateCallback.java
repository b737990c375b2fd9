/*
 * Receives the settings popup's close or edit choice.
 */
package com.jalrolix.cs.common;

public interface SettingUpdateCallback {
	public void onClose();
	public void onEdit();
}

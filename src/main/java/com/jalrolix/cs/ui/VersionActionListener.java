/*
 * Receives which store update was chosen in VersionInfoView.
 */
package com.jalrolix.cs.ui;

public interface VersionActionListener {
	void onOneStoreUpdate();
	void onGoogleUpdate();
}

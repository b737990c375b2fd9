/*
 * Callbacks that AppUpdatePopup's click listeners invoke for the two store choices and for close.
 */
package com.jalrolix.cs.common;

public interface AppUpdateListener {
  void onGooglePlayClick();
  void onOneStoreClick();
  void onCloseClick();
}

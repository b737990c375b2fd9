/*
 * Callbacks that BarcodePopup's click listeners and back press invoke for each popup action.
 */
package com.jalrolix.cs.common;

public interface BarcodePopupListener {
  void onBenefitGuideClick();
  void onUsageHistoryClick();
  void onMobileCardApplyClick();
  void onLoginClick();
  void onCloseClick();
}

/*
 * Callbacks an action bar sends when its back, cancel, menu or search button is pressed.
 */
package com.jalrolix.cs.common;

public interface ActionBarListener {
  /** 액션바의 뒤로가기 버튼 */
  void onBackClick();
  /** 액션바의 취소 버튼 */
  void onCancelClick();
  
  /** 액션바의 메뉴버튼 */
  void onMenuClick();
  /** 액션바의 검색버튼 */
  void onSearchClick();
}

/*
 * Choices for the action bar's right button: none, menu, delete or search.
 */
package com.jalrolix.cs.common;

public enum ActionBarRightButtonType {
  NONE,         // 없음
  MENU,         // 메뉴 버튼
  DELETE,       // 삭제 버튼
  SEARCH        // 검색 버튼
}

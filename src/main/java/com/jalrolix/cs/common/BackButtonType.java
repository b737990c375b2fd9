/*
 * Choices for the action bar's left button: hidden, back arrow or cancel.
 */
package com.jalrolix.cs.common;

public enum BackButtonType {
  NONE,   // 보이지 않음
  BACK,   // < 뒤로가기
  CANCEL  // 취소
}

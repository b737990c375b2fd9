package com.jalrolix.cs.common;

/**
 * 확인 버턴을 클릭하였을 경우
 */
public interface ConfirmListener {

  /**
   * 확인 버튼 클릭시 액션
   */
  public void onConfirm();
  
}

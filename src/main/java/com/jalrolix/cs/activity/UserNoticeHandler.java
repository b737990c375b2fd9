/*
 * A Handler whose every message sets bool_isTimeoutRowAdded to true and then sends the fixed
 * user-notice text as chat data with false as the second argument. The flag is set first, so it
 * already holds when the send runs.
 */
package com.jalrolix.cs.activity;

import android.os.Handler;
import android.os.Message;

public class UserNoticeHandler
  extends Handler
{
  final PlusSearchActivity activity;
  
  public UserNoticeHandler(PlusSearchActivity paramPlusSearchActivity)
  {
    this.activity = paramPlusSearchActivity;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    this.activity.bool_isTimeoutRowAdded = true;
    this.activity.sendChattingData("플러스 검색 USER NOTICE", false);
  }
}

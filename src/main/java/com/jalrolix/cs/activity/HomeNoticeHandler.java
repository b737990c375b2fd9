/*
 * A Handler whose every message, whatever its what or payload, makes PlusSearchActivity send the
 * fixed home text as chat data with false as the second argument.
 */
package com.jalrolix.cs.activity;

import android.os.Handler;
import android.os.Message;

public class HomeNoticeHandler
  extends Handler
{
  final PlusSearchActivity activity;
  
  public HomeNoticeHandler(PlusSearchActivity paramPlusSearchActivity)
  {
    this.activity = paramPlusSearchActivity;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    this.activity.sendChattingData("플러스 검색 HOME", false);
  }
}

/*
 * Handles request failures for PlusSearchActivity by tag. Three of the four callbacks only log and
 * call loadWithTimeout. onCodeRetry instead builds a fresh list holding a timeout row, shows the
 * blocking dialog with no callback, and calls sendServerRequest with that list and true. Tag -1
 * skips all of this and only logs.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.NetworkErrorCallback;
import com.jalrolix.cs.manager.datamanager.listener.DataSource;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.dto.PlusSearchChattingDto;
import com.jalrolix.cs.manager.dto.PlusSearchRow;
import com.jalrolix.cs.util.CsLog;

import java.util.ArrayList;

class PlusSearchErrorCallback
  implements ErrorHandler
{
  final PlusSearchActivity activity;
  
  PlusSearchErrorCallback(PlusSearchActivity paramPlusSearchActivity)
  {
    this.activity = paramPlusSearchActivity;
  }
  
  @Override
  public void onCodeFailed(int tag)
  {
    CsLog.logError("ACMECS", "PlusSearchActivity onInterrupted() tag = " + tag);
    if (tag != -1) {
      this.activity.loadWithTimeout(tag);
    }
  }
  
  @Override
  public void onCodeIgnored(int tag)
  {
    CsLog.logError("ACMECS", "PlusSearchActivity onServerError() tag = " + tag);
    if (tag != -1) {
      this.activity.loadWithTimeout(tag);
    }
  }
  
  @Override
  public void onCodeRetry(int tag)
  {
    CsLog.logError("ACMECS", "PlusSearchActivity onTimeout() tag = " + tag);
    if (tag != -1)
    {
      // The tag takes the place of the start index that PlusSearchDataListener passes as the first
      // argument of sendServerRequest.
      ArrayList<PlusSearchChattingDto> localArrayList = new ArrayList<>();
      PlusSearchRow.AddTimeoutRow(this.activity, localArrayList);
      // The cast fixes which showBlockingDialog overload the null argument resolves to.
      this.activity.showBlockingDialog((NetworkErrorCallback) null);
      this.activity.sendServerRequest(tag, localArrayList, true);
    }
  }
  
  @Override
  public void onSourceFailed(DataSource paramDataSource, String code, int tag)
  {
    CsLog.logError("ACMECS", "PlusSearchActivity onDataSrcAccessFailException() tag = " + tag);
    if (tag != -1) {
      this.activity.loadWithTimeout(tag);
    }
  }
}

/*
 * Holds a batch of rows, their start index in chattingList and the timeout flag. When run from any
 * thread, it hands them to a PlusSearchRowsDispatcher through runOnUiThread, so chattingList is
 * only written on the UI thread.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.manager.dto.PlusSearchChattingDto;

import java.util.ArrayList;

class PlusSearchRowsUpdater
  implements Runnable
{
  final PlusSearchActivity activity;
  final ArrayList<PlusSearchChattingDto> rows;
  final int startIndex;
  final boolean addTimeoutRow;
  
  PlusSearchRowsUpdater(PlusSearchActivity paramPlusSearchActivity, ArrayList<PlusSearchChattingDto> rows, int startIndex, boolean addTimeoutRow)
  {
    this.activity = paramPlusSearchActivity;
    this.rows = rows;
    this.startIndex = startIndex;
    this.addTimeoutRow = addTimeoutRow;
  }
  
  @Override
  public void run()
  {
    this.activity.runOnUiThread(new PlusSearchRowsDispatcher(this));
  }
}

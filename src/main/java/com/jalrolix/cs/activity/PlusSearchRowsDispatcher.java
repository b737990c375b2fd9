/*
 * On the UI thread, writes a batch of server rows into the activity's chattingList and then
 * redraws the list, with each row's input type deciding what happens. Rows of types 1 to 3 and of
 * unknown types replace the entry at startIndex plus the row's index. Type 4 builds the sub-menu
 * from the row's option buttons instead, and type 5 reports a data error at startIndex.
 * bool_isTimeoutRowAdded ends up matching the last row processed, unless addTimeoutRow forces it
 * to true.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.manager.dto.PlusSearchSubMenuDto;
import com.jalrolix.cs.util.CsLog;

import java.util.ArrayList;

class PlusSearchRowsDispatcher
  implements Runnable
{
  final PlusSearchRowsUpdater params;
  
  PlusSearchRowsDispatcher(PlusSearchRowsUpdater paramPlusSearchRowsUpdater)
  {
    this.params = paramPlusSearchRowsUpdater;
  }
  
  @Override
  public void run()
  {
    for (int i = 0; i < this.params.rows.size(); i++)
    {
      // set replaces an existing entry, so chattingList must already hold index startIndex + i.
      // For example, startIndex 4 with three rows writes indexes 4, 5 and 6.
      if (this.params.rows.get(i).getInputType() == 1)
      {
        CsLog.logInfo("ACMECS", "ServerDataReceive inputType PLUSSEARCH_INPUT_ROW_INTRO_1");
        this.params.activity.chattingList.set(this.params.startIndex + i, this.params.rows.get(i));
        // Message 0 is removed first so only one delayed scroll is ever pending: each type 1 row
        // restarts the 5000 ms timer instead of adding a second one.
        this.params.activity.chattingScrollListener.removeMessages(0);
        this.params.activity.chattingScrollListener.sendEmptyMessageDelayed(0, 5000L);
        this.params.activity.bool_isTimeoutRowAdded = true;
      }
      else if (this.params.rows.get(i).getInputType() == 2)
      {
        CsLog.logInfo("ACMECS", "ServerDataReceive inputType PLUSSEARCH_INPUT_ROW_INTRO_2");
        this.params.activity.chattingList.set(this.params.startIndex + i, this.params.rows.get(i));
        this.params.activity.bool_isTimeoutRowAdded = true;
      }
      else if (this.params.rows.get(i).getInputType() == 3)
      {
        CsLog.logInfo("ACMECS", "ServerDataReceive inputType PLUSSEARCH_INPUT_ROW_N_SECOND_DELAYED");
        this.params.activity.chattingList.set(this.params.startIndex + i, this.params.rows.get(i));
        this.params.activity.bool_isTimeoutRowAdded = true;
      }
      else if (this.params.rows.get(i).getInputType() == 4)
      {
        CsLog.logInfo("ACMECS", "ServerDataReceive inputType PLUSSEARCH_INPUT_ROW_SUBMENU");
        if (this.params.rows.get(i).getArrayList_optionButton() != null)
        {
          // sub menu entries built from the row's option button titles
          ArrayList localArrayList = new ArrayList();
          // Each option button yields one sub-menu entry that carries only its title. A row whose
          // button list is null never calls setSubMenu, so the current sub-menu stays.
          for (int m = 0; m < this.params.rows.get(i).getArrayList_optionButton().size(); m++)
          {
            PlusSearchSubMenuDto localPlusSearchSubMenuDto = new PlusSearchSubMenuDto();
            localPlusSearchSubMenuDto.setTitle(this.params.rows.get(i).getArrayList_optionButton().get(m).getButtonTitle());
            localArrayList.add(localPlusSearchSubMenuDto);
          }
          this.params.activity.setSubMenu(localArrayList);
        }
        this.params.activity.bool_isTimeoutRowAdded = true;
      }
      else if (this.params.rows.get(i).getInputType() == 5)
      {
        // Type 5 passes startIndex itself, not startIndex + i, and leaves chattingList untouched.
        this.params.activity.loadWithDataError(this.params.startIndex);
        this.params.activity.bool_isTimeoutRowAdded = true;
      }
      else
      {
        // Any other input type is an ordinary row and sets the timeout flag to false. An
        // ArrayIndexOutOfBoundsException from the write is logged and the loop goes on.
        try
        {
          this.params.activity.chattingList.set(this.params.startIndex + i, this.params.rows.get(i));
        }
        catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException)
        {
          CsLog.logError("ACMECS", "ArrayIndexOutOfBoundsException : " + localArrayIndexOutOfBoundsException);
        }
        this.params.activity.bool_isTimeoutRowAdded = false;
      }
    }
    // The list is redrawn once, after all rows. The forced flag is applied after the loop, so it
    // overrides whatever the last row set.
    this.params.activity.showChattingList(this.params.activity.chattingList);
    if (this.params.addTimeoutRow) {
      this.params.activity.bool_isTimeoutRowAdded = true;
    }
    CsLog.logDebug("ACMECS", "PlusSearchActivity ServerDataReceive bool_isTimeoutRowAdded = " + this.params.activity.bool_isTimeoutRowAdded);
  }
}

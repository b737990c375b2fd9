/*
 * Receives plus-search results for PlusSearchActivity through the data manager's callbacks and
 * routes each outcome using the request tag. A changed result whose chatting list has a non-null
 * first row goes to sendServerRequest, with that row's position as the start index and false as
 * the last argument. A missing or empty result becomes loadWithDataError; unchanged and
 * business-error outcomes become loadWithTimeout. Tag -1 suppresses both failure calls.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.dto.PlusSearchDto;
import com.jalrolix.cs.util.CsLog;

class PlusSearchDataListener
  extends KTDataManager.PlusSearchDcl
{
  final PlusSearchActivity activity;
  
  PlusSearchDataListener(PlusSearchActivity paramPlusSearchActivity, ErrorHandler paramErrorHandler)
  {
    super(paramErrorHandler);
    this.activity = paramPlusSearchActivity;
  }
  
  public void handleSearchResult(PlusSearchDto paramPlusSearchDto)
  {
    CsLog.logWarning("ACMECS", "PlusSearchActivity plusSearchDcl onDataChanged");
    // The checks short-circuit in order, so a null dto or list never reaches size() or get(0). An
    // empty list or a null first row also falls to the else branch.
    if ((paramPlusSearchDto != null) && (paramPlusSearchDto.getArrayList_chatting() != null) && (paramPlusSearchDto.getArrayList_chatting().size() != 0) && (paramPlusSearchDto.getArrayList_chatting().get(0) != null))
    {
      CsLog.logWarning("ACMECS", "PlusSearchActivity plusSearchDcl onDataChanged position = " + paramPlusSearchDto.getArrayList_chatting().get(0).getPosition());
      CsLog.logWarning("ACMECS", "PlusSearchActivity plusSearchDcl onDataChanged data = " + paramPlusSearchDto.toString());
      // Only the first row's position becomes the start index; the rest of the list is passed on
      // as it is.
      this.activity.sendServerRequest(paramPlusSearchDto.getArrayList_chatting().get(0).getPosition(), paramPlusSearchDto.getArrayList_chatting(), false);
    }
    else
    {
      CsLog.logError("ACMECS", "PlusSearchActivity plusSearchDcl onDataChanged data is null");
      if (getTag() != -1) {
        this.activity.loadWithDataError(getTag());
      }
    }
  }
  
  @Override
  public void onDataChanged(Object data)
  {
    handleSearchResult((PlusSearchDto)data);
  }
  
  @Override
  public void onDataNotChanged()
  {
    CsLog.logWarning("ACMECS", "PlusSearchActivity plusSearchDcl onDataNotChanged");
    if (getTag() != -1) {
      this.activity.loadWithTimeout(getTag());
    }
  }
  
  @Override
  public void onServerResponseBizError(String errorMessage)
  {
    CsLog.logError("ACMECS", "PlusSearchActivity plusSearchDcl onServerResponseBizError errorMsg = " + errorMessage.toString());
    if (getTag() != -1) {
      this.activity.loadWithTimeout(getTag());
    }
  }
}

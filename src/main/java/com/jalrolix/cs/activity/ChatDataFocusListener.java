/*
 * When the chat input field's focus changes, hides the emoticon footer and dismisses the sub-menu
 * popup of PlusSearchActivity.
 */
package com.jalrolix.cs.activity;

import android.view.View;

import com.jalrolix.cs.R;
import com.jalrolix.cs.util.CsLog;

class ChatDataFocusListener
  implements View.OnFocusChangeListener
{
  final PlusSearchActivity activity;
  
  ChatDataFocusListener(PlusSearchActivity paramPlusSearchActivity)
  {
    this.activity = paramPlusSearchActivity;
  }
  
  @Override
  public void onFocusChange(View paramView, boolean paramBoolean)
  {
    // paramBoolean is never read, so the footer and popup close both when the field gains focus
    // and when it loses it. Other view ids fall to default and do nothing.
    switch (paramView.getId())
    {
    case R.id.activity_plussearch_et_chatdata:
      this.activity.emoticonFooter.setVisibility(View.GONE);
      this.activity.popupWindow.dismiss();
      CsLog.logDebug("ACMECS", "onFocusChangeListener - editText on Focus");
      break;
    default:
      break;
    }
  }
}

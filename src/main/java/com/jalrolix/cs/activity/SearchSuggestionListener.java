/*
 * Handles a chosen suggestion text. It first cancels the pending scroll message. A non-null text
 * that checkClickEnabled allows is then tracked, and it either opens the search URL with no
 * keyword or is sent as chat data.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.callback.TextCallback;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class SearchSuggestionListener
  implements TextCallback
{
  final PlusSearchActivity activity;
  
  SearchSuggestionListener(PlusSearchActivity paramPlusSearchActivity)
  {
    this.activity = paramPlusSearchActivity;
  }
  
  @Override
  public void onText(String text)
  {
    this.activity.chattingScrollListener.removeMessages(0);
    if ((text != null) && (this.activity.checkClickEnabled()))
    {
      TrackingHelper.trackClickEvent("^APP^ACME고객센터5.0^톡검색", "^플러스버튼^" + text, PackageUtil.getVersionName(this.activity));
      // Only an exact match of this one label calls openSearchUrl(null); any other text, even a
      // similar one, is sent as a chat message.
      if (text.equals("키워드 검색으로 찾아보기")) {
        this.activity.openSearchUrl(null);
      } else {
        this.activity.sendChattingData(text, true);
      }
    }
  }
}

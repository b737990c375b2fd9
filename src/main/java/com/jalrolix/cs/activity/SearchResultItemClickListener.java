package com.jalrolix.cs.activity;

import android.view.View;
import android.widget.AdapterView;

class SearchResultItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PlusSearchActivity activity;
  
  SearchResultItemClickListener(PlusSearchActivity paramPlusSearchActivity)
  {
    this.activity = paramPlusSearchActivity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long id)
  {
    // A tap on any result only calls hideInputViews; the position and id are unused.
    this.activity.hideInputViews();
  }
}

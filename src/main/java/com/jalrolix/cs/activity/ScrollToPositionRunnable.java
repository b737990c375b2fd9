/*
 * When run, scrolls the activity's chat list view to a fixed row, reaching the activity through
 * the ButtonLinkPressListener that posted it.
 */
package com.jalrolix.cs.activity;

class ScrollToPositionRunnable
  implements Runnable
{
  final ButtonLinkPressListener parent;
  final int position;
  
  ScrollToPositionRunnable(ButtonLinkPressListener paramButtonLinkPressListener, int position)
  {
    this.parent = paramButtonLinkPressListener;
    this.position = position;
  }
  
  @Override
  public void run()
  {
    this.parent.activity.chattingListView.setSelection(this.position);
  }
}

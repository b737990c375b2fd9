package com.jalrolix.cs.activity;

/**
 * Posted by ButtonLinkPressListener to select a row once the refreshed list has been handled.
 */
class ScrollToPositionRunnable
  implements Runnable
{
  final ButtonLinkPressListener parent;
  final int position;
  
  ScrollToPositionRunnable(ButtonLinkPressListener paramButtonLinkPressListener, int paramInt)
  {
    this.parent = paramButtonLinkPressListener;
    this.position = paramInt;
  }
  
  @Override
  public void run()
  {
    this.parent.activity.chattingListView.setSelection(this.position);
  }
}

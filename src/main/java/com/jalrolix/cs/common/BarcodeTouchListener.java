/*
 * Swaps the usage history layout's background between pressed and normal drawables as a finger
 * goes down and up. Returning false lets the click listener still handle the tap.
 */
package com.jalrolix.cs.common;

import android.view.MotionEvent;
import android.view.View;

import com.jalrolix.cs.R;

/**
 * 사용내역 조회 레이아웃의 눌림 상태에 따라 배경을 바꾼다.
 */
class BarcodeTouchListener implements View.OnTouchListener {
  final BarcodePopup barcodePopup;
  BarcodeTouchListener(BarcodePopup p) { barcodePopup = p; }

  @Override
  public boolean onTouch(View v, MotionEvent ev) {
    int action = ev.getAction();
    
    // Any other action, such as a move, changes nothing.
    switch (action) { 
    case MotionEvent.ACTION_DOWN:
      barcodePopup.usageSearchLayout.setBackgroundDrawable(barcodePopup.context.getResources().getDrawable(R.drawable.icon_historylist_press));
      break;
    case MotionEvent.ACTION_UP:
      barcodePopup.usageSearchLayout.setBackgroundDrawable(barcodePopup.context.getResources().getDrawable(R.drawable.icon_historylist));
      break;
    }
    return false;
  }
}

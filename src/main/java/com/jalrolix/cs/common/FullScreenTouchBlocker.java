/*
 * Touch listener that consumes every event by returning true, so touches on the full-screen
 * overlay do not reach views beneath it.
 */
package com.jalrolix.cs.common;

import android.view.MotionEvent;
import android.view.View;

class FullScreenTouchBlocker implements View.OnTouchListener {
    final CommonAnimationFullScreen screen;

    FullScreenTouchBlocker(CommonAnimationFullScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 풀스크린 로딩 애니메이션 중 터치 차단
        return true;
    }
}

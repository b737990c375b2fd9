/*
 * Returning true from onTouch marks each touch as handled, so a view with this listener does no
 * touch handling of its own.
 */
package com.jalrolix.cs.activity;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final SubWebviewActivity activity;

    ConsumeTouchListener(SubWebviewActivity activityRef) {
        this.activity = activityRef;
    }

    // Swallows every touch event
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

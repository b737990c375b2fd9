/*
 * Slides SettingActivity's update view down out of sight over the given duration.
 * HideAnimationListener then sets it to GONE when the slide ends.
 */
package com.jalrolix.cs.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.jalrolix.cs.util.CsLog;

class HideViewRunnable implements Runnable {
    final SettingActivity activity;
    final int duration;
    
    HideViewRunnable(SettingActivity activity, int duration) {
        this.activity = activity;
        this.duration = duration;
    }

    @Override
    public void run() {
        // Runs only while the view is VISIBLE, so a second hide, or a hide after it is already
        // gone, does nothing.
        if (activity.updateView.getVisibility() == View.VISIBLE) {
            CsLog.logDebug("AcmeCS", "setViewAnimationDown");
            // The background goes away at once, while the view itself is still animating.
            activity.updateViewBackground.setVisibility(View.GONE);
            // The Y offset runs from 0 to 1.0 of the view's own height, so the view moves down by
            // exactly its height.
            TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            animation.setAnimationListener(new HideAnimationListener(this));
            
            animation.setFillAfter(true);
            animation.setDuration(duration);
            activity.updateView.startAnimation(animation);
        }
    }
}

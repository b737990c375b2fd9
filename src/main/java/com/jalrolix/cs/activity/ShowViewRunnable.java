/*
 * Slides SettingActivity's update view up into place over the given duration. It shows the
 * background at the same moment.
 */
package com.jalrolix.cs.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class ShowViewRunnable implements Runnable {
    final SettingActivity activity;
    final int duration;

    ShowViewRunnable(SettingActivity activity, int duration) {
        this.activity = activity;
        this.duration = duration;
    }

    @Override
    public void run() {
        // Runs only when the view is GONE, so showing it while it is already visible does not
        // restart the slide.
        if (activity.updateView.getVisibility() == View.GONE) {
            activity.updateViewBackground.setVisibility(View.VISIBLE);
            activity.updateView.setVisibility(View.VISIBLE);
            // The Y offset runs from 1.0 of the view's height down to 0, so the view starts one
            // full height below its resting place and moves up.
            TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);                  
            animation.setAnimationListener(new ShowAnimationListener(this));
            
            animation.setFillAfter(true);
            animation.setDuration(duration);
            activity.updateView.startAnimation(animation);
        }
    }

}

/*
 * Chains CommonAnimationFullScreen's frame queue. Each finished animation starts the next queued
 * frame, and the end of the last one notifies userActionListener if it is set. Start and repeat
 * events are ignored.
 */
package com.jalrolix.cs.common;

import android.view.animation.Animation;

class FullScreenAnimationListener implements Animation.AnimationListener
{
    final CommonAnimationFullScreen screen;

    FullScreenAnimationListener(CommonAnimationFullScreen screen) {
        this.screen = screen;
    }

    public void onAnimationEnd(Animation animation) {
        if (this.screen.animationQueue.size() > 0)
            this.screen.playNextAnimation();
        else if (this.screen.userActionListener != null)
            this.screen.userActionListener.onAnimationFinished();
    }

    public void onAnimationRepeat(Animation animation) {}

    public void onAnimationStart(Animation animation) {}
}

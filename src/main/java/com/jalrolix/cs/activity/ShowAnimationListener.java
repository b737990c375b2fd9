package com.jalrolix.cs.activity;

import android.view.animation.Animation;

/**
 * Ends the slide-up started by ShowViewRunnable by clearing the animation. The view is left
 * VISIBLE at its resting place.
 */
class ShowAnimationListener implements Animation.AnimationListener {
    final ShowViewRunnable showRunnable;

    ShowAnimationListener(ShowViewRunnable showRunnable) {
        this.showRunnable = showRunnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing the animation drops the fillAfter state, so the next hide animation starts from
        // the view's real position.
        showRunnable.activity.updateView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}

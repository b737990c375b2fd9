/*
 * Finishes the slide-down started by HideViewRunnable. When the animation ends it removes the
 * update view from the layout.
 */
package com.jalrolix.cs.activity;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final HideViewRunnable hideRunnable;
    HideAnimationListener(HideViewRunnable hideRunnable) {
        this.hideRunnable = hideRunnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Because the animation uses fillAfter, the view would stay drawn at the end offset.
        // Setting GONE and then clearing the animation lets a later show start from a clean state.
        hideRunnable.activity.updateView.setVisibility(View.GONE);
        hideRunnable.activity.updateView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}

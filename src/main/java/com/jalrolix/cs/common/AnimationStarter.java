/*
 * Runnable that CommonAnimationFullScreen.playNextAnimation posts to run after the frame's delay.
 * It sets the frame's drawable as loadingImage's background, unless drawableRes is 0, and then
 * starts the frame's animation on that view.
 */
package com.jalrolix.cs.common;

import android.view.animation.Animation;

import com.jalrolix.cs.util.DrawableUtil;

class AnimationStarter implements Runnable
{
    final CommonAnimationFullScreen screen;
    final AnimationFrame frame;
    final Animation animation;

    AnimationStarter(CommonAnimationFullScreen screen, AnimationFrame frame, Animation animation)
    {
        this.screen = screen;
        this.frame = frame;
        this.animation = animation;
    }

    public void run() {
        if (frame.drawableRes != 0) {
            DrawableUtil.setBackgroundDrawable(screen.loadingImage, screen.context.getResources().getDrawable(frame.drawableRes));
        }
        screen.loadingImage.startAnimation(animation);
    }
}

/*
 * A full-screen overlay on one ImageView that swallows touches by default. It either runs a
 * frame-animation drawable (startLoading and stopAnimation) or plays a queue of AnimationFrame
 * steps. For the queue, playNextAnimation removes the head frame, loads its animation, and posts
 * an AnimationStarter after the frame's delay. When that animation ends,
 * FullScreenAnimationListener plays the next frame, or calls userActionListener once the queue is
 * empty. Both modes share loadingImage's background.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalrolix.cs.R;

import java.util.ArrayList;

public class CommonAnimationFullScreen extends FrameLayout {
    /**
     * These fields are package-visible so AnimationStarter and FullScreenAnimationListener can
     * read them.
     */
    Context context = null;
    ImageView loadingImage = null;
    ArrayList<AnimationFrame> animationQueue = null;
    FullScreenAnimationCallback userActionListener = null;

    public CommonAnimationFullScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CommonAnimationFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonAnimationFullScreen(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.animation_fullscreen_common, this, true);
        loadingImage = (ImageView) findViewById(R.id.img_loading_animation);
        // Touches are blocked from construction on; setTouchEnable(true) lets them through.
        setTouchEnable(false);
        animationQueue = new ArrayList<>();
    }

    /**
     * animationQueue must not be empty, since remove(0) throws IndexOutOfBoundsException on an
     * empty list. Example: with delays 0 and 500, frame one starts at once and frame two starts
     * 500 ms after frame one's animation ends.
     */
    final void playNextAnimation() {
        AnimationFrame currentFrame = animationQueue.remove(0);
        Animation animation = AnimationUtils.loadAnimation(context, currentFrame.animationRes);
        // This shared listener is what chains the frames. Each frame's animation reports its end
        // to it.
        animation.setAnimationListener(animationListener);
        postDelayed(new AnimationStarter(this, currentFrame, animation), currentFrame.delay);
    }

    private Animation.AnimationListener animationListener = new FullScreenAnimationListener(this);

    private void setLoadingStyle(ThemeColor color) {
        // Any color other than WHITE falls back to app_loading_animation.
        int resId = R.drawable.app_loading_animation;
        switch (color) {
            case WHITE:
                resId = R.drawable.web_loading_animation;
                break;

            default:
                break;
        }
        loadingImage.setBackgroundResource(resId);
        // The cast requires the chosen resource to inflate to an AnimationDrawable; otherwise it
        // throws ClassCastException.
        AnimationDrawable animation = (AnimationDrawable) loadingImage.getBackground();
        animation.start();
    }

    public void stopAnimation() {
        if (loadingImage != null) {
            Drawable currentDrawable = loadingImage.getBackground();
            if (currentDrawable != null && currentDrawable instanceof AnimationDrawable) {
                ((AnimationDrawable) currentDrawable).stop();
            }
            // Clearing the background also removes any drawable an AnimationStarter set.
            loadingImage.setBackgroundResource(android.R.color.transparent);
        }
    }

    public void startLoading(ThemeColor color) {
        this.setLoadingStyle(color);
    }

    public void setTouchEnable(boolean enable) {
        // true removes the blocker so touches reach this view's normal handling. false installs
        // FullScreenTouchBlocker, which consumes every event.
        if (true == enable) {
            setOnTouchListener(null);
        } else {
            setOnTouchListener(new FullScreenTouchBlocker(this));
        }
    }

    public void setUserActionListener(FullScreenAnimationCallback listener) {
        this.userActionListener = listener;
    }
}

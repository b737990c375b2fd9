/*
 * Notified when CommonAnimationFullScreen finishes the last frame in its animation queue.
 */
package com.jalrolix.cs.common;

public interface FullScreenAnimationCallback
{
    void onAnimationFinished();
}

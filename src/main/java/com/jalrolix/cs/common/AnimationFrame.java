/*
 * One queued overlay step: a background drawable id (0 keeps the current one), an animation id,
 * and a delay in ms.
 */
package com.jalrolix.cs.common;

class AnimationFrame
{
    public int drawableRes;
    public int animationRes;
    public int delay;
}

/*
 * Lays each child out at the view's full size, side by side, and pages by scrolling the view
 * itself; the resting scroll x is mCurrentScreen times the width. onInterceptTouchEvent takes a
 * gesture once it passes the touch slop, and onTouchEvent drags with the finger. On release a
 * screen is chosen from the velocity or the position. snapToScreen then jumps or animates through
 * the Scroller, which computeScroll advances each frame.
 */
package com.jalrolix.cs.common.workspace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Paged view (older screens): its children are screens of its own size laid side by side; a
 * horizontal swipe or snapToScreen moves to a screen.
 */
public class Workspace extends ViewGroup {

	/**
	 * Measured in pixels per second, because onTouchEvent computes velocity over 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private int mCurrentScreen = 0;
	private float mLastMotionX;
	private float mDownX;
	private boolean mDragging = false;

	public Workspace(Context context) {
		this(context, null);
	}

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	// 화면 추가 (맨 뒤)
	public void addViewToBack(View view) {
		addView(view);
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	/**
	 * Moves to screen whichScreen (kept within 0 to the last screen); bAnimate scrolls there, else
	 * it jumps; bFast makes the scroll short.
	 */
	public void snapToScreen(int whichScreen, boolean bFast, boolean bAnimate) {
		// With no children, min gives -1 and max raises it to 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mCurrentScreen = whichScreen;
		int newX = whichScreen * getWidth();
		int delta = newX - getScrollX();
		if (!mScroller.isFinished()) mScroller.abortAnimation();
		if (bAnimate && delta != 0) {
			// The duration is 2 ms per pixel, so 540 px takes 1080 ms; bFast fixes it at 250 ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0, bFast ? 250 : Math.abs(delta) * 2);
		} else {
			scrollTo(newX, 0);
		}
		// invalidate triggers a redraw, which calls computeScroll to step the animation.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// EXACTLY makes each screen the view's full size whatever its own layout params say.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i starts at i times the width; with a width of 720, child 2 spans 1440 to
			// 2160.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// After a size change the view re-aligns to the current screen, unless a scroll is still
		// running.
		if (changed && mScroller.isFinished()) scrollTo(mCurrentScreen * width, 0);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// postInvalidate keeps frames coming until the Scroller finishes.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			// Touching while a scroll runs takes the gesture at once, so the page can be caught
			// mid-move.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				// Resetting the last x here keeps the first drag step in onTouchEvent from jumping
				// by the whole slop.
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) mScroller.abortAnimation();
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left lowers x, so the scroll x grows and the next screen comes in.
			scrollBy((int) (mLastMotionX - x), 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// At least 1, so the division below cannot divide by zero before layout.
			int width = Math.max(1, getWidth());
			// Positive velocity means the finger moved right, which goes back one screen; the
			// target is clamped in snapToScreen.
			if (velocityX > SNAP_VELOCITY) {
				snapToScreen(mCurrentScreen - 1, false, true);
			} else if (velocityX < -SNAP_VELOCITY) {
				snapToScreen(mCurrentScreen + 1, false, true);
			} else {
				// Rounds to the nearest screen. With a width of 720, a scroll x of 1000 gives 1360
				// / 720 = 1, and 1100 gives 1460 / 720 = 2.
				snapToScreen((getScrollX() + width / 2) / width, false, true);
			}
			// The tracker is released after each gesture and obtained again on the next touch.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		// Returning true keeps the rest of the gesture's events coming to this view.
		return true;
	}
}

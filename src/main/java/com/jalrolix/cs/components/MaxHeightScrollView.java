/*
 * Keeps a scroll view's height at or below a limit read from a layout attribute. The constructors
 * that take attributes read the limit only outside the layout editor. Every measure pass then
 * replaces the parent's height spec with an AT_MOST spec of that limit.
 */
package com.jalrolix.cs.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.jalrolix.cs.Styleable;

public class MaxHeightScrollView extends ScrollView {
	/**
	 * Stays 0 when the view is built without attributes or in edit mode, and then the view is
	 * measured with at most zero height.
	 */
	private int maxHeight;
	
	public MaxHeightScrollView(Context context) {
		super(context);
	}
	
	public MaxHeightScrollView(Context contex, AttributeSet attrs) {
		super(contex, attrs);
		
		if(!isInEditMode())
			readAttributes(contex, attrs);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		if(!isInEditMode())
			readAttributes(context, attrs);
	}

	@TargetApi(21)
	public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		
		if(!isInEditMode())
			readAttributes(context, attrs);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			final TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.MaxHeightScrollView);
			// Falls back to 208 when the attribute is absent; the result is in pixels, not
			// density-independent units.
			this.maxHeight = typedArray.getDimensionPixelSize(0, 208);
			typedArray.recycle();
		}
	}
	
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// The parent's spec is discarded entirely. Even an EXACTLY 100 from the parent becomes
		// AT_MOST maxHeight, so the content may measure taller than the parent asked.
		heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
		super.onMeasure(widthSpec, heightSpec);
	}
}

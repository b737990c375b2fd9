/*
 * Caps a list's measured height at a size read from a layout attribute, keeping the parent's
 * measure mode. The constructors resolve the cap once into a final field. onMeasure shrinks the
 * offered height only when that cap is positive and smaller than the offered size.
 */
package com.jalrolix.cs.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.jalrolix.cs.Styleable;

public class MaxHeightListView extends ListView {
	private final int maxHeight;
	
	public MaxHeightListView(Context context) {
		this(context, null);
	}
	
	public MaxHeightListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MaxHeightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleable.MaxHeightListView);
			// An absent attribute yields Integer.MAX_VALUE, which no offered size exceeds, so the
			// list measures as if uncapped.
			this.maxHeight = typedArray.getDimensionPixelSize(0, Integer.MAX_VALUE);
			typedArray.recycle();
		} else {
			// Zero turns the cap off, since onMeasure ignores values that are not positive.
			this.maxHeight = 0;
		}
	}
	
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		final int height = MeasureSpec.getSize(heightSpec);
		// Example: with a cap of 300 and an offered 500, the spec becomes 300 in the same mode; an
		// offered 200 passes through unchanged.
		if ((maxHeight > 0) && (maxHeight < height)) {
			final int mode = MeasureSpec.getMode(heightSpec);
			heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, mode);
		}
		super.onMeasure(widthSpec, heightSpec);
	} 
}

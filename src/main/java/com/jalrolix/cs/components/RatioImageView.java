/*
 * Sizes an image view to the width it is offered, with a height that keeps the drawable's
 * intrinsic aspect ratio. Without a drawable it falls back to normal measuring.
 */
package com.jalrolix.cs.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageView extends ImageView {
	public RatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final Drawable drawable = getDrawable();
		
		if (drawable != null) {
			// The width mode is ignored, so the offered size becomes the measured width even under
			// AT_MOST or UNSPECIFIED.
			final int width = MeasureSpec.getSize(widthMeasureSpec);
			// Example: width 500 with a 1080x720 drawable gives 500*720/1080 = 333.33, which
			// rounds up to 334.
			final int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}

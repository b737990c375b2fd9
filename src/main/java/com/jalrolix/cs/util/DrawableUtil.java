/*
 * Static helpers that set or detach a view's background drawable.
 */
package com.jalrolix.cs.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public class DrawableUtil {

	public static void setBackgroundDrawable(View view, Drawable drawable) {
		// View.setBackground needs API 16 or later.
		view.setBackground(drawable);
	}

	/**
	 * Hands the view's background the given callback (null detaches it from the view).
	 */
	public static void unbindDrawables(View view, Drawable.Callback callback) {
		Drawable background = view.getBackground();
		// A view without a background is left unchanged.
		if (background != null) {
			background.setCallback(callback);
		}
	}
}

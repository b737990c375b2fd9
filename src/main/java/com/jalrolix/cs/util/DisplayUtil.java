/*
 * Converts dp to pixels and reports screen values from the system display metrics, which are read
 * once when the class loads and not refreshed afterwards.
 */
package com.jalrolix.cs.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayUtil {

    private static final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    private static final float density = displayMetrics.density;

    public static float getDensityDpi() {
        return displayMetrics.densityDpi;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to nearest: 30dp at density 2.75 is 82.5 + 0.5,
        // giving 83 px.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

}

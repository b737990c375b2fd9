/*
 * Hides the soft keyboard of the window holding a given view, clearing that view's focus first.
 */
package com.jalrolix.cs.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 *
 * 키보드 유틸
 * 
 */

public class KeyboardUtil {
	public static void hideKeyboard(Context con, View view) {
		InputMethodManager inputManager =
    			(InputMethodManager)con.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
        	view.clearFocus();
			// Flag 0 hides the keyboard without extra conditions.
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
	}
}

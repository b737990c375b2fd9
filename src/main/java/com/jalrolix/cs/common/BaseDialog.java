/*
 * Base for the popups that prepares the window in onCreate: keyboard hidden with resize, no title
 * bar, a 0.7 dim behind, a transparent window background, and no closing on an outside touch.
 * Subclasses call super.onCreate before setContentView, because requestFeature only works before
 * content is set.
 */
package com.jalrolix.cs.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 14) {
            getWindow().setDimAmount(0.7f);
        } else {
            android.view.WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
            lpWindow.dimAmount = 0.7f;
            getWindow().setAttributes(lpWindow);
        }
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCanceledOnTouchOutside(false);
    }
}

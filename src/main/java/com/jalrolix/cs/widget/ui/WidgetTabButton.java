/*
 * Thin TextView wrapper: setTitle sets the text and setFocus sets the selected state, which a
 * selector background or text colour can react to.
 */
package com.jalrolix.cs.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One tab of the widget style screen: a title that shows as selected while its page is shown.
 */
public class WidgetTabButton extends TextView {

	public WidgetTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitle(String title) {
		setText(title);
	}

	public void setFocus(boolean focus) {
		setSelected(focus);
	}
}

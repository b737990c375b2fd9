/*
 * Grid item handler that reads the tapped swatch's color through configure.getBackgroundColor. It
 * paints the three preview usage labels with that color and keeps it in configure.textColor, which
 * the apply handler later saves.
 */
package com.jalrolix.cs.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.util.CsLog;

class WidgetColorGridClickListener implements AdapterView.OnItemClickListener {
	final WidgetConfigure configure;
	WidgetColorGridClickListener(WidgetConfigure configure)
	{
		this.configure= configure;
	}
	@Override
	public void onItemClick(AdapterView<?> arg, View view, int pos, long id)
	{
		// The casts throw if the tapped item is not an ImageView with a ColorDrawable background.
		// Any exception is logged, and textColor keeps its earlier value.
		try {
			ColorDrawable cd = (ColorDrawable)((ImageView)view)
						    .getBackground();
			int color = configure.getBackgroundColor(view);
			
			{
				((TextView) configure.findViewById(R.id.widgetDataUse))
				.setTextColor(color);
				((TextView) configure.findViewById(R.id.widgetVocUse))
				.setTextColor(color);
				((TextView) configure.findViewById(R.id.widgetSmsUse))
				.setTextColor(color);
			}
			
			configure.textColor = color;
		} catch (Exception e) {
			CsLog.logException("KTCS", "WidgetConfigure mGridClickListener ERROR = ", e);
			e.printStackTrace();
		}
	}

};

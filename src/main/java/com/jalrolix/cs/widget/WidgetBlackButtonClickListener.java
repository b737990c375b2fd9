/*
 * Click handler that switches the widget preview to a black background. It writes 0 to preferences
 * at once, then marks the black button selected and the white one not.
 */
package com.jalrolix.cs.widget;

import android.view.View;
import android.widget.Button;

import com.jalrolix.cs.R;
import com.jalrolix.cs.manager.prefs.PrefStore;

class WidgetBlackButtonClickListener implements View.OnClickListener {
	final WidgetConfigure configure;
	WidgetBlackButtonClickListener(WidgetConfigure configure)
	{
		this.configure = configure;
	}

	@Override
	public void onClick(View arg0) {
		// Runs only when the stored value is not already 0, so tapping black again changes
		// nothing. The apply handler later writes the same value again from blackSelected.
		if(PrefStore.peekInstance().getWidgetBgColor(configure.widgetType) != 0)
		{
			PrefStore.peekInstance().setWidgetBgColor(configure.widgetType, 0);
			configure.blackSelected = true;
			configure.previewView.applyBackground(configure.blackSelected, configure.transparency);
			((Button)configure.findViewById(R.id.widgetBtnBlack)).setSelected(true);
			((Button)configure.findViewById(R.id.widgetBtnWhite)).setSelected(false);
		}
	}

};

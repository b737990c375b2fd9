/*
 * Click handler that switches the widget preview to a white background. It writes 1 to preferences
 * at once, then marks the white button selected and the black one not.
 */
package com.jalrolix.cs.widget;

import android.view.View;
import android.widget.Button;

import com.jalrolix.cs.R;
import com.jalrolix.cs.manager.prefs.PrefStore;

class WidgetWhiteButtonClickListener implements View.OnClickListener {
	final WidgetConfigure configure;
	WidgetWhiteButtonClickListener(WidgetConfigure configure)
	{
		this.configure = configure;
	}

	@Override
	public void onClick(View arg0) {
		// Skipped when white (1) is already stored, so repeated taps do nothing.
		if(PrefStore.peekInstance().getWidgetBgColor(configure.widgetType) != 1)
		{
			PrefStore.peekInstance().setWidgetBgColor(configure.widgetType, 1);
			configure.blackSelected = false;
			configure.previewView.applyBackground(configure.blackSelected, configure.transparency);
			((Button)configure.findViewById(R.id.widgetBtnBlack)).setSelected(false);
			((Button)configure.findViewById(R.id.widgetBtnWhite)).setSelected(true);
		}
	}

};

package com.jalrolix.cs.widget;

import android.view.View;

import com.jalrolix.cs.manager.prefs.PrefStore;

/**
 * Saves the preview choices for this widget ID, then starts the widget.
 */
class WidgetApplyClickListener implements View.OnClickListener {
	final WidgetConfigure configure;
	WidgetApplyClickListener(WidgetConfigure configure)
	{
		this.configure = configure;
	}
	@Override
	public void onClick(View v) {
		PrefStore.peekInstance().setWidgetTextColor(configure.appWidgetId, configure.textColor);	// 글자색 변경
		PrefStore.peekInstance().setWidgetTransparency(configure.appWidgetId, configure.transparency);	// 투명도 변경
		// Background is stored as 0 for black and 1 for white, the same codes the black and white
		// button listeners use.
		if(configure.blackSelected)
		{
			PrefStore.peekInstance().setWidgetBackground(configure.appWidgetId, 0);
		}else{
			PrefStore.peekInstance().setWidgetBackground(configure.appWidgetId, 1);
		}
		configure.startWidget();
	}

};

/*
 * Click handler for the apply button. It saves the configure screen's text color, transparency and
 * background choice to preferences for that widget type, then calls startWidget.
 */
package com.jalrolix.cs.widget;

import android.view.View;

import com.jalrolix.cs.manager.prefs.PrefStore;

class WidgetApplyClickListener implements View.OnClickListener {
	final WidgetConfigure configure;
	WidgetApplyClickListener(WidgetConfigure configure)
	{
		this.configure = configure;
	}
	@Override
	public void onClick(View v) {
		PrefStore.peekInstance().setWidgetFontColor(configure.widgetType, configure.textColor);	// 글자색 변경
		PrefStore.peekInstance().setWidgetBgTransparency(configure.widgetType, configure.transparency);	// 투명도 변경
		// The background is stored as 0 for black and 1 for white.
		if(configure.blackSelected)
		{
			PrefStore.peekInstance().setWidgetBgColor(configure.widgetType, 0);
		}else{
			PrefStore.peekInstance().setWidgetBgColor(configure.widgetType, 1);
		}
		configure.startWidget();
	}

};

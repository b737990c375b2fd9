/*
 * Seek bar handler that sets configure.transparency to the bar's progress and redraws the preview
 * background on every change. Touch start and stop do nothing.
 */
package com.jalrolix.cs.widget;

import android.widget.SeekBar;

class WidgetOpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final WidgetConfigure configure;
	
	WidgetOpacitySeekBarListener(WidgetConfigure configure)
	{
		this.configure = configure;
	}

	@Override
	public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
		// Only the apply handler saves this value to preferences.
		configure.transparency = progress;
		configure.previewView.applyBackground(configure.blackSelected, configure.transparency);
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {
	}
};

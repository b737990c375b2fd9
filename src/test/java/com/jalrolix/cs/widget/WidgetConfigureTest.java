/*
 * Places a widget of the WidgetProvider3 type with id 7, then opens WidgetConfigure for it. The
 * test picks a font button, a transparency and a background colour, and presses OK. It then checks
 * that the choices were stored in PrefStore under widget type 4. It also checks that the activity
 * finished with RESULT_OK and broadcast the first-update request carrying the type and the widget
 * id.
 */
package com.jalrolix.cs.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.GridView;
import android.widget.SeekBar;

import com.jalrolix.cs.R;
import com.jalrolix.cs.manager.prefs.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The configure activity of a newly placed widget stores its style for that widget type and asks
 * for the first update.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetConfigureTest {

	@Test
	public void applyStoresTheStyleAndStartsTheWidget() {
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(RuntimeEnvironment.getApplication(), "com.jalrolix.cs.widget.WidgetProvider3");
		// Binding id 7 to the provider is what lets the activity look up which widget type it is
		// configuring.
		shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addBoundWidget(7, info);

		Activity configure = Robolectric.buildActivity(WidgetConfigure.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)).setup().get();
		configure.findViewById(R.id.widgetBtnWhite).performClick();
		((SeekBar) configure.findViewById(R.id.widgetTransSeekBar)).setProgress(2);
		GridView colors = configure.findViewById(R.id.gridViewColors);
		// The colour is chosen by clicking grid position 5 with a view from the adapter, as a real
		// tap would.
		colors.performItemClick(colors.getAdapter().getView(5, null, colors), 5, 0);
		configure.findViewById(R.id.btnOk).performClick();

		// widget type 4 (the 4x1 provider)
		PrefStore prefs = PrefStore.peekInstance();
		// All three reads use slot 4, the type this activity derived from WidgetProvider3.
		assertEquals(0xff6dc5e9, prefs.getWidgetFontColor(4));
		assertEquals(2, prefs.getWidgetBgTransparency(4));
		assertEquals(1, prefs.getWidgetBgColor(4));
		assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
		assertTrue(configure.isFinishing());
		Intent first = null;
		// The loop keeps the last matching broadcast. If none was sent, first stays null and the
		// next line fails with an exception, not an assertion.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.jalrolix.cs.WIDGET_UPDATE_FIRST".equals(sent.getAction())) {
				first = sent;
			}
		}
		assertEquals(4, first.getIntExtra("WIDGET_TYPE", -1));
		assertEquals(7, first.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}
}

/*
 * Configuration screen that the launcher opens when a widget instance is placed. It reads the
 * widget id from the launching intent and maps the widget's provider class to a type number from 1
 * to 6. That type is the key for the saved font colour, background colour and transparency in
 * PrefStore. It then builds a live preview, a colour grid, black/white buttons and a transparency
 * slider, all wired to listener objects that receive this activity. The result starts as
 * cancelled, so the widget is only kept once startWidget reports RESULT_OK and broadcasts the
 * first update.
 */
package com.jalrolix.cs.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.jalrolix.cs.R;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.ColorPickerAdapter;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.widget.ui.WidgetPageView;

public class WidgetConfigure extends Activity {
	
	/**
	 * Current font colour and transparency level for this widget type; onCreate loads both from
	 * PrefStore before any view is built.
	 */
	int textColor;
	int transparency;
	/**
	 * One-pixel scratch bitmap, canvas and bounds holder, created lazily by ensurePixelBuffer and
	 * used only by getBackgroundColor on pre-Honeycomb devices.
	 */
	private Bitmap pixelBitmap;
	private Canvas pixelCanvas;
	private Rect pixelBounds;
	/**
	 * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID, and
	 * onCreate finishes immediately in that case.
	 */
	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	boolean blackSelected;
	/**
	 * Remains -1 when the provider class name matches none of the six known providers in
	 * readWidgetType.
	 */
	int widgetType = -1;
	private SeekBar transparencySeekBar;
	WidgetPageView previewView;
	
	/**
	 * setPreview must run first, because it is what creates previewView, and the applyBackground
	 * call below depends on that view.
	 */
	private void setLayout() {
		CsLog.logDebug("TestWidgetConfigure", "WidgetConfigure setLayout");
		setPreview();
		
		GridView colorPicker = (GridView) findViewById(R.id.gridViewColors);
		final ColorPickerAdapter colorsAdapter = new ColorPickerAdapter(WidgetConfigure.this);
		colorPicker.setAdapter(colorsAdapter);
		colorPicker.setOnItemClickListener(itemClickListener);
		
		setColorButtons();
		setTransparencySlider();
		previewView.applyBackground(blackSelected, transparency);
		findViewById(R.id.btnOk).setOnClickListener(applyClickListener);
	}

	private void setColorButtons() {
		
		CsLog.logDebug("TestWidgetConfigure", "WidgetConfigure setColorBtn");
		
		Button btnBlack = (Button)findViewById(R.id.widgetBtnBlack);
		Button btnWhite = (Button)findViewById(R.id.widgetBtnWhite);
		
		// 0 means a black background
		if (PrefStore.peekInstance().getWidgetBgColor(widgetType) == 0){
			// The initial button selection mirrors the saved background colour; later clicks are
			// handled by the listener objects attached below.
			btnBlack.setSelected(true);
			btnWhite.setSelected(false);
		} else {
			btnBlack.setSelected(false);
			btnWhite.setSelected(true);
		}
		
		btnBlack.setOnClickListener(new WidgetBlackButtonClickListener(this));
		btnWhite.setOnClickListener(new WidgetWhiteButtonClickListener(this));
		
	}
	
	private void setTransparencySlider() {
		
		CsLog.logDebug("TestWidgetConfigure", "WidgetConfigure setTransSlider");
		
		transparencySeekBar = (SeekBar) findViewById(R.id.widgetTransSeekBar);
		// The slider starts at the saved transparency level so the preview and the control agree
		// when the screen opens.
		transparencySeekBar.setProgress(transparency);
		transparencySeekBar.setOnSeekBarChangeListener(new WidgetOpacitySeekBarListener(this));
		
	}
	
	/**
	 * Looks up the provider component registered for appWidgetId and compares its full class name,
	 * ignoring case; for example WidgetProvider2 yields type 3, and WidgetProvider1_data yields 2.
	 */
	private void readWidgetType(){
		CsLog.logDebug("TestWidgetConfigure", "WidgetConfigure getWidgetType");
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		String providerClassName = appWidgetManager.getAppWidgetInfo(appWidgetId).provider.getClassName();
		if(providerClassName.equalsIgnoreCase("com.jalrolix.cs.widget.WidgetProvider1")){
			widgetType = 1;
		} else if(providerClassName.equalsIgnoreCase("com.jalrolix.cs.widget.WidgetProvider1_data")){
			widgetType = 2;
		} else if(providerClassName.equalsIgnoreCase("com.jalrolix.cs.widget.WidgetProvider2")){
			widgetType = 3;
		} else if(providerClassName.equalsIgnoreCase("com.jalrolix.cs.widget.WidgetProvider3")){
			widgetType = 4;
		} else if(providerClassName.equalsIgnoreCase("com.jalrolix.cs.widget.WidgetProvider4")){
			widgetType = 5;
		} else if(providerClassName.equalsIgnoreCase("com.jalrolix.cs.widget.WidgetProvider5")){
			widgetType = 6;
		}
	}
	
	/**
	 * Only the single-preview container is shown; the pager and tab strip are hidden. The preview
	 * page index is widgetType minus one, so type 4 builds WidgetPageView(this, 3), and an
	 * unmatched type adds no preview at all.
	 */
	private void setPreview() {
		
		CsLog.logDebug("TestWidgetConfigure", "WidgetConfigure setPreview");
		
		FrameLayout previewContainer = (FrameLayout)findViewById(R.id.widgetPreviewContainer);
		previewContainer.setVisibility(View.VISIBLE);
		
		ViewPager viewPager = (ViewPager)findViewById(R.id.widgetViewPager);
		viewPager.setVisibility(View.GONE);
		
		LinearLayout tabLayout = (LinearLayout)findViewById(R.id.widgetTabLayout);
		tabLayout.setVisibility(View.GONE);
		
		switch (widgetType) {
		case 1:
			previewView = new WidgetPageView(this, 0);
			previewContainer.addView(previewView);
			break;
		case 2:
			previewView = new WidgetPageView(this, 1);
			previewContainer.addView(previewView);
			break;
		case 3:
			widgetType = 3;
			previewView = new WidgetPageView(this, 2);
			previewContainer.addView(previewView);
			break;
		case 4:
			previewView = new WidgetPageView(this, 3);
			previewContainer.addView(previewView);
			break;
		case 5:
			previewView = new WidgetPageView(this, 4);
			previewContainer.addView(previewView);
			break;
		case 6:
			previewView = new WidgetPageView(this, 5);
			previewContainer.addView(previewView);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created during instance construction, before onCreate runs, so setLayout can attach both
	 * listeners.
	 */
	private View.OnClickListener applyClickListener = new WidgetApplyClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener =  new WidgetColorGridClickListener(this);
	
	/**
	 * Returns Color.BLACK unless the view's background is a ColorDrawable, in which case it
	 * returns that drawable's ARGB colour.
	 */
	public int getBackgroundColor(View v) {

		int mBackgroundColor = Color.BLACK;

		if (v.getBackground() instanceof ColorDrawable) {

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

				// ColorDrawable.getColor() is unavailable here, so draw one pixel and read it back
				ensurePixelBuffer();
				ColorDrawable colorD = (ColorDrawable) v.getBackground();
				// The drawable's bounds are saved before being shrunk to a 1x1 rectangle, and
				// restored after the draw, so the view keeps drawing its background at full size.
				pixelBounds.set(colorD.getBounds());
				
				colorD.setBounds(0, 0, 1, 1);
				colorD.draw(pixelCanvas);
				mBackgroundColor = pixelBitmap.getPixel(0, 0);
				colorD.setBounds(pixelBounds);
			} else {
				mBackgroundColor = ((ColorDrawable) v.getBackground()).getColor();
			}
		}
		return mBackgroundColor;
	}

	/**
	 * The same intent serves both as the activity result and as a broadcast carrying the widget
	 * id, its type and the INIT state. Only receivers holding the named permission get the
	 * broadcast. If anything throws, the error is logged and the activity stays open.
	 */
	protected void startWidget(){
		CsLog.logDebug("TestWidgetConfigure", "WidgetConfigure startWidget");
		try {
			Intent intent = new Intent("com.jalrolix.cs.WIDGET_UPDATE_FIRST");
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent.putExtra("WIDGET_TYPE", widgetType);
			intent.putExtra("state", WidgetState.INIT.toString());
			setResult(Activity.RESULT_OK, intent);
			sendBroadcast(intent, "com.jalrolix.cs.CS_INTENT_PERMISSION");
			finish();
		} catch (Exception e){
			CsLog.logException("KTCS", "WidgetConfigure startWidget ERROR = ", e);
		}

	}
	
	/**
	 * All three objects are created together, so checking the bitmap alone is enough to know the
	 * canvas and bounds exist.
	 */
	public void ensurePixelBuffer() {
		if (pixelBitmap == null) {
			pixelBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			pixelCanvas = new Canvas(pixelBitmap);
			pixelBounds = new Rect();
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.widget_configure);
		CsLog.logDebug("TestWidgetConfigure", "WidgetConfigure onCreate");
		// Setting RESULT_CANCELED first means that a back press, or the early finish below, tells
		// the launcher to drop the widget placement.
		setResult(RESULT_CANCELED);

		if(getIntent() != null && getIntent().hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)){

			appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		}

		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		} else {
			// The type must be resolved before the PrefStore reads and before setLayout, because
			// each of them is keyed by widgetType.
			readWidgetType();
			textColor = PrefStore.peekInstance().getWidgetFontColor(widgetType);
			transparency = PrefStore.peekInstance().getWidgetBgTransparency(widgetType);
			blackSelected = (PrefStore.peekInstance().getWidgetBgColor(widgetType) == 0) ? true : false;
			setLayout();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}

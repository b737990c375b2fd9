/*
 * Builds a preview page in code: a full-size background image under a centred column holding a
 * title and three sample values. The four-argument constructor applies a background choice at
 * once. applyBackground and setTextColor can be called again later to restyle the same page as the
 * options change.
 */
package com.jalrolix.cs.widget.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.cs.R;

/**
 * Style preview of one widget type (page 0 to 5 = widget type 1 to 6): the widget background in
 * the chosen colour and transparency, with sample data, voice and SMS figures in the font colour.
 */
public class WidgetPageView extends FrameLayout {

	/**
	 * Indexed by page position. Pages 0 and 1 both use widget type 1 titles (general and data),
	 * and pages 2 to 5 use types 2 to 5. A position outside 0 to 5 throws
	 * ArrayIndexOutOfBoundsException at setText.
	 */
	private static final int[] TITLES = { R.string.widget_type_1_general, R.string.widget_type_1_data,
			R.string.widget_type_2, R.string.widget_type_3, R.string.widget_type_4, R.string.widget_type_5 };

	private final ImageView background;
	/**
	 * Only these three views follow setTextColor; the title keeps its default colour.
	 */
	private final TextView[] values = new TextView[3];

	public WidgetPageView(Context context, int position) {
		super(context);
		background = new ImageView(context);
		background.setScaleType(ImageView.ScaleType.FIT_XY);
		// Added first, so it is drawn beneath the text column.
		addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		TextView title = new TextView(context);
		title.setText(TITLES[position]);
		texts.addView(title);
		// ids and samples line up by index: data 3.5, voice 120 and SMS 50.
		int[] ids = { R.id.widgetDataUse, R.id.widgetVocUse, R.id.widgetSmsUse };
		String[] samples = { "3.5", "120", "50" };
		for (int i = 0; i < ids.length; i++) {
			values[i] = new TextView(context);
			values[i].setId(ids[i]);
			values[i].setText(samples[i]);
			texts.addView(values[i]);
		}
		addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public WidgetPageView(Context context, int position, boolean black, int transparency) {
		this(context, position);
		// Runs after the delegated constructor has created background, which applyBackground
		// writes to.
		applyBackground(black, transparency);
	}

	/** Same drawables as the widgets: transparency 1, 2, 3 = 50, 25, 0 percent, else opaque. */
	public void applyBackground(boolean black, int transparency) {
		// For example, transparency 2 with black true picks widget_bg_b25. A value such as 0 or 4
		// falls to the default drawables.
		switch (transparency) {
		case 1:
			background.setImageResource(black ? R.drawable.widget_bg_b50 : R.drawable.widget_bg_w50);
			break;
		case 2:
			background.setImageResource(black ? R.drawable.widget_bg_b25 : R.drawable.widget_bg_w25);
			break;
		case 3:
			background.setImageResource(black ? R.drawable.widget_bg_b0 : R.drawable.widget_bg_w0);
			break;
		default:
			background.setImageResource(black ? R.drawable.widget_bg_b100 : R.drawable.widget_bg_w100);
			break;
		}
	}

	public void setTextColor(int color) {
		for (TextView value : values) {
			value.setTextColor(color);
		}
	}
}

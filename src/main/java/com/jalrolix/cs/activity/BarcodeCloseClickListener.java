/*
 * Closes the barcode screen on click, reporting RESULT_CANCELED to the caller and sliding the
 * screen out downward while the screen beneath holds still.
 */
package com.jalrolix.cs.activity;

import android.app.Activity;
import android.view.View;

import com.jalrolix.cs.R;

class BarcodeCloseClickListener implements View.OnClickListener {
	
	final BarcodeActivity activity;
	
	BarcodeCloseClickListener(BarcodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
		activity.overridePendingTransition(R.anim.hold, R.anim.slide_bottom_out);
	}

}

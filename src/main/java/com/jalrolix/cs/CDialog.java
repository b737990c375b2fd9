/*
 * Keeps one static progress dialog. showLoading dismisses any earlier dialog, then shows a spinner
 * that Back cannot close; hideLoading dismisses it and drops the reference.
 */
package com.jalrolix.cs;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Loading indicator of the older screens: one progress dialog at a time.
 */
public class CDialog {

	private static Dialog mDialog = null;

	public static void showLoading(Activity act) {
		// Dismissing first keeps repeated calls from stacking dialogs and losing the earlier one.
		hideLoading();
		mDialog = new Dialog(act, R.style.prograssdialog);
		mDialog.addContentView(new ProgressBar(act, null, android.R.attr.progressBarStyleInverse),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mDialog.setCancelable(false);
		mDialog.show();
	}

	public static void hideLoading() {
		if (mDialog != null) {
			if (mDialog.isShowing()) mDialog.dismiss();
			mDialog = null;
		}
	}
}

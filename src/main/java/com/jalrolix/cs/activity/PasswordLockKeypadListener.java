/*
 * Feeds keypad input into the lock screen's digit buffer: onLinkClick appends its value while
 * fewer than four digits are held, onRetry drops the last digit, and onRefresh closes the screen.
 */
package com.jalrolix.cs.activity;

import android.text.TextUtils;

import com.jalrolix.cs.ui.OnNotiListActionListener;

class PasswordLockKeypadListener implements OnNotiListActionListener {

	final PasswordLockActivity activity;
	
	PasswordLockKeypadListener(PasswordLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {

		activity.finish();
	}

	@Override
	public void onLinkClick(String moreLink) {

		if( activity.confirmDigits.length() < 4 ) {

			activity.confirmDigits += moreLink;
			activity.updateConfirmDigits( activity.confirmDigits );

			// check the code shortly after the fourth digit is entered
			if( activity.confirmDigits.length() == 4 ) {
				// Each fourth digit posts to a new handler 300 ms later, after the digit is drawn;
				// further input is ignored because the length check above fails.
				new PasswordLockHandler(activity).sendEmptyMessageDelayed(0, 300L);
			}
		} 
	}

	@Override
	public void onRetry() {

		if( !TextUtils.isEmpty(activity.confirmDigits) ) {
			activity.confirmDigits = activity.confirmDigits.substring(0, activity.confirmDigits.length() - 1);
		}
		activity.updateConfirmDigits( activity.confirmDigits );
	}

}

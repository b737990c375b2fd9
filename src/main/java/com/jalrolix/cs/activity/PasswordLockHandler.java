/*
 * Runs the password lock step machine once a four-digit code is entered, picking the branch by
 * lock mode and current input step. MODE_SET and MODE_CHANGE take a new code twice and save it
 * only when both entries match; MODE_UNLOCK and MODE_NONE check the entry with isValidPw. On
 * success the code is saved or overwritten, pushEnabled and networkReady are cleared and the
 * screen closes; on a mismatch the step moves to that mode's mismatch step and the prompt is
 * redrawn.
 */
package com.jalrolix.cs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.manager.prefs.PrefStore;

@SuppressLint("HandlerLeak")
class PasswordLockHandler extends Handler {

	final PasswordLockActivity activity;

	PasswordLockHandler(PasswordLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {	    	
		super.handleMessage(msg);

		if(activity.lockType == PasswordLockActivity.MODE_SET) {
			// The first entry moves into inputDigits and the buffer is emptied, so the second
			// entry is compared with it: 1234 then 1234 saves, 1234 then 1235 goes to the mismatch
			// step.
			if( activity.inputStep == activity.stepEnter ) {
				activity.inputStep = activity.stepConfirm;
				activity.inputDigits = activity.confirmDigits;
				activity.confirmDigits = "";
				activity.updateInputPrompt();
			}
			else if( activity.inputStep == activity.stepConfirm ) {
				if( activity.inputDigits.equals(activity.confirmDigits) ) {
					PrefStore.peekInstance().setLockPw( activity.confirmDigits );											
					KTCSApplication.pushEnabled = false;
					KTCSApplication.networkReady = false;							

					activity.finish();
				}
				else {
					activity.inputStep = activity.stepMismatch;
					activity.updateInputPrompt();
				}
			}
		}   
		else if(activity.lockType == PasswordLockActivity.MODE_CHANGE) {
			if( activity.inputStep == activity.stepChangeEnter ) {
				// The current code must pass isValidPw before the new code is taken twice in the
				// steps below.
				if( activity.isValidPw(activity.confirmDigits) ) {
					activity.inputStep = activity.stepChangeNew;
					activity.confirmDigits = "";
					activity.updateInputPrompt();

				}
				else {
					activity.inputStep = activity.stepChangeMismatch;
					activity.updateInputPrompt();
				}
			}
			else if( activity.inputStep == activity.stepChangeNew ) {
				activity.inputStep = activity.stepChangeConfirm;
				activity.inputDigits = activity.confirmDigits;
				activity.confirmDigits = "";
				activity.updateInputPrompt();
			}
			else if( activity.inputStep == activity.stepChangeConfirm ) {
				if( activity.inputDigits.equals(activity.confirmDigits) ) {
					PrefStore.peekInstance().setLockPw( activity.confirmDigits );											
					KTCSApplication.pushEnabled = false;
					KTCSApplication.networkReady = false;

					activity.finish();
				}
				else {
					activity.inputStep = activity.stepChangeRetypeMismatch;
					activity.updateInputPrompt();
				}
			}
		}
		else if(activity.lockType == PasswordLockActivity.MODE_UNLOCK) {

			if( activity.inputStep == activity.stepUnlockEnter ) {
				if( activity.isValidPw(activity.confirmDigits) ) {
					KTCSApplication.pushEnabled = false;
					KTCSApplication.networkReady = false;	

					// Only unlock mode reports RESULT_OK to the caller before closing.
					activity.setResult(Activity.RESULT_OK);

					activity.finish();
				}
				else {
					activity.inputStep = activity.stepUnlockMismatch;
					activity.updateInputPrompt();
				}
			}
		}
		else if(activity.lockType == PasswordLockActivity.MODE_NONE) {
			if( activity.inputStep == activity.stepEnterUnlock ) {
				if( activity.isValidPw(activity.confirmDigits) ) {
					// After a valid entry, MODE_NONE overwrites the stored code with an empty
					// string.
					PrefStore.peekInstance().setLockPw("");	
					KTCSApplication.pushEnabled = false;
					KTCSApplication.networkReady = false;							
					activity.finish();

				}
				else {
					activity.inputStep = activity.stepMismatchUnlock;
					activity.updateInputPrompt();
				}
			}
		}

		// Runs after every branch, so the digit display shows confirmDigits: empty after moving to
		// a new entry step, still filled after a mismatch.
		activity.updateConfirmDigits( activity.confirmDigits );
	}

}

/*
 * Dialog callback that delivers the entered mobile number and amount, or a cancel.
 */
package com.jalrolix.cs.ui;

public interface DialogTextListener {
	
	void onConfirm(String mobileNumber, String amount);
	void onCancel();
	
}

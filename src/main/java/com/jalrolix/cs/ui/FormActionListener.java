/*
 * Callback for a telephone-number form: text edits, hyphen toggling and reset.
 */
package com.jalrolix.cs.ui;

public interface FormActionListener {

	void onTextChanged(String telephoneNumber);
	void onToggle(boolean hyphenOn);
	void onReset();
	
}

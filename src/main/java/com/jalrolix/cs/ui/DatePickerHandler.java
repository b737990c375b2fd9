/*
 * Copies a date picked in a DatePickerDialog into CheckUserInfoView's fields and its birth-date
 * display.
 */
package com.jalrolix.cs.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 생년월일 선택을 위한 핸들러
 *
 */
class DatePickerHandler implements DatePickerDialog.OnDateSetListener {
	final CheckUserInfoView view;

	DatePickerHandler(CheckUserInfoView view) {
	    this.view = view;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	    this.view.year = year;
	    this.view.month = monthOfYear;
	    this.view.day = dayOfMonth;
	    // The picker's month is zero-based, so March arrives as 2: the field keeps 2 while
	    // setBirthDate gets 3.
	    this.view.setBirthDate(year, (monthOfYear + 1), dayOfMonth);
	}
}

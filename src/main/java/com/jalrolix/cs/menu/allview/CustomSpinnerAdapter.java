/*
 * Adds nothing to ArrayAdapter: the constructor passes the layout resource and the string array
 * straight to the superclass, which shows one row per element.
 */
package com.jalrolix.cs.menu.allview;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter of the older screens (phone number list on Home).
 */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {

	public CustomSpinnerAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
	}
}

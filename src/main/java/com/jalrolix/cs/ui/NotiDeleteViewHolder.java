/*
 * Holds one delete-list row's views, looked up once when NotiCenterDeleteAdapter inflates the row
 * and read back from the row's tag when it is recycled.
 */
package com.jalrolix.cs.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NotiDeleteViewHolder {
	final NotiCenterDeleteAdapter adapter;
	NotiDeleteViewHolder(NotiCenterDeleteAdapter adapter) {
	    this.adapter = adapter;
	}
	public RelativeLayout container;
	public View bottomLine;
	public View topLine;
	public Button checkButton;
	public TextView titleText;
	public TextView dateText;
	public ImageView newImage;
}

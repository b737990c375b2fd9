/*
 * Header for the delete list with a select-all title and a selected-of-total count. A tap on the
 * title sends the opposite of the title's current selected state to OnSelectAllListener but leaves
 * that state alone, so the title only changes when setSelectAll is called.
 */
package com.jalrolix.cs.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.cs.R;

public class NotiCenterDeleteHeaderView extends RelativeLayout implements
		View.OnClickListener {

	private TextView selectAllTitle = null;
	private TextView selectCountTextView = null;
	/**
	 * Null until setUserAction is called; taps on the title are ignored while it is null.
	 */
	private OnSelectAllListener userAction = null;
	
	public NotiCenterDeleteHeaderView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(final Context context) {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.view_noti_center_delete_header, this , true);
		
		selectAllTitle = (TextView) layout.findViewById(R.id.noti_center_delete_all_select_title);
		selectCountTextView = (TextView) layout.findViewById(R.id.noti_center_delete_select_count_textview);
		
		selectAllTitle.setOnClickListener(this);
	}
	
	public void setSelectCount(int selectCount, int maxCount) {
		if(selectCountTextView != null){
			// The string resource is formatted with both numbers, e.g. 2 and 5 when two of five
			// items are selected.
			final String textValue = getResources().getString(R.string.noti_center_select_count, selectCount, maxCount);
			selectCountTextView.setText(textValue);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.noti_center_delete_all_select_title:
			if(userAction != null){
				userAction.onSelectAllChanged(!v.isSelected());
			}
			break;
		}
	}

	public void setSelectAll(boolean isCheck) {
		if(selectAllTitle != null){
			selectAllTitle.setSelected(isCheck);
		}
	}
	
	public void setUserAction(OnSelectAllListener userAction){
		this.userAction = userAction;
	}
}

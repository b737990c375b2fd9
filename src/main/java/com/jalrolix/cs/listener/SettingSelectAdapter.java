/*
 * Backs a single-choice settings popup list. Each row shows a SettingSelectDto's content with a
 * selected or unselected icon and text color. The highlighted row is the index equal to
 * selectedPosition, which the caller sets at construction and StatusColorClickListener changes
 * when a row is tapped. That listener calls OnSettingSelectListener and then refreshes the list so
 * the highlight moves.
 */
package com.jalrolix.cs.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.manager.dto.SettingSelectDto;

import java.util.ArrayList;

public class SettingSelectAdapter extends BaseAdapter {
	private Context	context;
	private LayoutInflater inflater;
	private ArrayList<SettingSelectDto> items;
	/**
	 * Package-visible so StatusColorClickListener can report the tapped position.
	 */
	OnSettingSelectListener listener;
	/**
	 * The -1 default matches no row, but the constructor always overwrites it with the caller's
	 * value.
	 */
	int selectedPosition = -1;

	public SettingSelectAdapter(Context context, ArrayList<SettingSelectDto> items, OnSettingSelectListener listener, int selectedPosition) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
		this.selectedPosition = selectedPosition;
	}
	
	public SettingSelectDto getItemAt(int pos) {
		// With no list this returns null. With a list, an index outside it throws from
		// ArrayList.get.
		return items == null ? null : items.get(pos);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int pos) {
		return getItemAt(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int pos, View view, ViewGroup group) {
		// A row is inflated only when no recycled view is given; a recycled view is reused and
		// rebound below.
		if (view == null) {
			view = inflater.inflate(R.layout.row_statusbarcolorselect_popup, null);
		}

		LinearLayout linearLayout_row = (LinearLayout)view.findViewById(R.id.row_statusbarcolorselect_popup_linearLayout_row);
		ImageView imageView_icon = (ImageView)view.findViewById(R.id.row_statusbarcolorselect_popup_iv_icon);
		TextView textView_statusColorTile = (TextView)view.findViewById(R.id.row_statusbarcolorselect_popup_tv_color);

		SettingSelectDto mDto = this.getItemAt(pos);

		if (mDto != null) {
			textView_statusColorTile.setText(mDto.getContent());

			// The accessibility description goes on the whole row, the view that takes clicks, and
			// adds the button description string after the text.
			linearLayout_row.setContentDescription(textView_statusColorTile.getText().toString() + context.getString(R.string.description_button));

			// Each row is set to either the selected or the unselected style, so a recycled row
			// never keeps a stale highlight.
			if (selectedPosition == pos) {
				imageView_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_popup_optionsel));
				textView_statusColorTile.setTextColor(context.getResources().getColor(R.color.color_eb3b27));
			} else {
				imageView_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_popup_optionunsel));
				textView_statusColorTile.setTextColor(context.getResources().getColor(R.color.color_1e1e1e));
			}

			// The click listener is set only when the row has an item. Creating a fresh one on
			// each bind keeps the position right for recycled views.
			StatusColorClickListener clickListener = new StatusColorClickListener(this, pos);
			linearLayout_row.setOnClickListener(clickListener);

		}

		return view;
	}
}

/*
 * Backs a phone number picker list. Each row shows one CtnData number, Base64-URL decoded and
 * formatted, with a selected or unselected icon and text color. The adapter keeps the highlighted
 * row in selectedPosition, which starts at 0, so the first row is highlighted until a tap. Each
 * getView attaches a fresh PhoneNumberClickListener. That listener updates selectedPosition, tells
 * the OnPhoneNumberSelectListener, and refreshes the list so only the tapped row shows as
 * selected.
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
import com.jalrolix.cs.manager.datamanager.network.parser.model.CtnData;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.StringUtil;

import java.util.ArrayList;

public class PhoneNumberAdapter extends BaseAdapter {
	private ArrayList<CtnData>	items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Package-visible so PhoneNumberClickListener can call it.
     */
    OnPhoneNumberSelectListener	listener;
	/**
	 * Read by getView to choose each row's highlight and written by PhoneNumberClickListener on a
	 * tap.
	 */
	int selectedPosition = 0;

    public PhoneNumberAdapter(Context context, ArrayList<CtnData> list, OnPhoneNumberSelectListener listener) {
        this.context = context;
        this.items = list;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    public CtnData getItemAt(int pos) {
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
            view = inflater.inflate(R.layout.row_phonenumber_popup, null);
        }

		LinearLayout linearLayout_row 			= (LinearLayout)view.findViewById(R.id.row_phonenumber_popup_linearLayout_row);
		ImageView imageView_icon 				= (ImageView)view.findViewById(R.id.row_phonenumber_popup_iv_icon);
		TextView textView_phoneNumber	= (TextView)view.findViewById(R.id.row_phonenumber_popup_tv_phoneNumber);

		CtnData mDto = getItemAt(pos);

        if(mDto != null) {
			// The stored number is Base64-URL decoded before it is formatted for display.
			textView_phoneNumber.setText(StringUtil.formatPhoneNumber(Base64Util.decodeBase64Url(mDto.getCtn())));
			// The accessibility description is the shown number followed by the button description
			// string.
			textView_phoneNumber.setContentDescription(textView_phoneNumber.getText().toString() + context.getString(R.string.description_button));

			// Exactly one row matches selectedPosition and gets the selected icon and highlight
			// color; every other row is reset to unselected, which matters for recycled views.
			if(selectedPosition == pos) {
				imageView_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_popup_optionsel));
				textView_phoneNumber.setTextColor(context.getResources().getColor(R.color.color_eb3b27));
			} else {
				imageView_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_popup_optionunsel));
				textView_phoneNumber.setTextColor(context.getResources().getColor(R.color.color_1e1e1e));
			}
        }

		// A new listener is attached on every bind, so a recycled row always reports its current
		// position and item.
		PhoneNumberClickListener clickListener = new PhoneNumberClickListener(this, pos, mDto);
		linearLayout_row.setOnClickListener(clickListener);

        return view;
    }
}

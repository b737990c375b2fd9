/*
 * Widget settings panel with a number row and a style row. setWidgetNumber stores and shows the
 * number, and hides the number row when not logged in. A click that passes ClickGuard, with a
 * listener set, logs a tracking event and then calls WidgetActionListener, handing the stored
 * number back for the number row.
 */
package com.jalrolix.cs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.ClickGuard;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

/**
 * 위젯설정 
 *
 */
public class SettingWidgetInfo extends RelativeLayout implements View.OnClickListener {
	private Context context = null;
	private WidgetActionListener listener = null;
	private View numberLayout = null;
	private TextView numberTextView = null;
	/**
	 * Last number given to setWidgetNumber; null until then, and passed to onNumberClick.
	 */
	private String number = null;
	
	public SettingWidgetInfo(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public SettingWidgetInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	@SuppressLint("NewApi") public SettingWidgetInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	@SuppressLint("NewApi") public SettingWidgetInfo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		initView();
	}
	
	private void initView(){
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.view_setting_widget_info , this , true);
		
		numberLayout = layout.findViewById(R.id.setting_widget_number_layout);
		numberTextView = (TextView) layout.findViewById(R.id.setting_widget_number_textview);
		
		numberLayout.setOnClickListener(this);
		layout.findViewById(R.id.setting_widget_style_layout).setOnClickListener(this);
		
		// Each row's content description is its label string followed by the description_button
		// string.
		layout.findViewById(R.id.setting_widget_number_layout).setContentDescription(context.getString(R.string.widget_setting_number) + context.getString(R.string.description_button));
		layout.findViewById(R.id.setting_widget_style_layout).setContentDescription(context.getString(R.string.widget_setting_style) + context.getString(R.string.description_button));
		
	}
	
	public void setWidgetNumber(boolean isLogined, String number){
		// If either view is missing, the number is not stored either, so a later number click
		// passes the previous value.
		if(numberLayout != null && numberTextView != null){
			this.number = number;
			// When logged out the row is hidden, but its text is still updated.
			numberLayout.setVisibility(isLogined ? View.VISIBLE : View.GONE);
			numberTextView.setText(number);
		}
	}

	@Override
	public void onClick(View v) {
		if(ClickGuard.getInstance().tryClick(v)){
			switch (v.getId()) {
			case R.id.setting_widget_number_layout:
				// Tracking happens only when a listener is set.
				if(listener != null){
					TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0^설정", "^위젯설정^위젯조회번호", PackageUtil.getVersionName(context));
					listener.onNumberClick(number);
				}
				break;
			case R.id.setting_widget_style_layout:
				if(listener != null){
					// The whole event path goes in the first argument, with an empty second.
					TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0^설정^위젯설정^위젯스타일설정", "", PackageUtil.getVersionName(context));
					listener.onStyleClick();
				}
				break;	
				
			}
		}
	}
	
	public void setUserActionListener(WidgetActionListener listener){
		this.listener = listener;
	}
}

/*
 * Settings row with one on/off button; every constructor inflates the layout into this view and
 * wires the button. A click that passes ClickGuard, with a listener set, logs a tracking event and
 * reports the opposite of the button's selected state. The button is not flipped here, so
 * setSimpleLookupInfo must be called to show the new state.
 */
package com.jalrolix.cs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.ClickGuard;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

/**
 * 자동조회 설정
 *
 */
public class SettingSimpleLookupInfo extends RelativeLayout implements View.OnClickListener {
	private OnAutoLoginChangeListener listener = null;
	private Button autoOnOffButton;
	/**
	 * Kept for reading the app's version name in tracking calls.
	 */
	private Context context = null;
	
	public SettingSimpleLookupInfo(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public SettingSimpleLookupInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	@SuppressLint("NewApi") public SettingSimpleLookupInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	@SuppressLint("NewApi") public SettingSimpleLookupInfo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		initView();
	}
	
	private void initView(){
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.view_setting_simple_lookup_info , this , true);
		
		autoOnOffButton = (Button) layout.findViewById(R.id.setting_simple_lookup_auto_onoff_button);
		autoOnOffButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// When tryClick returns false the click is dropped without tracking or callback.
		if(ClickGuard.getInstance().tryClick(v)){
			switch (v.getId()) {
			case R.id.setting_simple_lookup_auto_onoff_button:
				if(listener != null){
					// A selected button means on, so the click logs the off event, and an
					// unselected one logs the on event.
					if(v.isSelected()){
						TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0^설정", "^간편조회설정^자동유지off", PackageUtil.getVersionName(context));
					} else {
						TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0^설정", "^간편조회설정^자동유지on", PackageUtil.getVersionName(context));
					}
					// The requested state is the inverse: a selected button reports false.
					listener.onAutoLoginChanged(v.isSelected() ? false : true);
				}
				break;
			}
		}
	}
	
	public void setSimpleLookupInfo(boolean isChecked) {
		if(autoOnOffButton != null){
			autoOnOffButton.setSelected(isChecked);
		}
	}
	
	public void setUserActionListener(OnAutoLoginChangeListener listener){
		this.listener = listener;
	}
}

/*
 * Version panel showing the current and latest versions plus update buttons. applyUpdateStatus
 * records the UpdateType and, when isNotTodayClick is true, shows either a single status button
 * labeled for one store or a layout with both store buttons; when false it greys out and disables
 * the status text with a fixed message. onClick logs one tracking event and routes the tap to
 * VersionActionListener, using the recorded type to decide where the single status button goes, so
 * applyUpdateStatus should run before taps are expected.
 */
package com.jalrolix.cs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.ClickGuard;
import com.jalrolix.cs.common.UpdateType;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

public class VersionInfoView extends LinearLayout implements View.OnClickListener {
	private Context context = null;
	private VersionActionListener listener = null;
	private TextView currentVersionTextView = null;
	private TextView latestVersionTextView = null;
	private TextView updateStatusTextView = null;
	private TextView onestoreUpdateTextView = null;
	private TextView googleUpdateTextView = null;
	private View bothUpdateLayout = null;
	/**
	 * Last type passed to applyUpdateStatus; null before the first call.
	 */
	private UpdateType updateType = null;
	
	public VersionInfoView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public VersionInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public VersionInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	@SuppressLint("NewApi")
	public VersionInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		initView();
	}
	
	private void initView(){
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.view_version_info, this, true);
		currentVersionTextView = (TextView) layout.findViewById(R.id.version_info_current_version_textview);
		latestVersionTextView = (TextView) layout.findViewById(R.id.version_info_latest_version_textview);
		updateStatusTextView = (TextView) layout.findViewById(R.id.version_info_update_status_textview);
		bothUpdateLayout = layout.findViewById(R.id.version_info_update_both_layout);
		onestoreUpdateTextView = (TextView) layout.findViewById(R.id.version_info_update_onestore_textview);
		googleUpdateTextView = (TextView) layout.findViewById(R.id.version_info_update_google_textview);
		
		updateStatusTextView.setOnClickListener(this);
		onestoreUpdateTextView.setOnClickListener(this);
		googleUpdateTextView.setOnClickListener(this);
	}
	
	public void applyUpdateStatus(UpdateType updateType, boolean isNotTodayClick){
		if(updateStatusTextView == null || bothUpdateLayout == null){ return;}
		// Recorded before the branch, so it is updated even when isNotTodayClick is false.
		this.updateType = updateType;
		if(isNotTodayClick){
			// A null type here throws NullPointerException from the switch.
			switch (updateType) {
			case GOOGLEPLAY_UPDATE_ONLY:
				updateStatusTextView.setVisibility(View.VISIBLE);
				updateStatusTextView.setEnabled(true);
				updateStatusTextView.setTextColor(getResources().getColor(R.color.color_ffffff));
				updateStatusTextView.setText(getResources().getString(R.string.common_googleplay_update));
				bothUpdateLayout.setVisibility(View.GONE);
				break;
				
			case ONESTORE_GOOGLE_UPDATE:
				// Only visibility changes here; the status button keeps its earlier text and
				// enabled state while hidden.
				updateStatusTextView.setVisibility(View.GONE);
				bothUpdateLayout.setVisibility(View.VISIBLE);
				break;
				
			case ONESTORE_UPDATE_ONLY:
				updateStatusTextView.setVisibility(View.VISIBLE);
				updateStatusTextView.setEnabled(true);
				updateStatusTextView.setTextColor(getResources().getColor(R.color.color_ffffff));
				updateStatusTextView.setText(getResources().getString(R.string.common_onemarket_update));
				bothUpdateLayout.setVisibility(View.GONE);
				break;
				
			// Other types leave every view as it was.
			default:
				break;
			}
		}else{
			// This branch does not touch visibility, so after ONESTORE_GOOGLE_UPDATE the status
			// text stays hidden and the both-stores layout stays shown. Disabling the text stops
			// taps from reaching onClick.
			updateStatusTextView.setEnabled(false);
			updateStatusTextView.setTextColor(getResources().getColor(R.color.color_66000000));
			updateStatusTextView.setText(getResources().getString(R.string.version_info_status));
		}
	}
	
	public void setVersions(String currentVersion, String latestVersion){
		if(currentVersionTextView == null || latestVersionTextView == null){ return;}
		// Each version gets a "v" prefix, so "5.1" shows as "v5.1" and null shows as "vnull".
		currentVersionTextView.setText("v" + currentVersion);
		latestVersionTextView.setText("v" + latestVersion);
	}
	
	@Override
	public void onClick(View v) {
		if(ClickGuard.getInstance().tryClick(v)){
			// Logged for every tap that passes ClickGuard, before routing and even without a
			// listener.
			TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0^설정^고객지원^Version정보", "^업데이트", PackageUtil.getVersionName(context));
			
			switch (v.getId()) {
			case R.id.version_info_update_status_textview:
				if(listener != null){
					// Only ONESTORE_UPDATE_ONLY routes the single button to onOneStoreUpdate;
					// every other recorded type, including null, goes to onGoogleUpdate.
					if(updateType == UpdateType.ONESTORE_UPDATE_ONLY){
						listener.onOneStoreUpdate();
					}else{ // googleUpdateTextView 와 같은 동작
						listener.onGoogleUpdate();
					}
				}
				break;
			case R.id.version_info_update_onestore_textview:
				if(listener != null){
					listener.onOneStoreUpdate();
				}
				break;
			case R.id.version_info_update_google_textview:
				if(listener != null){
					listener.onGoogleUpdate();
				}
				break;
			}
		}
	}
	
	public void setUserActionListener(VersionActionListener listener){
		this.listener = listener;
	}
}

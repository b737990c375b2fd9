/*
 * Update panel offering two store entries (onestoreLayout and googleLayout), a single-store notice
 * and two close buttons. setUpdateStatus decides which entries, the notice and the spacer are
 * visible for a given UpdateType. Clicks that pass ClickGuard are mapped by view id to the
 * matching UpdateActionListener method and are dropped when no listener is set.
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

@SuppressLint("NewApi")
public class SettingUpdateView extends LinearLayout implements View.OnClickListener {
	private UpdateActionListener listener = null;
	private View onestoreLayout = null;
	private View googleLayout = null;
	private View onemarketOnlyLayout = null;
	private View emptySpaceView = null;
	private TextView onestoreTextView = null;
	private TextView googleTextView = null;
	
	public SettingUpdateView(Context context) {
		super(context);
		initView();
	}

	public SettingUpdateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SettingUpdateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public SettingUpdateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}
	
	private void initView(){
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.view_setting_update, this, true);
		
		onestoreLayout = layout.findViewById(R.id.setting_update_onestore_layout);
		googleLayout = layout.findViewById(R.id.setting_update_google_layout);
		onemarketOnlyLayout = layout.findViewById(R.id.setting_update_onemarket_only);
		emptySpaceView = layout.findViewById(R.id.setting_update_empty_space_view);
		
		onestoreTextView = (TextView) layout.findViewById(R.id.setting_update_onestore_textview);
		googleTextView = (TextView) layout.findViewById(R.id.setting_update_google_textview);
		
		// The close buttons are looked up only to attach the listener and are not kept in fields.
		layout.findViewById(R.id.setting_update_close_today).setOnClickListener(this);
		layout.findViewById(R.id.setting_update_close).setOnClickListener(this);
		
		onestoreLayout.setOnClickListener(this);
		googleLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(ClickGuard.getInstance().tryClick(v)){
			switch (v.getId()) {
			case R.id.setting_update_close_today:
				if(listener != null){
					listener.onCloseTodayClick();
				}
				break;
			case R.id.setting_update_close:
				if(listener != null){
					listener.onCloseClick();
				}
				break;
			case R.id.setting_update_onestore_layout:
				if(listener != null){
					listener.onOneStoreClick();
				}
				break;
			case R.id.setting_update_google_layout:
				if(listener != null){
					listener.onGoogleClick();
				}
				break;
			}
		}
	}
	
	public void setUserActionListener(UpdateActionListener listener){
		this.listener = listener;
	}
	
	public void setUpdateStatus(UpdateType type) {
		// Nothing changes when any of the three layouts was not found.
		if(onestoreLayout == null || googleLayout == null || onemarketOnlyLayout == null){ return;}
		
		// A null type throws NullPointerException from the switch.
		switch (type) {
		// Any type not listed below shows both store entries and hides the notice, leaving the
		// spacer and both texts as they were.
		default:
			onestoreLayout.setVisibility(View.VISIBLE);
			googleLayout.setVisibility(View.VISIBLE);
			onemarketOnlyLayout.setVisibility(View.GONE);
			break;

		// Both stores: both entries and the spacer are shown, and the notice is hidden.
		case ONESTORE_GOOGLE_UPDATE:
			onemarketOnlyLayout.setVisibility(View.GONE);
			onestoreLayout.setVisibility(View.VISIBLE);
			googleLayout.setVisibility(View.VISIBLE);
			emptySpaceView.setVisibility(View.VISIBLE);
			break;
			
		// Only the onestore entry stays, with the notice and a single-store text; the spacer is
		// hidden.
		case ONESTORE_UPDATE_ONLY:
			onemarketOnlyLayout.setVisibility(View.VISIBLE);
			onestoreLayout.setVisibility(View.VISIBLE);
			googleLayout.setVisibility(View.GONE);
			emptySpaceView.setVisibility(View.GONE);
			// Texts set in the single-store cases are never reset by the other cases, so after
			// ONESTORE_UPDATE_ONLY and then ONESTORE_GOOGLE_UPDATE the onestore entry keeps the
			// single-store text.
			onestoreTextView.setText(getResources().getString(R.string.setting_update_one_store_only));
			break;
			
		// Mirror of the case above for the google entry.
		case GOOGLEPLAY_UPDATE_ONLY:
			onemarketOnlyLayout.setVisibility(View.GONE);
			onestoreLayout.setVisibility(View.GONE);
			googleLayout.setVisibility(View.VISIBLE);
			emptySpaceView.setVisibility(View.GONE);
			googleTextView.setText(getResources().getString(R.string.setting_update_google_only));
			break;
		}
	}
}

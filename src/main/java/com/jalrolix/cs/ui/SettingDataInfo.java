/*
 * Settings-screen section with two tappable entries, a password-lock row and a cache-clear button,
 * each routed to a PagerCallback. A tap goes through the shared ClickGuard, then logs a tracking
 * event, then calls the listener. With no listener set, nothing is logged or called.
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
 * 설정화면 정보설정 영역
 *
 */
public class SettingDataInfo extends RelativeLayout implements View.OnClickListener {

	private Context context = null;
	/**
	 * Null until setUserActionListener runs; onClick ignores both taps while it is null.
	 */
	private PagerCallback userActionListener = null;
	
	private Button cacheClearButton = null;

	public SettingDataInfo(Context context) {
		super(context);
		this.context = context;

		initViews();
	}

	public SettingDataInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initViews();
	}

	@SuppressLint("NewApi")
	public SettingDataInfo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initViews();
	}

	@SuppressLint("NewApi")
	public SettingDataInfo(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;

        initViews();
    }

	/**
	 * Run by every constructor. The layout is inflated into this view, and the lock row gets its
	 * label plus the shared button suffix as its accessibility description.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.view_setting_data_info, this, true);

		cacheClearButton = (Button) rootView.findViewById(R.id.setting_info_cache_clear_button);
		cacheClearButton.setOnClickListener(this);
		
		rootView.findViewById(R.id.setting_data_password_lock_layout).setOnClickListener(this);

		rootView.findViewById(R.id.setting_data_password_lock_layout).setContentDescription(context.getString(R.string.pw_lock) + context.getString(R.string.description_button));
	}

	@Override
	public void onClick(View v) {
		// Taps rejected by the shared ClickGuard end here, with no tracking and no callback.
		if (ClickGuard.getInstance().tryClick(v) == false) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.setting_data_password_lock_layout:
			if (userActionListener != null) {
				// This event puts the whole path in the first argument and passes an empty second
				// argument, unlike the cache-button event below.
				TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815^\uc815\ubcf4\uc124\uc815^\uc554\ud638\uc7a0\uae08", 
						"", PackageUtil.getVersionName(context));
				
				// The lock row maps to onPrevious and the cache button to onNext; the listener
				// tells them apart only by which method is called.
				userActionListener.onPrevious();
			}
			break;
			
		case R.id.setting_info_cache_clear_button:
			if (userActionListener != null) {
				TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815", 
						"^\uc815\ubcf4\uc124\uc815^\uce90\uc2dc\uc0ad\uc81c", PackageUtil.getVersionName(context));
				
				userActionListener.onNext();
			}
			break;
		}
	}
	
	public void setUserActionListener(PagerCallback userActionListener) {
		this.userActionListener = userActionListener;
	}
}

/*
 * Settings-screen section with three tappable rows and a version line. Each row tap is tracked and
 * then reported to a DialogActionListener. The owner pushes the version text and the update-badge
 * visibility in through setters. Taps pass the shared ClickGuard first, and with no listener set a
 * tap does nothing. The setters do nothing if the layout lacked the matching view.
 */
package com.jalrolix.cs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.ClickGuard;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

/**
 * 설정화면 기타설정 영역
 *
 */
public class SettingHelpInfo extends RelativeLayout implements View.OnClickListener {

	private Context context = null;
	/**
	 * Null until setUserActionListener is called; all three row taps are ignored while it is null.
	 */
	private DialogActionListener userActionListener = null;
	
	private TextView versionText = null;
	private ImageView updateBadge = null;
	
	public SettingHelpInfo(Context context) {
		super(context);
		this.context = context;
		
		initViews();
	}

	public SettingHelpInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initViews();
	}

	@SuppressLint("NewApi")
	public SettingHelpInfo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initViews();
	}
	
	@SuppressLint("NewApi")
	public SettingHelpInfo(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;

        initViews();
    }
	
	/**
	 * Runs from every constructor. The layout is attached to this view, so the findViewById calls
	 * on this at the end search the same tree as rootView.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.view_setting_help_info, this, true);
		
		rootView.findViewById(R.id.setting_help_info_faq_layout).setOnClickListener(this);
		rootView.findViewById(R.id.setting_help_info_license_layout).setOnClickListener(this);
		rootView.findViewById(R.id.setting_help_info_version_layout).setOnClickListener(this);
		
		rootView.findViewById(R.id.setting_help_info_faq_layout).setContentDescription(context.getString(R.string.setting_faq) + context.getString(R.string.description_button));
		rootView.findViewById(R.id.setting_help_info_license_layout).setContentDescription(context.getString(R.string.setting_license) + context.getString(R.string.description_button));
		rootView.findViewById(R.id.setting_help_info_version_layout).setContentDescription(context.getString(R.string.setting_version) + context.getString(R.string.description_button));
		
		versionText = (TextView) findViewById(R.id.setting_help_info_version_textview);
		updateBadge = (ImageView) findViewById(R.id.setting_help_info_version_update_badge);
	}

	@Override
	public void onClick(View v) {
		// A tap refused by the shared ClickGuard is dropped before tracking or calling the
		// listener.
		if (ClickGuard.getInstance().tryClick(v) == false) {
			return;
		}
		
		// Each row maps to one listener method: the first row to onConfirm, the second to
		// onCancel, the third to onLater. Each tracking event carries its full path in the first
		// argument and an empty second argument.
		switch (v.getId()) {
		case R.id.setting_help_info_faq_layout:
			if (userActionListener != null) {
				TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815^\uace0\uac1d\uc9c0\uc6d0^App\uc5d0\ubb38\uc81c\uac00\uc788\ub098\uc694", 
						"", PackageUtil.getVersionName(context));
				
				userActionListener.onConfirm();
			}
			break;
			
		case R.id.setting_help_info_license_layout:
			if (userActionListener != null) {
				TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815^\uace0\uac1d\uc9c0\uc6d0^\uc624\ud508\uc18c\uc2a4\ub77c\uc774\uc13c\uc2a4", 
						"", PackageUtil.getVersionName(context));
				
				userActionListener.onCancel();
			}
			break;
			
		case R.id.setting_help_info_version_layout:
			if (userActionListener != null) {
				TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815^\uace0\uac1d\uc9c0\uc6d0^Version\uc815\ubcf4", 
						"", PackageUtil.getVersionName(context));

				userActionListener.onLater();
			}
			break;
		}
	}
	
	public void setUpdateBadgeVisibility(boolean isVisible) {
		if (updateBadge != null) {
			// GONE rather than INVISIBLE, so a hidden badge takes up no space in the row.
			updateBadge.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}
	
	public void setUserActionListener(DialogActionListener userActionListener) {
		this.userActionListener = userActionListener;
	}
	
	public void setVersionInfo(String version) {
		if (versionText != null) {
			// The text gets a v prefix, so 1.2.0 is shown as v1.2.0.
			versionText.setText("v" + version);
		}
	}
}

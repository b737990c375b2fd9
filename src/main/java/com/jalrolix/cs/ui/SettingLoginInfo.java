/*
 * Settings-screen section that shows either a logged-in block or a logged-out block and forwards
 * four kinds of taps to a ReceiverCallback. updateInfo chooses the block and stores the phone
 * number that a later tap on the usage-number row hands back; before updateInfo runs, that value
 * is null. Every tap first passes the shared ClickGuard, and no tap does anything while the
 * listener is unset.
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
 * 설정화면 로그인,로그아웃 영역
 *
 */
public class SettingLoginInfo extends RelativeLayout implements View.OnClickListener {

	private Context context = null;
	/**
	 * Null until setUserActionListener is called; every tap is ignored while it is null.
	 */
	private ReceiverCallback userActionListener = null;

	private View loginLayout = null;
	private View logoutLayout = null;
	private TextView userIdText = null;
	private TextView useNumberText = null;

	/**
	 * Number from the last updateInfo call, passed to onShowMessage when the usage-number row is
	 * tapped.
	 */
	private String userNumber = null;

	public SettingLoginInfo(Context context) {
		super(context);
		this.context = context;

		initViews();
	}

	public SettingLoginInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initViews();
	}

	@SuppressLint("NewApi")
	public SettingLoginInfo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initViews();
	}

	@SuppressLint("NewApi")
	public SettingLoginInfo(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;

        initViews();
    }

	/**
	 * Called by each constructor after context is stored, because the accessibility descriptions
	 * read strings through it. The logged-out block and the login-info row both get the same
	 * login-info label with the button suffix.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.view_setting_login_info, this, true);

		loginLayout = rootView.findViewById(R.id.setting_login_layout);
		logoutLayout = rootView.findViewById(R.id.setting_logout_layout);

		logoutLayout.setOnClickListener(this);
		rootView.findViewById(R.id.setting_login_info_layout).setOnClickListener(this);
		rootView.findViewById(R.id.setting_app_use_num_info).setOnClickListener(this);
		rootView.findViewById(R.id.setting_change_password_info).setOnClickListener(this);
		
		rootView.findViewById(R.id.setting_logout_layout).setContentDescription(context.getString(R.string.setting_login_info) + context.getString(R.string.description_button));
		rootView.findViewById(R.id.setting_login_info_layout).setContentDescription(context.getString(R.string.setting_login_info) + context.getString(R.string.description_button));
		rootView.findViewById(R.id.setting_app_use_num_info).setContentDescription(context.getString(R.string.setting_app_use_number) + context.getString(R.string.description_button));
		rootView.findViewById(R.id.setting_change_password_info).setContentDescription(context.getString(R.string.setting_pass_change) + context.getString(R.string.description_button));

		userIdText = (TextView) rootView.findViewById(R.id.login_userid_textview);
		useNumberText = (TextView) rootView.findViewById(R.id.setting_app_use_number_textview);
	}

	/**
	 * 로그인 영역 정보 변경
	 *
	 * @param isLogin 로그인 여부
	 * @param id 로그인 아이디
	 * @param number 전화번호
	 */
	public void updateInfo(boolean isLogin, String id, String number) {
		// If any view is missing, returns before storing the number, so userNumber keeps its
		// previous value.
		if (loginLayout == null || logoutLayout == null || userIdText == null || useNumberText == null) {
			return;
		}

		this.userNumber = number;

		// Exactly one of the two blocks is visible: isLogin true shows the login block and hides
		// the logout block, and false does the reverse.
		loginLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
		logoutLayout.setVisibility(isLogin ? View.GONE : View.VISIBLE);
		userIdText.setText(id);
		useNumberText.setText(number);
	}

	@Override
	public void onClick(View v) {
		// Taps refused by the shared ClickGuard go no further.
		if (ClickGuard.getInstance().tryClick(v) == false) {
			return;
		}
		
		switch (v.getId()) {
		// The two login rows call the listener without logging a tracking event; only the
		// usage-number and password rows are tracked.
		case R.id.setting_login_info_layout:
			if (userActionListener != null) {
				userActionListener.onHide();
			}
			break;

		case R.id.setting_logout_layout:
			if (userActionListener != null) {
				userActionListener.onShow();
			}
			break;

		case R.id.setting_app_use_num_info:
			if (userActionListener != null) {
				TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815", 
						"^\ub85c\uadf8\uc778\uc124\uc815^App\uc0ac\uc6a9\ubc88\ud638", PackageUtil.getVersionName(context));
				
				// Passes the stored number, which is null if updateInfo has not run yet.
				userActionListener.onShowMessage(userNumber);
			}
			break;

		case R.id.setting_change_password_info:
			if (userActionListener != null) {
				TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815", 
						"^\ub85c\uadf8\uc778\uc124\uc815^\ube44\ubc00\ubc88\ud638\ubcc0\uacbd", PackageUtil.getVersionName(context));
				
				// The password row reports through onClear after its tracking event.
				userActionListener.onClear();
			}
			break;
		}
	}

	public void setUserActionListener(ReceiverCallback userActionListener) {
		this.userActionListener = userActionListener;
	}
}

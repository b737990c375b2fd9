/*
 * Settings-screen section that inflates its own layout, shows values pushed in through updateInfo,
 * and forwards taps to a FormActionListener. The number-row tap hands back the number stored by
 * the last updateInfo call, so before the first call it passes null. Every tap first passes the
 * shared ClickGuard, then logs a tracking event, then calls the listener. The view never flips its
 * own toggle; it waits for the next updateInfo call.
 */
package com.jalrolix.cs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.ClickGuard;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

/**
 * 설정화면 대시보드 설정영역
 *
 */
public class SettingDashboardInfo extends RelativeLayout implements View.OnClickListener {

	/**
	 * Kept so initViews and onClick can read strings and the app version. Every constructor sets
	 * it before calling initViews.
	 */
	private Context context = null;
	/**
	 * Null until setUserActionListener is called. While it is null, onClick handles no tap and
	 * logs no tracking event.
	 */
	private FormActionListener userActionListener = null;
	
	private Button onOffButton = null;
	private View contentLayout = null;
	private TextView numberText = null;
	private TextView colorText = null;
	
	/**
	 * Number from the last updateInfo call, handed back to the listener when the number row is
	 * tapped.
	 */
	private String numberValue = null;
	
	public SettingDashboardInfo(Context context) {
		super(context);
		this.context = context;
		
		initViews();
	}
	
	public SettingDashboardInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		initViews();
	}
	
	@SuppressLint("NewApi")
	public SettingDashboardInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
		initViews();
	}

	@SuppressLint("NewApi")
	public SettingDashboardInfo(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		this.context = context;
		
		initViews();
	}
	
	/**
	 * Called from each constructor. Inflating with attachToRoot true places the layout inside this
	 * view, so the children found here belong to it. Each accessibility description is the row's
	 * label with the shared button suffix string appended.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.view_setting_dashboard_info, this, true);
		
		onOffButton = (Button) rootView.findViewById(R.id.setting_dashboard_onoff_button);
		onOffButton.setOnClickListener(this);
		contentLayout = rootView.findViewById(R.id.setting_dashboard_content_layout);
		numberText = (TextView) rootView.findViewById(R.id.setting_dashboard_num_text);
		colorText = (TextView) rootView.findViewById(R.id.setting_dashboard_color_text);
		
		rootView.findViewById(R.id.setting_dashboard_number_layout).setOnClickListener(this);
		rootView.findViewById(R.id.setting_dashboard_color_layout).setOnClickListener(this);
		
		rootView.findViewById(R.id.setting_dashboard_number_layout).setContentDescription(context.getString(R.string.setting_pushnoti_number) + context.getString(R.string.description_button));
		rootView.findViewById(R.id.setting_dashboard_color_layout).setContentDescription(context.getString(R.string.setting_pushnoti_color) + context.getString(R.string.description_button));
	}
	
	/**
	 * 대시보드 정보 변경
	 * 
	 * @param isMenuOn
	 * @param isTitleOn
	 * @param number
	 * @param colorValue
	 */
	public void updateInfo(boolean isMenuOn, boolean isTitleOn, String number, String colorValue) {
		// Returns without storing anything if inflation produced no matching children.
		if (contentLayout == null || onOffButton == null || numberText == null || colorText == null) {
			return;
		}
		
		this.numberValue = number;
		
		onOffButton.setSelected(isTitleOn);
		// Content shows only when both flags are true. For example, isMenuOn true with isTitleOn
		// false leaves the button unselected and hides the content.
		contentLayout.setVisibility(isMenuOn && isTitleOn ? View.VISIBLE : View.GONE);
		numberText.setText(number);
		colorText.setText(colorValue);
	}
	
	@Override
	public void onClick(View v) {
		// A tap rejected by the shared ClickGuard is dropped before any tracking or callback.
		if (ClickGuard.getInstance().tryClick(v) == false) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.setting_dashboard_onoff_button:
			if (userActionListener != null) {
				// The tracking label follows the state being left: a selected button logs the
				// event ending in off, an unselected one the event ending in on.
				if (v.isSelected()) {
					TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815", 
							"^\uc0c1\ub2e8\ubc14\uc870\ud68c\uc124\uc815^\uc0c1\ub2e8\ubc14\uc0ac\uc6a9\ub7c9\uc870\ud68coff", PackageUtil.getVersionName(context));
				} else {
					TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815", 
							"^\uc0c1\ub2e8\ubc14\uc870\ud68c\uc124\uc815^\uc0c1\ub2e8\ubc14\uc0ac\uc6a9\ub7c9\uc870\ud68con", PackageUtil.getVersionName(context));
				}
				// Asks for the opposite of the current state without changing the button. A
				// selected button sends onToggle(false), and the button changes only when
				// updateInfo is called again.
				userActionListener.onToggle(v.isSelected() == false ? true : false);
			}
			break;

		case R.id.setting_dashboard_number_layout:
			if (userActionListener != null) {
				TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815", 
						"^\uc0c1\ub2e8\ubc14\uc870\ud68c\uc124\uc815^\uc870\ud68c\uc0ac\uc6a9\ubc88\ud638", PackageUtil.getVersionName(context));
				
				// Passes the stored number, which is null if updateInfo has not run.
				userActionListener.onTextChanged(numberValue);
			}
			break;

		case R.id.setting_dashboard_color_layout:
			if (userActionListener != null) {
				TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815", 
						"^\uc0c1\ub2e8\ubc14\uc870\ud68c\uc124\uc815^\uc0c1\ub2e8\ubc14\ubc30\uacbd\uc0c9\uc0c1", PackageUtil.getVersionName(context));
				
				userActionListener.onReset();
			}
			break;
		}
	}
	
	public void setUserActionListener(FormActionListener userActionListener) {
		this.userActionListener = userActionListener;
	}
}

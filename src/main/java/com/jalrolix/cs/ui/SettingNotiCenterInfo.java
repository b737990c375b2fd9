/*
 * Settings-screen section for notification options: three toggle buttons and three value rows, all
 * reporting taps to one ItemValueListener. Owner code pushes state in through
 * updateMarketingState, updateDeletePeriod and updateMobileUsage. The last two also store the
 * values that the period, date and phone row taps hand back, so those taps pass null until the
 * matching update has run. Toggles never flip themselves; each asks the listener for the opposite
 * of its current selection and waits for the next update call. Every tap first passes the shared
 * ClickGuard.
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
 * 설정화면 알림센터 영역
 *
 */
public class SettingNotiCenterInfo extends RelativeLayout implements View.OnClickListener {

	private Context context = null;
	/**
	 * Null until setUserActionListener is called; while it is null, onClick does no tracking and
	 * no callback.
	 */
	private ItemValueListener userActionListener = null;

	private Button notiOnOffButton = null;
	private Button marketingOnOffButton = null;
	private TextView deletePeriodText = null;

	/**
	 * Period from the last updateDeletePeriod call, passed to onValueChanged when the period row
	 * is tapped. It is stored even when the label is blanked.
	 */
	private String deletePeriod = null;

	private Button mobileUsageOnOffButton = null; // 모바일 사용량 알림 설정
	private View mobileUsageContentLayout = null; // 모바일 사용량 알림이 꺼져 있을 경우 숨김 처리 되는 레이아웃
	private View mobileUsageDivider = null;
	private TextView mobileUsagePeriodText = null; // 모바일 사용량 수신날짜
	private TextView mobileUsageNumberText = null; // 모바일 사용량 전송번호 설정

	/**
	 * Date and phone from the last updateMobileUsage call, handed back by the date-row and
	 * phone-row taps.
	 */
	private String mobileUsageDate = null;
	private String mobileUsagePhone = null;

	public SettingNotiCenterInfo(Context context) {
		super(context);
		this.context = context;

		initViews();
	}

	public SettingNotiCenterInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initViews();
	}

	@SuppressLint("NewApi")
	public SettingNotiCenterInfo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initViews();
	}

	@SuppressLint("NewApi")
	public SettingNotiCenterInfo(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;

        initViews();
    }

	/**
	 * Called by each constructor. Click listeners go on the three toggle buttons and the three
	 * rows. Only the period row gets an accessibility description, built from its label plus the
	 * shared button suffix.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.view_setting_noti_center_info, this, true);

		notiOnOffButton = (Button) rootView.findViewById(R.id.setting_noti_center_onoff_button);
		notiOnOffButton.setOnClickListener(this);

		marketingOnOffButton = (Button) rootView.findViewById(R.id.setting_marketing_receive_onoff_button);
		marketingOnOffButton.setOnClickListener(this);

		mobileUsageOnOffButton = (Button) rootView.findViewById(R.id.setting_mobile_usage_receive_onoff_button);
		mobileUsageContentLayout = rootView.findViewById(R.id.setting_mobile_usage_content_layout);
		mobileUsageDivider = rootView.findViewById(R.id.setting_mobile_usage_setting_divider);
		mobileUsagePeriodText = (TextView) rootView.findViewById(R.id.setting_mobile_usage_receive_period);
		mobileUsageNumberText = (TextView) rootView.findViewById(R.id.setting_mobile_usage_number);

		mobileUsageOnOffButton.setOnClickListener(this);
		rootView.findViewById(R.id.setting_mobile_usage_date_info).setOnClickListener(this);
		rootView.findViewById(R.id.setting_mobile_usage_phone).setOnClickListener(this);

		deletePeriodText = (TextView) rootView.findViewById(R.id.setting_noti_delete_period_text); // 노티 자동삭제 기간 설정
		rootView.findViewById(R.id.setting_noti_center_number_layout).setOnClickListener(this);
		
		rootView.findViewById(R.id.setting_noti_center_number_layout).setContentDescription(context.getString(R.string.setting_noti_delete_period) + context.getString(R.string.description_button));
	}

	/**
	 * 마케팅정보수신 에 대한 상태변화
	 */
	public void updateMarketingState(boolean isShow, boolean isReceive) {
		if (marketingOnOffButton == null) {
			return;
		}
		
		// Shown as on only when both flags are true; isShow false leaves it off whatever isReceive
		// says.
		marketingOnOffButton.setSelected(isShow && isReceive);
	}

	/**
	 * 노티 자동삭제 기간 변경
	 *
	 * @param isNotiOn 알림서비스 표시 여부
	 * @param isTitleOn 알림서비스 활성화여부
	 * @param period
	 */
	public void updateDeletePeriod(boolean isNotiOn, boolean isTitleOn, String period) {
		if (notiOnOffButton == null || marketingOnOffButton == null || deletePeriodText == null) {
			return;
		}
		
		// The button is selected only if both flags are true, but the period text depends on
		// isNotiOn alone. So isNotiOn true with isTitleOn false shows an unselected button with
		// the period still written.
		notiOnOffButton.setSelected(isNotiOn && isTitleOn);
		this.deletePeriod = period;

		if (isNotiOn) {
			// The string resource formats the period into its text. With isNotiOn false the label
			// is cleared, though deletePeriod was already stored above.
			deletePeriodText.setText(getResources().getString(R.string.setting_noti_delete_period_str, period));
		} else {
			deletePeriodText.setText("");
		}
	}

	/**
	 * 모바일 사용량 변경
	 *
	 * @param isNotiOn 알림서비스 표시 여부
	 * @param isTitleOn 알림서비스 활성화여부
	 * @param date
	 * @param phone
	 */
	public void updateMobileUsage(boolean isNotiOn, boolean isTitleOn, String date, String phone) {
		// Returns before storing date or phone if any of the five views is missing.
		if (mobileUsageOnOffButton == null || mobileUsageContentLayout == null || mobileUsageDivider == null
				|| mobileUsagePeriodText == null || mobileUsageNumberText == null) {
			return;
		}

		this.mobileUsagePhone = phone;
		this.mobileUsageDate = date;

		// The button, the content block and the divider all follow isNotiOn && isTitleOn, so all
		// three appear or hide together.
		mobileUsageOnOffButton.setSelected(isNotiOn && isTitleOn);
		mobileUsageContentLayout.setVisibility(isNotiOn && isTitleOn ? View.VISIBLE : View.GONE);
		mobileUsageDivider.setVisibility(isNotiOn && isTitleOn ? View.VISIBLE : View.GONE);
		// The period text is set even while the block is hidden, so it is already current when the
		// block next appears.
		mobileUsagePeriodText.setText(getResources().getString(R.string.setting_mobile_usage_period, date));
		mobileUsageNumberText.setText(phone);
	}

	@Override
	public void onClick(View v) {
		// A tap refused by the shared ClickGuard is dropped here.
		if (ClickGuard.getInstance().tryClick(v) == false) {
			return;
		}

		switch (v.getId()) {

		// 모바일 사용량 알림 토글
		case R.id.setting_mobile_usage_receive_onoff_button:
			if (userActionListener != null) {
				// The tracking label follows the current state: a selected button logs the event
				// ending in off, an unselected one the event ending in on.
				if (v.isSelected()) {
					TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815", 
							"^\uc54c\ub9bc\uc124\uc815^\ubaa8\ubc14\uc77c\uc0ac\uc6a9\ub7c9\uc54c\ub9bcoff", PackageUtil.getVersionName(context));
				} else {
					TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815", 
							"^\uc54c\ub9bc\uc124\uc815^\ubaa8\ubc14\uc77c\uc0ac\uc6a9\ub7c9\uc54c\ub9bcon", PackageUtil.getVersionName(context));
				}
				// Sends the opposite of the current selection without changing it. A selected
				// button yields onValueToggled(false), and the button changes only after
				// updateMobileUsage is called again.
				userActionListener.onValueToggled(v.isSelected() == false ? true : false);
			}
			break;

		// 모바일 사용량 수신일자 설정
		case R.id.setting_mobile_usage_date_info:
			// Unlike the other rows, this row also requires the period text view; without it the
			// tap is dropped.
			if (userActionListener != null && mobileUsagePeriodText != null) {
				TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815", 
						"^\uc54c\ub9bc\uc124\uc815^\uc218\uc2e0\ub0a0\uc9dc\uc8fc\uae30", PackageUtil.getVersionName(context));
				
				// Passes the stored raw date, not the formatted text shown in the row.
				userActionListener.onTitleChanged(mobileUsageDate);
			}
			break;

		// 모바일 사용량 전송대상 전화번호 설정
		case R.id.setting_mobile_usage_phone:
			if (userActionListener != null) {
				TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815", 
						"^\uc54c\ub9bc\uc124\uc815^\ubaa8\ubc14\uc77c\ubc88\ud638\uc124\uc815", PackageUtil.getVersionName(context));
				
				// Passes the stored phone, which is null if updateMobileUsage has not run.
				userActionListener.onSubtitleChanged(mobileUsagePhone);
			}
			break;

		case R.id.setting_noti_center_onoff_button:
			if (userActionListener != null) {
				if (v.isSelected()) {
					TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815", 
							"^\uc54c\ub9bc\uc124\uc815^\uacf5\uc9c0/\ud61c\ud0dd\uc54c\ub9bcoff", PackageUtil.getVersionName(context));
				} else {
					TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815", 
							"^\uc54c\ub9bc\uc124\uc815^\uacf5\uc9c0/\ud61c\ud0dd\uc54c\ub9bcon", PackageUtil.getVersionName(context));
				}
				// Same pattern as the usage toggle: the inverse of the notice button's current
				// selection goes to onTitleToggled, and updateDeletePeriod later sets the real
				// state.
				userActionListener.onTitleToggled(v.isSelected() == false ? true : false);
			}
			break;

		case R.id.setting_marketing_receive_onoff_button:
			if (userActionListener != null) {
				if (v.isSelected()) {
					TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815", 
							"^\uc54c\ub9bc\uc124\uc815^\ub9c8\ucf00\ud305\uc815\ubcf4\uc218\uc2e0off", PackageUtil.getVersionName(context));
				} else {
					TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815", 
							"^\uc54c\ub9bc\uc124\uc815^\ub9c8\ucf00\ud305\uc815\ubcf4\uc218\uc2e0on", PackageUtil.getVersionName(context));
				}
				// The marketing toggle reports through onSubtitleToggled; its selection changes
				// only through updateMarketingState.
				userActionListener.onSubtitleToggled(v.isSelected() == false ? true : false);
			}
			break;

		case R.id.setting_noti_center_number_layout:
			if (userActionListener != null) {
				TrackingHelper.trackClickEvent("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815", 
						"^\uc54c\ub9bc\uc124\uc815^\uc54c\ub9bc\uc790\ub3d9\uc0ad\uc81c\uae30\uac04", PackageUtil.getVersionName(context));
				
				// Passes the raw period from updateDeletePeriod, which is null if that method has
				// not run.
				userActionListener.onValueChanged(deletePeriod);
			}
			break;
		}
	}

	public void setUserActionListener(ItemValueListener userActionListener) {
		this.userActionListener = userActionListener;
	}
}

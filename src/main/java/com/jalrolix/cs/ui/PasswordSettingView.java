/*
 * A settings row for the password lock: an on/off toggle plus a change-password item, with clicks
 * reported to an OnNotiVisibilityListener and logged as tracking events. Tapping the toggle or its
 * title only asks the listener for the opposite state. The toggle, the change item's enabled state
 * and passwordEnabled change only when the caller calls setData. The change item reaches the
 * listener's onClose only while the lock is enabled.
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
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

/**
 * 비밀번호 설정이나 해제에 대한 ui와 이벤트를 관리한다.
 */
public class PasswordSettingView extends RelativeLayout implements View.OnClickListener {

    /** 비밀번호 설정 변경 토글 버튼 */
    private Button toggleButton = null;

    /** 비밀번호 설정 뷰 클릭 이벤트 정보 */
    private TextView changeText = null;

    /** 비밀번호 설정 뷰 클릭이 가능한 뷰 */
    private View changeLayout = null;

    /** 컨텍스트 */
    private Context context = null;

    /** 비밀번호 설정 사용 유무 */
    private boolean passwordEnabled = false;

    /** 설정 뷰 사용자 액션 이벤트 */
    private OnNotiVisibilityListener listener = null;

    public PasswordSettingView(Context context) {
        super(context);
        // Kept for PackageUtil.getVersionName in the tracking calls.
        this.context = context;
        initViews();
    }

    public PasswordSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @SuppressLint("NewApi")
    public PasswordSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    @SuppressLint("NewApi")
    public PasswordSettingView(Context context, AttributeSet attrs, int defStyle, int resId) {
        super(context, attrs, defStyle, resId);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_password_setting, this, true);

        toggleButton = (Button) view.findViewById(R.id.setting_password_setting_onoff_button);
        toggleButton.setOnClickListener(this);
        changeText = (TextView) view.findViewById(R.id.setting_password_setting_change_textview); // 클릭시 사용자 액션을 안내
        // The title row shares the toggle's case in onClick, so tapping either one has the same
        // effect.
        view.findViewById(R.id.setting_password_setting_title_layout).setOnClickListener(this);
        changeLayout = view.findViewById(R.id.setting_password_setting_change_layout);
        changeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_password_setting_title_layout:
            case R.id.setting_password_setting_onoff_button:

                // Both a listener and the toggle are required; otherwise the click does nothing,
                // not even tracking.
                if(listener != null && toggleButton != null) {

                    // The tracking label names the requested state: a selected toggle, which means
                    // on, logs the off event.
                    if(toggleButton.isSelected()){

                        TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^설정^정보설정^암호잠금","^암호잠금설정off", PackageUtil.getVersionName(context));
                    }
                    else{

                        TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^설정^정보설정^암호잠금","^암호잠금설정on", PackageUtil.getVersionName(context));
                    }

                    // Sends the inverse of the current selection, for example false while the lock
                    // is on. The toggle itself is not flipped here.
                    listener.onVisibilityChange(!toggleButton.isSelected());
                }

                break;

            case R.id.setting_password_setting_change_layout:

                if(listener != null) {

                    // Tracked on every click that has a listener, even when the lock is off and
                    // onClose is not called.
                    TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^설정^정보설정^암호잠금","^암호잠금변경하기", PackageUtil.getVersionName(context));

                    // onClose runs only while the last setData call reported the lock as enabled.
                    if(passwordEnabled){

                        listener.onClose();
                    }
                }
            break;
        }

    }

    /**
     * 비밀번호 잠금 사용 유무를 뷰에 설정한다.
     * @param isVisible 비밀번호 잠금 사용 유무
     */
    public void setData(boolean isVisible) {
        // If any view is missing, the call is ignored and passwordEnabled keeps its old value.
        if(toggleButton != null && changeText != null && changeLayout != null) {

            passwordEnabled = isVisible;

            toggleButton.setSelected(isVisible);
            changeText.setEnabled(isVisible);
            changeLayout.setEnabled(isVisible);

            // accessibility
            if(toggleButton.isSelected()) {

                // Screen readers get "ON" or "OFF" from the selection just set, so it always
                // matches isVisible.
                toggleButton.setContentDescription("ON");
            }
            else {

                toggleButton.setContentDescription("OFF");
            }
        }
    }

    /**
     * <p>뷰에 대한 사용자 액션 이벤트를 설정한다.</p>
     * @param listener 사용자 액션 이벤트
     */
    public void setUserActionListener(OnNotiVisibilityListener listener) {
        this.listener = listener;
    }
}

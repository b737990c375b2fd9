/*
 * Login form for an ID and password, with two toggle labels for auto-login and easy login, plus
 * links for finding the ID or password, joining, and a simple lookup. Every click first passes
 * ClickGuard. Only when a listener is set is it tracked and forwarded to a SettingsEventListener
 * method. The toggles are not flipped here: the listener receives the requested state, and the
 * visible state changes only through setAutoCheckSelected and setEasyCheckSelected.
 */
package com.jalrolix.cs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.ClearableEditText;
import com.jalrolix.cs.common.ClickGuard;
import com.jalrolix.cs.util.KeyboardUtil;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

public class LoginView extends LinearLayout implements View.OnClickListener {
    /**
     * Used only to read the version name for tracking.
     */
    private Context context = null;

    private ClearableEditText userIdEdit = null;
    private ClearableEditText passwordEdit = null;
    private Button loginButton = null;
    /**
     * Their selected state is read in onClick as the current toggle value.
     */
    private TextView autoCheckView = null;
    private TextView easyCheckView = null;

    private SettingsEventListener userActionListener = null;

    public LoginView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @SuppressLint("NewApi")
    public LoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    @SuppressLint("NewApi")
    public LoginView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.view_login, this, true);

        userIdEdit = (ClearableEditText)rootView.findViewById(R.id.olleh_id);
        passwordEdit = (ClearableEditText)rootView.findViewById(R.id.olleh_password);

        autoCheckView = (TextView)rootView.findViewById(R.id.login_auto_check_textview);
        autoCheckView.setOnClickListener(this);
        easyCheckView = (TextView)rootView.findViewById(R.id.login_easy_check_textview);
        easyCheckView.setOnClickListener(this);

        // Masks the typed password characters in the field.
        PasswordTransformationMethod tmp = new PasswordTransformationMethod();
        passwordEdit.setTransformationMethod(tmp);
        loginButton = (Button)rootView.findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(this);

        // The three link layouts and the lookup button share this view's onClick and are told
        // apart by ID.
        rootView.findViewById(R.id.login_find_id_layout).setOnClickListener(this);
        rootView.findViewById(R.id.login_find_pw_layout).setOnClickListener(this);
        rootView.findViewById(R.id.login_join_layout).setOnClickListener(this);

        rootView.findViewById(R.id.login_simple_lookup_button).setOnClickListener(this);
    }

    /**
     * Sets the label's selected state. It is a no-op if the label was not bound;
     * setEasyCheckSelected works the same way.
     */
    public void setAutoCheckSelected(boolean isChecked) {
        if(autoCheckView != null) {
            autoCheckView.setSelected(isChecked);
        }
    }
    public void setEasyCheckSelected(boolean isChecked) {
        if(easyCheckView != null) {
            easyCheckView.setSelected(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // A click rejected by ClickGuard.tryClick returns before any tracking or callback.
        if (ClickGuard.getInstance().tryClick(v) == false) {
            return;
        }
        switch (v.getId()) {
            case R.id.login_auto_check_textview: {
                if(userActionListener != null) {
                    TrackingHelper.trackClickEvent("^APP^ExampleCare5.0^로그인^일반로그인", "^로그인유지", PackageUtil.getVersionName(context));

                    // Sends the opposite of the current state, so a selected label reports false,
                    // and leaves the label itself unchanged.
                    userActionListener.onToggled(v.isSelected() ? false : true);
                }
                break;
            }
            case R.id.login_easy_check_textview: {
                if(userActionListener != null) {
                    TrackingHelper.trackClickEvent("^APP^ExampleCare5.0^로그인^일반로그인", "^간편로그인", PackageUtil.getVersionName(context));

                    // Same inversion as auto-login: an unselected label reports true.
                    userActionListener.onEnabledChanged(v.isSelected() ? false : true);
                }
                break;
            }
            case R.id.login_simple_lookup_button: {
                if(userActionListener != null) {
                    TrackingHelper.trackClickEvent("^APP^ExampleCare5.0^로그인^일반로그인", "^간편조회버튼", PackageUtil.getVersionName(context));

                    // Simple lookup is reported as onDismiss. Below, find-ID maps to onReset,
                    // find-password to onClear and joining to onRefresh.
                    userActionListener.onDismiss();
                }
                break;
            }
            case R.id.login_find_id_layout: {
                if(userActionListener != null) {
                    TrackingHelper.trackClickEvent("^APP^ExampleCare5.0^로그인^일반로그인", "^아이디찾기",PackageUtil.getVersionName(context));

                    userActionListener.onReset();
                }
                break;
            }
            case R.id.login_find_pw_layout: {
                if(userActionListener != null) {
                    TrackingHelper.trackClickEvent("^APP^ExampleCare5.0^로그인^일반로그인", "^비밀번호찾기",PackageUtil.getVersionName(context));

                    userActionListener.onClear();
                }
                break;
            }
            case R.id.login_join_layout: {
                if(userActionListener != null) {
                    TrackingHelper.trackClickEvent("^APP^ExampleCare5.0^로그인^일반로그인", "^회원가입",PackageUtil.getVersionName(context));

                    userActionListener.onRefresh();
                }
                break;
            }
            case R.id.btnLogin: {
                //normal login trigger
                if(userActionListener != null) {
                    TrackingHelper.trackClickEvent("^APP^ExampleCare5.0^로그인^일반로그인", "^로그인버튼",PackageUtil.getVersionName(context));

                    // This check comes after the tracking call, so a press is tracked even when
                    // the fields are missing and nothing is sent.
                    if(userIdEdit == null || passwordEdit == null)
                        return;
                    KeyboardUtil.hideKeyboard(getContext(), v);
                    String userId = userIdEdit.getText().toString().trim();
                    // The ID is trimmed but the password is not, so leading or trailing spaces
                    // stay part of the password.
                    String userPassword = passwordEdit.getText().toString();
                    userActionListener.onSaved(userId, userPassword);
                }
                break;
            }
        }
    }

    /**
     * Until a listener is set, clicks still pass ClickGuard but are neither tracked nor forwarded.
     */
    public void setUserActionListener(SettingsEventListener l) {
        userActionListener = l;
    }


}

/*
 * Dialog content that collects a name and a birth date and hands both to a DialogTextListener.
 * Tapping the year, month or day field opens one date picker whose result goes to dateSetListener.
 * setBirthDate fills the three labels and the packed birthDate string. Cancel and OK are forwarded
 * to the listener; until one is set with setUserActionListener, both buttons do nothing.
 */
package com.jalrolix.cs.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.ClearableEditText;
import com.jalrolix.cs.util.KeyboardUtil;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

import java.util.Calendar;

public class CheckUserInfoView extends LinearLayout implements View.OnClickListener {
    private Context context = null;

    private DatePickerDialog datePicker = null;
    /**
     * Picker state, where -1 means no date has been chosen yet. month follows DatePickerDialog's
     * zero-based months.
     */
    int year = -1;
    int month = -1;
    int day = -1;
    private ClearableEditText usernameEdit = null;
    /**
     * Packed yyyyMMdd text. It stays null until setBirthDate runs and is passed to onConfirm as it
     * is.
     */
    private String birthDate = null;

    private DialogTextListener userActionListener = null;

    private TextView yearView = null;
    private TextView monthView = null;
    private TextView dayView = null;

    public CheckUserInfoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CheckUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @SuppressLint("NewApi")
    public CheckUserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    @SuppressLint("NewApi")
    public CheckUserInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.view_check_user_info, this, true);

        usernameEdit = (ClearableEditText)rootView.findViewById(R.id.check_user_birth_username_edittext);

        yearView = (TextView)rootView.findViewById(R.id.check_user_birth_year_textview);
        monthView = (TextView)rootView.findViewById(R.id.check_user_birth_month_textview);
        dayView = (TextView)rootView.findViewById(R.id.check_user_birth_day_textview);
        yearView.setOnClickListener(this);
        monthView.setOnClickListener(this);
        dayView.setOnClickListener(this);

        rootView.findViewById(R.id.check_user_cancel_button).setOnClickListener(this);
        rootView.findViewById(R.id.check_user_ok_button).setOnClickListener(this);
    }
    /**
     * Returns without change if the labels are not bound. month is formatted as given, with no
     * offset: (1990, 5, 7) yields birthDate "19900507" and the labels 1990년, 05월, 07일.
     */
    final void setBirthDate(int year, int month, int day) {
        if(yearView == null || monthView == null || dayView == null)
            return;
        birthDate = String.format("%04d%02d%02d", year, month, day);
        yearView.setText(String.format("%04d년", year));
        monthView.setText(String.format("%02d월", month));
        dayView.setText(String.format("%02d일", day));
    }

    private void showDatePicker() {
        // A picker that is still showing is dismissed first, so only one is on screen.
        if(datePicker != null && datePicker.isShowing())
            datePicker.dismiss();
        // Without a stored date the picker opens on January 1 of the current year; otherwise it
        // opens on the stored year, month and day.
        if(year < 0) {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = 0;
            day = 1;
        }
        datePicker = new DatePickerDialog(getContext(), dateSetListener, year, month, day);
        datePicker.show();
    }

    @Override
    public void onClick(View v) {
        // The three date fields share one case and all open the same picker.
        switch (v.getId()) {
            case R.id.check_user_birth_year_textview:
            case R.id.check_user_birth_month_textview:
            case R.id.check_user_birth_day_textview: {
                showDatePicker();
                break;
            }
            case R.id.check_user_cancel_button: {
                if(userActionListener != null) {
                    // Tracking and the callback both happen only when a listener is set.
                    TrackingHelper.trackClickEvent("^APP^ExampleCare5.0^로그인", "^이름생년월일확인^취소", PackageUtil.getVersionName(context));
                    userActionListener.onCancel();
                }
                break;
            }
            case R.id.check_user_ok_button: {
                if(userActionListener != null) {
                    TrackingHelper.trackClickEvent("^APP^ExampleCare5.0^로그인", "^이름생년월일확인^확인", PackageUtil.getVersionName(context));
                    /** 키패드 내리기 */
                    KeyboardUtil.hideKeyboard(getContext(), v);
                    // The name is trimmed, and an empty name is passed on unchecked.
                    String userNameStr = usernameEdit.getText().toString().trim();
                    userActionListener.onConfirm(userNameStr, birthDate);
                }
                break;
            }
        }
    }

    public void setUserActionListener(DialogTextListener l) {
        userActionListener = l;
    }

    public void setUserID(String userId) {

    }

    /**
     * Field initializers run after the super constructor and before each constructor body, so this
     * listener exists before initViews wires the clicks. DatePickerHandler receives this view.
     */
    private android.app.DatePickerDialog.OnDateSetListener dateSetListener  = new DatePickerHandler(this);
}

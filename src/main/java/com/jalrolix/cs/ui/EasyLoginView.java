/*
 * Shows the saved account ID in masked form, with a button to log in with it and a link to use
 * another ID. Clicks pass through ClickGuard first. When a listener is set, each click is tracked
 * and then forwarded: the login button as onForward and the other-ID link as onBackward.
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
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.StringUtil;
import com.jalrolix.cs.util.TrackingHelper;

public class EasyLoginView extends LinearLayout implements View.OnClickListener {
    /**
     * Kept for PackageUtil.getVersionName in the tracking calls.
     */
    private Context context = null;

    /**
     * Receives the two navigation events; it is null until setUserActionListener is called.
     */
    private NavigationListener userActionListener = null;

    /**
     * Bound once in initViews; setUserID writes to it.
     */
    private TextView userIdView = null;

    public EasyLoginView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public EasyLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @SuppressLint("NewApi")
    public EasyLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    @SuppressLint("NewApi")
    public EasyLoginView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.view_easy_login, this, true);

        userIdView = (TextView)rootView.findViewById(R.id.easy_login_user_id_textview);
        rootView.findViewById(R.id.easy_login_button).setOnClickListener(this);
        rootView.findViewById(R.id.easy_login_other_textview).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // ClickGuard.tryClick decides whether this click counts. When it returns false, the click
        // is dropped before any tracking or forwarding.
        if (ClickGuard.getInstance().tryClick(v) == false) {
            return;
        }
        switch (v.getId()) {
            case R.id.easy_login_other_textview: {
                // Without a listener the tap is ignored and not tracked.
                if(userActionListener != null) {
                    TrackingHelper.trackClickEvent("^APP^ExampleCare5.0^로그인^간편로그인", "^다른아이디로로그인",PackageUtil.getVersionName(context));

                    userActionListener.onBackward();
                }
                break;
            }
            case R.id.easy_login_button: {
                //simple login trigger
                if(userActionListener != null) {
                    TrackingHelper.trackClickEvent("^APP^ExampleCare5.0^로그인^간편로그인", "^간편로그인버튼",PackageUtil.getVersionName(context));
                    userActionListener.onForward();
                }
                break;
            }
        }
    }

    public void setUserActionListener(NavigationListener l) {
        userActionListener = l;
    }

    /**
     * The ID goes through StringUtil.maskAccount before display, so this method never puts the raw
     * value on the label. The call is ignored if the label was not found.
     */
    public void setUserID(String userId) {
        if(userIdView != null) {
            userIdView.setText(StringUtil.maskAccount(userId));
        }
    }


}

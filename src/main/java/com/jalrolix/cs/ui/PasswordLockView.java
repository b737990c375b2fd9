/*
 * A four-digit password lock keypad that turns taps and hardware number keys into listener
 * callbacks without holding the entered digits itself. Each digit button reports its tag through
 * onLinkClick, cancel maps to onRefresh, and delete maps to onRetry. onKeyDown sends number keys
 * through performClick so they follow the same path as taps. The caller keeps the entered value
 * and passes it to setNumberIconDraw to light the matching number of the four indicator icons.
 */
package com.jalrolix.cs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.cs.R;

/**
 * 비밀번호 잠금
 */
public class PasswordLockView extends LinearLayout implements View.OnClickListener{

    /**
     * Text views whose contents setTitles replaces.
     */
    private TextView titleView;
    private TextView descView;

    /**
     * Digit keys. A click forwards the view's tag, and onKeyDown clicks the matching one for
     * hardware key codes 0 to 9.
     */
    private TextView num0Button;
    private TextView num1Button;
    private TextView num2Button;
    private TextView num3Button;
    private TextView num4Button;
    private TextView num5Button;
    private TextView num6Button;
    private TextView num7Button;
    private TextView num8Button;
    private TextView num9Button;

    /**
     * Cancel and delete are layouts rather than buttons, but they are wired to onClick like the
     * digits.
     */
    private RelativeLayout cancelButton;
    private RelativeLayout deleteButton;

    /**
     * 아이콘 동적으로 바꾸기 위한 변수
     */
    private ImageView[] imv = new ImageView[4];

    /**
     * 리스너
     */
    private OnNotiListActionListener listener = null;


    public PasswordLockView(Context context) {
        super(context);
        initViews();
    }

    public PasswordLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
	public PasswordLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();

    }

    @SuppressLint("NewApi")
	public PasswordLockView(Context context, AttributeSet attrs, int defStyle,
            int resId) {
        super(context, attrs, defStyle, resId);
        initViews();
    }

    /**
     * setOnClickListener is called on every key found here, so each id must exist in
     * view_password_lock. The four pwInputN images fill imv in order, so index 0 stands for the
     * first entered digit.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.view_password_lock, this, true);

        titleView = (TextView) view.findViewById(R.id.pw_lock_title);
        descView = (TextView) view.findViewById(R.id.pw_lock_desc);

        imv[0] = (ImageView)view.findViewById(R.id.pwInput1);
        imv[1] = (ImageView)view.findViewById(R.id.pwInput2);
        imv[2] = (ImageView)view.findViewById(R.id.pwInput3);
        imv[3] = (ImageView)view.findViewById(R.id.pwInput4);

        num0Button = (TextView)view.findViewById(R.id.pw_btn_num_0);
        num1Button= (TextView)view.findViewById(R.id.pw_btn_num_1);
        num2Button = (TextView)view.findViewById(R.id.pw_btn_num_2);
        num3Button= (TextView)view.findViewById(R.id.pw_btn_num_3);
        num4Button = (TextView)view.findViewById(R.id.pw_btn_num_4);
        num5Button = (TextView)view.findViewById(R.id.pw_btn_num_5);
        num6Button = (TextView)view.findViewById(R.id.pw_btn_num_6);
        num7Button = (TextView)view.findViewById(R.id.pw_btn_num_7);
        num8Button = (TextView)view.findViewById(R.id.pw_btn_num_8);
        num9Button = (TextView)view.findViewById(R.id.pw_btn_num_9);

        cancelButton = (RelativeLayout)view.findViewById(R.id.pw_btn_cancel);
        deleteButton = (RelativeLayout)view.findViewById(R.id.pw_btn_del);

        num0Button.setOnClickListener(this);
        num1Button.setOnClickListener(this);
        num2Button.setOnClickListener(this);
        num3Button.setOnClickListener(this);
        num4Button.setOnClickListener(this);
        num5Button.setOnClickListener(this);
        num6Button.setOnClickListener(this);
        num7Button.setOnClickListener(this);
        num8Button.setOnClickListener(this);
        num9Button.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

    }

    /**
     * 취소 버튼의 표시 여부를 설정한다.
     *
     * @param visibility
     */
    public void setCancelVisibility(int visibility) {
        // Takes a View visibility constant, for example View.GONE.
        if (cancelButton != null) {
            cancelButton.setVisibility(visibility);
        }
    }

    /**
     * set for password lock desc
     *
     * @param title
     * @param desc
     */
    public void setTitles(String title, String desc) {
        if (titleView == null || descView == null) { return; }

        titleView.setText(title);
        descView.setText(desc);
    }

    /**
     * 비밀번호 클릭처리 이벤트
     */
    @Override
    public void onClick(View v) {
        // All digit ids share one branch. The pressed digit is identified by the view's tag, not
        // its id, and the tag is cast to String, so every digit view must carry a String tag.
        switch (v.getId()) {
        case R.id.pw_btn_num_1:
        case R.id.pw_btn_num_2:
        case R.id.pw_btn_num_3:
        case R.id.pw_btn_num_4:
        case R.id.pw_btn_num_5:
        case R.id.pw_btn_num_6:
        case R.id.pw_btn_num_7:
        case R.id.pw_btn_num_8:
        case R.id.pw_btn_num_9:
        case R.id.pw_btn_num_0:
            if(listener != null) {
    
                listener.onLinkClick((String) v.getTag());
            }
    
            break;
    
        case R.id.pw_btn_cancel:
            // Cancel reports through onRefresh and delete through onRetry. Each event is dropped
            // when no listener is set.
            if(listener != null) { listener.onRefresh(); }
    
            break;
    
        case R.id.pw_btn_del:
            if(listener != null) { listener.onRetry(); }
    
            break;
    
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A digit key code performs a click on the matching button, which runs onClick and the
        // listener. Other keys, back included, only reach the superclass.
        switch  (keyCode) {

        case KeyEvent.KEYCODE_0:
            num0Button.performClick();
            break;
        case KeyEvent.KEYCODE_1:
            num1Button.performClick();

            break;
        case KeyEvent.KEYCODE_2:
            num2Button.performClick();
            break;

        case KeyEvent.KEYCODE_3:
            num3Button.performClick();
            break;

        case KeyEvent.KEYCODE_4:
            num4Button.performClick();
            break;

        case KeyEvent.KEYCODE_5:
            num5Button.performClick();
            break;

        case KeyEvent.KEYCODE_6:
            num6Button.performClick();
            break;

        case KeyEvent.KEYCODE_7:
            num7Button.performClick();
            break;

        case KeyEvent.KEYCODE_8:
            num8Button.performClick();
            break;

        case KeyEvent.KEYCODE_9:
            num9Button.performClick();
            break;

        default:
            break;
        }

        // The superclass result is returned for every key, so digit keys are not consumed here
        // unless the superclass consumes them.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * set for icon draw
     */
    public void setNumberIconDraw(String digi) {
        // A null value leaves the icons as they are.
        if(digi != null) {
            for (int i=0; i<imv.length; i++) {
                // For "12", positions 0 and 1 get icon_pass_activated and positions 2 and 3 get
                // icon_pass_normal. An empty string resets all four, and a string longer than four
                // lights all four.
                int resId = i < digi.length() ? R.drawable.icon_pass_activated : R.drawable.icon_pass_normal;

                if (imv[i] != null) { imv[i].setImageResource(resId); }
            }
        }
    }

    /**
     * set for event listener
     * @param listener
     */
    public void setUserActionListener(OnNotiListActionListener listener) {
        this.listener = listener;
    }
}

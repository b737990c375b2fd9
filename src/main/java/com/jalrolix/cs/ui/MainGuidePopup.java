/*
 * A guide overlay with a close button. Closing is reported through OnTapListener.onTap, and
 * touches on the popup layout are consumed so they do not reach views behind it.
 */
package com.jalrolix.cs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalrolix.cs.R;

public class MainGuidePopup extends RelativeLayout implements View.OnClickListener,
        View.OnTouchListener {
    /**
     * Null until setUserActionListener is called; until then the close button does nothing.
     */
    private OnTapListener userActionListener = null;

    public MainGuidePopup(Context context) {
        super(context);
        initViews();
    }

    public MainGuidePopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public MainGuidePopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @SuppressLint("NewApi")
    public MainGuidePopup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.view_main_guide_popup, this, true);
        rootView.findViewById(R.id.main_popup_layout).setOnTouchListener(this);
        rootView.findViewById(R.id.main_guide_popup_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered for clicks, so this is the only case.
        switch (v.getId()) {
            case R.id.main_guide_popup_close: {
                if(userActionListener != null) {
                    userActionListener.onTap();
                }
                break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event sent to main_popup_layout, down events included, so
        // views beneath it in the same window do not receive them.
        return true;
    }

    public void setUserActionListener(OnTapListener l) {
        userActionListener = l;
    }
}

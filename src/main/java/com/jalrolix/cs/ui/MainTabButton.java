/*
 * A bottom-tab button that inflates an icon-and-label layout into itself and fills it from XML
 * attributes. The constructors that take attributes first read a background resource, a label and
 * a text size into fields, then inflate the child views, then push the stored values into those
 * views. The inflate has to come before that last step because applyState skips any view that is
 * still null.
 */
package com.jalrolix.cs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.Styleable;

/**
 * 메인 화면 하단 탭 버튼
 */
public class MainTabButton extends LinearLayout {

    /** 아이콘 */
    private ImageView iconView = null;

    /** 라벨 */
    private TextView labelView = null;

    /** 아이콘 리소스 */
    private int backgroundResId = 0;

    /** 라벨 텍스트 */
    private String label = null;

    /** 라벨 텍스트 크기 */
    private float textSize = 0;

    /**
     * Built from code, so no attributes are read and applyState is not called. The icon and label
     * keep whatever the inflated layout defines.
     */
    public MainTabButton(Context context) {
        super(context);
        initView();
    }

    public MainTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();
        // Runs after initView so the icon and label views exist. The values are the ones
        // readAttributes just stored, or their 0/null defaults when attrs was null.
        applyState(backgroundResId, label, textSize);
    }

    @SuppressLint("NewApi")
	public MainTabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        initView();
        applyState(backgroundResId, label, textSize);
    }

    @SuppressLint("NewApi")
	public MainTabButton(Context context, AttributeSet attrs, int defStyle,
            int resId) {
        super(context, attrs, defStyle, resId);
        readAttributes(attrs);
        initView();
        applyState(backgroundResId, label, textSize);
    }

    /**
     * 하단 UI 배치
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.ui_tab_button, this, true);

        iconView = (ImageView) v.findViewById(R.id.button_imageview);
        labelView = (TextView) v.findViewById(R.id.button_label_textview);
    }

    /**
     * A resource id of 0, which readAttributes returns when the attribute is absent, leaves the
     * icon background unchanged. The label is set even when it is null.
     */
    private void applyState(int resId, String label, float size) {
        if (iconView != null) {
            if (resId > 0) {
                iconView.setBackgroundResource(resId);

            }
        }

        if (labelView != null) {
            labelView.setText(label);
            // The size is read as sp. A missing attribute gives 0, which keeps the layout's size.
            if (size > 0) {
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // Positions 0, 1 and 2 of Styleable.MainTabButton are read as the background resource,
            // the label and a float size. The defaults 0 and null mean "not set" to applyState.
            TypedArray array = getContext().obtainStyledAttributes(attrs, Styleable.MainTabButton, 0, 0);
            backgroundResId = array.getResourceId(0, 0);
            label = array.getString(1);
            textSize = array.getFloat(2, 0);
        }
    }
}

/*
 * The app's bottom menu bar: it inflates a layout holding three MainTabButton children and turns
 * their clicks into a position index for one listener. Each button is tagged with its index (menu
 * 0, home 1, my page 2), and onClick reads that tag back. A click only reports the index; the
 * selected state changes only through setSelectPosition.
 */
package com.jalrolix.cs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrolix.cs.R;

/**
 * 애플리케이션 하단 메뉴 버튼 ui
 */
public class MainTabLayout extends LinearLayout implements View.OnClickListener {

    /** 메뉴 버튼 */
    private MainTabButton menuTab;

    /** 홈 버튼 */
    private MainTabButton homeTab;

    /** 마이페이지 버튼 */
    private MainTabButton mypageTab;

    /** 버튼 클릭리스너 */
    private IndexSelectListener listener = null;

    public MainTabLayout(Context context) {
        super(context);
        initViews();
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public MainTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @SuppressLint("NewApi")
    public MainTabLayout(Context context, AttributeSet attrs, int defStyle,
            int resId) {
        super(context, attrs, defStyle, resId);
        initViews();
    }

    /**
     * 하단 버튼 ui 를 설정한다.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because attachToRoot is true, the returned view is this layout, so the lookups below
        // search the freshly inflated children.
        View v = inflater.inflate(R.layout.ui_main_bottom_layout, this, true);

        menuTab = (MainTabButton) v.findViewById(R.id.tab_menu);
        // These Integer tags are what onClick casts back and passes on. They must match the cases
        // in setSelectPosition.
        menuTab.setTag(0);
        homeTab = (MainTabButton) v.findViewById(R.id.tab_home);
        homeTab.setTag(1);
        mypageTab = (MainTabButton) v.findViewById(R.id.tab_mypage);
        mypageTab.setTag(2);

        menuTab.setOnClickListener(this);
        homeTab.setOnClickListener(this);
        mypageTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onIndexSelected((Integer) v.getTag());
        }
    }

    /**
     * All three are cleared first so exactly one ends up selected. Any position other than 0, 1 or
     * 2, such as 5 or -1, falls to the default and selects the home tab.
     */
    public void setSelectPosition(int position) {
        menuTab.setSelected(false);
        homeTab.setSelected(false);
        mypageTab.setSelected(false);

        switch (position) {
            case 0:
                menuTab.setSelected(true);
                break;
            case 1:
                homeTab.setSelected(true);
                break;
            case 2:
                mypageTab.setSelected(true);
                break;
            default :
                homeTab.setSelected(true);
                break;
        }
    }

    /**
     * 버튼 클릭 리스너 설정
     * @param listener
     */
    public void setUserActionListener(IndexSelectListener listener) {
        this.listener = listener;
    }
}

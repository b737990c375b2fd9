/*
 * A ViewPager whose page animation is driven by a FixedDurationScroller, swapped in through
 * reflection over ViewPager's private mScroller field. Only the constructor that takes attributes,
 * used when inflating from XML, performs the swap.
 */
package com.jalrolix.cs.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.jalrolix.cs.util.CsLog;

import java.lang.reflect.Field;

/**
 * 자체 Scroller를 사용하는 ViewPager
 */
public class MainViewPager extends ViewPager {

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMyScroller();
    }

    /**
     * Override the Scroller instance with our own class
     */
    private void setMyScroller() {
        try {
            Class<?> viewpager = ViewPager.class;
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            // If the field lookup or assignment throws, the error is logged and the pager keeps
            // the scroller ViewPager created itself.
            scroller.set(this, new FixedDurationScroller(this,
                    getContext()));
        } catch (Exception e) {
            CsLog.logException("MainViewPager", "MainViewPager setMyScroller ERROR = ", e);
            e.printStackTrace();
        }
    }
}

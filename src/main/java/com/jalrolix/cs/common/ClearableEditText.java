/*
 * An EditText that shows a clear icon on its right while it has focus and text, and empties itself
 * when a touch is released over that icon. It registers itself as the real touch and focus
 * listener through super. The overridden setters only store outside listeners, which are called
 * after its own handling. Icon visibility follows focus changes and onInput calls.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.StringUtil;

/**
 * 오른쪽 지우기 아이콘을 누르면 입력 내용을 지우는 EditText
 */
public class ClearableEditText extends EditText implements View.OnFocusChangeListener, View.OnTouchListener, InputCallback {

    private ConfirmListener clearListener;
    private Drawable clearIcon;
    private OnTouchListener touchListener;
    private OnFocusChangeListener focusListener;
    /**
     * Set while onTouch handles an event. A touch that arrives while it is set is ignored and
     * returns false.
     */
    boolean touchBusy = false;

    public ClearableEditText(Context context) {
        super(context);
        initView();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Index 2 is the right compound drawable. A drawable given in the layout is reused as the
        // icon; otherwise a platform drawable is used.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(android.R.drawable.presence_offline);
        }
        // The drawn bounds are 10 px smaller than the intrinsic size in each dimension, while the
        // hit test in onTouch uses the full intrinsic width.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth() - 10, clearIcon.getIntrinsicHeight() - 10);
        setClearIconVisible(false);
        // super is needed because the overrides below only store the caller's listener; calling
        // them here would register nothing with the view.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new ClearableTextWatcher(this, this));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The icon shows only when the field is focused and not empty; losing focus always hides
        // it.
        if (hasFocus) {
            setClearIconVisible(StringUtil.isNotEmpty(getText()));
        } else {
            setClearIconVisible(false);
        }
        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * 지우기 아이콘 영역에서 손을 떼면 입력 내용을 지우고, 그 외 터치는 등록된 리스너에 넘긴다.
     * touchBusy 플래그로 처리 중 재진입을 막는다.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            if (!touchBusy) {
                touchBusy = true;
                // This hits only while the icon is shown and the finger lifts near the right edge.
                // Example: width 400, paddingRight 20 and icon width 48 give a hit for x > 332.
                if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP
                        && event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                    setText("");
                    if (clearListener != null) {
                        clearListener.onConfirm();
                    }
                    // touchBusy is cleared on each return inside the try. A clear consumes the
                    // event, so the outside touch listener never sees it.
                    touchBusy = false;
                    return true;
                }
                if (touchListener != null) {
                    touchBusy = false;
                    return touchListener.onTouch(v, event);
                } else {
                    touchBusy = false;
                }
            }
        } catch (Exception e) {
            CsLog.logException("ClearableEditText", "Exception e: ", e);
        }
        return false;
    }

    /**
     * Replaces only the right drawable and keeps left, top and bottom. Passing false removes the
     * icon, which also turns off the hit test in onTouch.
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable drawable = (visible) ? clearIcon : null;
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                drawable,
                getCompoundDrawables()[3]
        );
    }

    public void setListener(ConfirmListener listener) {
        this.clearListener = listener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.focusListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public void onInput(EditText target, String key) {
        // Visibility follows the key string passed in, not getText().
        setClearIconVisible(StringUtil.isNotEmpty((CharSequence) key));
    }
}

/*
 * A title bar view that inflates its layout into itself. It shows back or cancel on the left,
 * delete or search on the right, and either a title text or a title icon. setActionBar chooses the
 * whole configuration, while setTitle changes only the title afterwards. Clicks on all four
 * buttons pass through ClickGuard and are forwarded to a single ActionBarListener.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.util.DrawableUtil;

public class CommonActionBarView extends RelativeLayout implements View.OnClickListener {

    private Context context = null;
    private RelativeLayout container = null;
    private Button backButton = null;
    private View cancelButton = null;
    private TextView titleView = null;
    private ImageView titleIcon = null;
    private TextView deleteButton = null;

    private Button searchButton = null;

    /**
     * May be null; each click case checks it. A click before setOnActionbarViewClickListener still
     * records a time in ClickGuard but reaches no callback.
     */
    private ActionBarListener actionBarListener = null;

    public CommonActionBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CommonActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonActionBarView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns the root. container is therefore this view
        // itself, and setActionBarBG changes this view's background.
        container = (RelativeLayout) inflater.inflate(R.layout.view_actionbar, this, true);
        setBackgroundColor(getResources().getColor(R.color.transparent));
        setOnTouchListener(new ActionBarTouchBlocker(this));

        // Each lookup assumes view_actionbar defines the id. A missing id makes the following
        // setOnClickListener throw NullPointerException.
        backButton = (Button) findViewById(R.id.actionbar_back_btn);
        backButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.actionbar_cancel_btn);
        cancelButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.actionbar_title_tv);
        titleIcon = (ImageView) findViewById(R.id.action_title_iv);

        deleteButton = (TextView) findViewById(R.id.actionbar_delete_btn);
        deleteButton.setOnClickListener(this);

        searchButton = (Button) findViewById(R.id.actionbar_search_btn);
        searchButton.setOnClickListener(this);
    }

    /**
     * Each argument changes its buttons only when it equals one of the checked values. A null
     * backType or rightType leaves those buttons as they were.
     */
    public void setActionBar(String title, BackButtonType backType, ActionBarRightButtonType rightType) {
        // back button
        if (backType == BackButtonType.NONE) {
            backButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else if (backType == BackButtonType.BACK) {
            backButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        } else if (backType == BackButtonType.CANCEL) {
            backButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        }

        // right button
        if (rightType == ActionBarRightButtonType.NONE) {
            deleteButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
        } else if (rightType == ActionBarRightButtonType.MENU) {
            deleteButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
        } else if (rightType == ActionBarRightButtonType.DELETE) {
            deleteButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
        } else if (rightType == ActionBarRightButtonType.SEARCH) {
            deleteButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
        }

        // title
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            titleIcon.setVisibility(View.VISIBLE);
        } else {
            // Centering applies only to the CANCEL plus DELETE pair. No shown call sets the
            // gravity back.
            if (backType == BackButtonType.CANCEL && rightType == ActionBarRightButtonType.DELETE) {
                titleView.setGravity(Gravity.CENTER);
            }
            // Unlike setTitle, this branch does not touch titleView's visibility. A title view
            // hidden by an earlier empty title therefore stays hidden here.
            titleView.setText(title);
            titleIcon.setVisibility(View.GONE);
            // The content description carries the title so accessibility services read it.
            titleView.setContentDescription(title);
        }
    }

    public void setActionBarBG(int drawable) {
        DrawableUtil.setBackgroundDrawable(container, getResources().getDrawable(drawable));
    }

    public void setActionBarBG(ColorDrawable colorDrawable) {
        DrawableUtil.setBackgroundDrawable(container, colorDrawable);
    }

    public void setActionBarTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * A disabled delete button receives no clicks, so onMenuClick is not called while it is
     * inactive.
     */
    public void setDeleteBtnActive(boolean isActive) {
        deleteButton.setEnabled(isActive);
    }

    public void setOnActionbarViewClickListener(ActionBarListener listener) {
        this.actionBarListener = listener;
    }

    public void setTitle(String title) {

        // An empty or null title swaps the text for the icon; any other title shows the text and
        // hides the icon.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            titleIcon.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            titleIcon.setVisibility(View.GONE);
            titleView.setContentDescription(title);
        }
        this.invalidate();
    }

    @Override
    public void onClick(View v) {
        // ClickGuard is one shared instance. A tap within 300 ms of any accepted guarded click
        // elsewhere, including the popups' buttons, returns here before the switch.
        if (!ClickGuard.getInstance().tryClick(v)) return;
        switch (v.getId()) {
            case R.id.actionbar_back_btn: {
                if (actionBarListener != null) {
                    actionBarListener.onBackClick();
                }
            }
            break;

            case R.id.actionbar_cancel_btn: {
                if (actionBarListener != null) {
                    actionBarListener.onCancelClick();
                }
            }
            break;

            // The delete button reports onMenuClick; there is no separate delete callback.
            case R.id.actionbar_delete_btn: {
                if (actionBarListener != null) {
                    actionBarListener.onMenuClick();
                }
            }
            break;

            case R.id.actionbar_search_btn: {
                if (actionBarListener != null) {
                    actionBarListener.onSearchClick();
                }
            }
            break;
        }
    }
}

/*
 * Shows a dialog with cancel and confirm buttons that reports the choice to a
 * DecisionPopupListener and then dismisses itself. The constructor stores the texts, and onCreate
 * applies them; an optional contentView takes the place of the message. Both buttons go through
 * ClickGuard via DecisionCancelClickListener and DecisionConfirmClickListener. The back key
 * reports onCancel.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.cs.R;

public class DecisionPopup extends BaseDialog {

    private Context context = null;
    /**
     * Optional custom body. setupViews uses it instead of the message when it is non-null by the
     * time onCreate runs.
     */
    protected View contentView = null;
    protected String title = null;
    protected String message = null;
    protected String cancelText = null;
    protected String confirmText = null;
    protected LinearLayout addLayout = null;
    protected TextView titleView = null;
    protected TextView messageView = null;
    protected Button cancelButton = null;
    protected Button confirmButton = null;
    protected ImageView closeButton = null;
    protected LinearLayout contentLayout = null;
    protected DecisionPopupListener listener = null;

    public DecisionPopup(Context context, String alarmTitle, String alarmMessage, String cancelText, String confirmText, DecisionPopupListener listener) {
        super(context);
        this.context = context;
        this.title = alarmTitle;
        this.message = alarmMessage;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.listener = listener;
    }

    /**
     * Any empty text leaves the layout's default for that view; title and buttons are still
     * applied when contentView is used.
     */
    private void setupViews() {

        //add view
        if (contentView != null) {
            messageView.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
            // addView throws IllegalStateException if contentView already has a parent, so a view
            // still attached elsewhere cannot be placed here.
            addLayout.addView(contentView);
        } else {
            // message
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
            }
        }

        // title
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        //confirm
        if (!TextUtils.isEmpty(this.confirmText)) {
            confirmButton.setText(this.confirmText);
        }

        //cancel
        if (!TextUtils.isEmpty(this.cancelText)) {
            cancelButton.setText(this.cancelText);
        }

        cancelButton.setOnClickListener(new DecisionCancelClickListener( this ));
        confirmButton.setOnClickListener(new DecisionConfirmClickListener( this ));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed cancels the dialog when it is cancelable. onCancel is still
        // reported, and the isShowing check skips a second dismiss.
        super.onBackPressed();
        if (listener != null) {
            listener.onCancel();
        }
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_decision_popup);

        titleView = (TextView) findViewById(R.id.popupTitle);
        messageView = (TextView) findViewById(R.id.popupContent);
        cancelButton = (Button) findViewById(R.id.buttonCancel);
        confirmButton = (Button) findViewById(R.id.buttonConfirm);
        addLayout = (LinearLayout) findViewById(R.id.popupAddLayout);
        closeButton = (ImageView) findViewById(R.id.popupClose);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);

        setupViews();
    }

    @Override
    public void setTitle(int resid) {
        // Before the first show titleView is null, so only the field is set and setupViews applies
        // it in onCreate. After that, the view updates at once.
        title = getContext().getString(resid);

        if (titleView != null)
            titleView.setText(title);
    }
}

/*
 * Shows a one-button alert dialog. The constructor stores the title, message and button text, and
 * onCreate applies them to the inflated views. The confirm button and the back key both end in
 * listener.onConfirm() followed by dismiss, so the caller sees one outcome either way. The button
 * path goes through AlarmPopupClickListener and ClickGuard; the back path does not.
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

public class AlarmPopup extends BaseDialog {

    private Context context = null;
    protected CharSequence title = null;
    protected CharSequence message = null;
    protected String buttonText = null;
    protected TextView titleView = null;
    protected TextView messageView = null;
    protected Button confirmButton = null;
    protected ImageView closeButton = null;
    protected LinearLayout contentLayout = null;
    protected AlarmPopupListener listener = null;

    /**
     * Only stores the arguments. The views exist only after onCreate runs on first show, so
     * setupViews cannot run from here.
     */
    public AlarmPopup(Context context, String alarmTitle, CharSequence alarmMessage, String confirmText, AlarmPopupListener listener) {
        super(context);
        this.context = context;
        this.title = alarmTitle;
        this.message = alarmMessage;
        this.buttonText = confirmText;
        this.listener = listener;
    }

    /**
     * An empty title or message leaves the text the layout defines. An empty confirmText hides the
     * confirm button entirely.
     */
    private void setupViews() {
        // title
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // message
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        // button
        if (!TextUtils.isEmpty(buttonText)) {
            confirmButton.setText(buttonText);
        } else {
            confirmButton.setVisibility(View.GONE);
        }

        confirmButton.setOnClickListener(new AlarmPopupClickListener( this ));
    }

    /**
     * Back counts as confirm, not cancel. super.onBackPressed is not called, so the dialog is
     * closed explicitly here.
     */
    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onConfirm();
        }
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView because BaseDialog requests the no-title
        // window feature there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_alarm_popup);

        titleView = (TextView) findViewById(R.id.popupTitle);
        messageView = (TextView) findViewById(R.id.popupContent);
        confirmButton = (Button) findViewById(R.id.buttonConfirm);
        closeButton = (ImageView) findViewById(R.id.popupClose);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);

        setupViews();
    }
}

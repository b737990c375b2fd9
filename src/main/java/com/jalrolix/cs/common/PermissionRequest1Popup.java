/*
 * Shows the first permission request dialog, with a description, address and SMS sections, a help
 * line, a confirm button and a close icon. The constructor parses all six HTML strings from
 * resources up front. onCreate inflates the layout, binds the eight views and then runs
 * setupViews, which copies the text in and attaches the two listeners. The close icon and the back
 * key both end in onClose, while confirm ends in onConfirm.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.cs.R;

/* 권한 요청 팝업창1 */
public class PermissionRequest1Popup extends BaseDialog {

    /**
     * Package-visible so the confirm listener can read it for the tracking event's version name.
     */
    Context context = null;
    protected CharSequence description = null;
    protected CharSequence addressTitle = null;
    protected CharSequence addressDescription = null;
    protected CharSequence smsTitle = null;
    protected CharSequence smsDescription = null;
    protected CharSequence helpText = null;
    protected TextView descriptionView = null;
    protected TextView addressTitleView = null;
    protected TextView addressDescriptionView = null;
    protected TextView smsTitleView = null;
    protected TextView smsDescriptionView = null;
    protected TextView helpView = null;
    protected Button confirmButton = null;
    /**
     * This is an ImageView, not a Button, so the close control takes its click listener like any
     * view.
     */
    protected ImageView closeButton = null;
    protected PermissionRequest1Callback callback = null;

    public PermissionRequest1Popup(Context context, PermissionRequest1Callback callback) {
        super(context);
        this.context = context;
        // All text is parsed here, before the views exist, so setupViews only assigns it.
        description = Html.fromHtml(this.context.getResources().getString(R.string.popup_permission_request_1_description));
        addressTitle = Html.fromHtml(this.context.getResources().getString(R.string.popup_permission_request_1_address_title));
        addressDescription = Html.fromHtml(this.context.getResources().getString(R.string.popup_permission_request_1_address_description));
        smsTitle = Html.fromHtml(this.context.getResources().getString(R.string.popup_permission_request_1_sms_title));
        smsDescription = Html.fromHtml(this.context.getResources().getString(R.string.popup_permission_request_1_sms_description));
        helpText = Html.fromHtml(this.context.getResources().getString(R.string.popup_permission_request_1_help));
        this.callback = callback;
    }

    /**
     * 화면에 표시할 텍스트를 설정
     */
    private void setupViews() {

        descriptionView.setText(description);
        addressTitleView.setText(addressTitle);
        addressDescriptionView.setText(addressDescription);
        smsTitleView.setText(smsTitle);
        smsDescriptionView.setText(smsDescription);
        helpView.setText(helpText);

        // The listeners are attached after the text is set, and they read callback from this
        // dialog at click time.
        confirmButton.setOnClickListener(new PermissionRequest1ConfirmListener(this));
        closeButton.setOnClickListener(new PermissionRequest1CloseListener(this));

    }

    @Override
    public void onBackPressed() {
        // Back reports onClose after the base handling. Unlike the close listener, it does not
        // call dismiss itself.
        super.onBackPressed();
        if (null != callback) {
            callback.onClose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the findViewById calls, which look up views in the inflated
        // layout.
        setContentView(R.layout.view_permission_request_1_popup);

        descriptionView = (TextView) findViewById(R.id.view_permission_request_1_popup_tv_description);
        addressTitleView = (TextView) findViewById(R.id.view_permission_request_1_popup_tv_address_title);
        addressDescriptionView = (TextView) findViewById(R.id.view_permission_request_1_popup_tv_address_description);
        smsTitleView = (TextView) findViewById(R.id.view_permission_request_1_popup_tv_sms_title);
        smsDescriptionView = (TextView) findViewById(R.id.view_permission_request_1_popup_tv_sms_description);
        helpView = (TextView) findViewById(R.id.view_permission_request_1_popup_tv_help);

        confirmButton = (Button) findViewById(R.id.view_permission_request_1_popup_btn_confirm);
        closeButton = (ImageView) findViewById(R.id.view_permission_request_1_popup_iv_close);
        setupViews();
    }

}

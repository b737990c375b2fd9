/*
 * Shows the second permission request dialog, with a description, call, location and file
 * sections, a help line and a single confirm button. The constructor parses eight HTML strings
 * from resources. onCreate inflates the layout, binds the nine views and runs setupViews, which
 * sets the text and attaches the confirm listener. Only the confirm listener calls the callback;
 * the back key runs just the base handling.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolix.cs.R;

/* 권한 요청 팝업창2 */
public class PermissionRequest2Popup extends BaseDialog {
    /**
     * Package-visible so the confirm listener can read it for the tracking event's version name.
     */
    Context context = null;
    protected CharSequence description = null;
    protected CharSequence callTitle = null;
    protected CharSequence callDescription = null;
    protected CharSequence locationTitle = null;
    protected CharSequence locationDescription = null;
    protected CharSequence fileTitle = null;
    protected CharSequence fileDescription = null;
    protected CharSequence helpText = null;
    protected TextView descriptionView = null;
    protected TextView callTitleView = null;
    protected TextView callDescriptionView = null;
    protected TextView locationTitleView = null;
    protected TextView locationDescriptionView = null;
    protected TextView fileTitleView = null;
    protected TextView fileDescriptionView = null;
    protected TextView helpView = null;
    protected Button confirmButton = null;
    protected PermissionRequest2Callback callback = null;

    public PermissionRequest2Popup(Context context, PermissionRequest2Callback callback) {
        super(context);
        this.context = context;
        // The description reuses the first request popup's description resource, while the section
        // texts come from this popup's own resources.
        description = Html.fromHtml(this.context.getResources().getString(R.string.popup_permission_request_1_description));
        callTitle = Html.fromHtml(this.context.getResources().getString(R.string.popup_permission_request_2_call_title));
        callDescription = Html.fromHtml(this.context.getResources().getString(R.string.popup_permission_request_2_call_description));
        locationTitle = Html.fromHtml(this.context.getResources().getString(R.string.popup_permission_request_2_location_title));
        locationDescription = Html.fromHtml(this.context.getResources().getString(R.string.popup_permission_request_2_location_description));
        fileTitle = Html.fromHtml(this.context.getResources().getString(R.string.popup_permission_request_2_file_title));
        fileDescription = Html.fromHtml(this.context.getResources().getString(R.string.popup_permission_request_2_file_description));
        // The help line also reuses the first request popup's help resource.
        helpText = Html.fromHtml(this.context.getResources().getString(R.string.popup_permission_request_1_help));
        this.callback = callback;
    }

    /**
     * 화면에 표시할 텍스트를 설정
     */
    private void setupViews() {

        // Assigns the text parsed in the constructor. The views must already be bound by onCreate.
        descriptionView.setText(description);
        callTitleView.setText(callTitle);
        callDescriptionView.setText(callDescription);
        locationTitleView.setText(locationTitle);
        locationDescriptionView.setText(locationDescription);
        fileTitleView.setText(fileTitle);
        fileDescriptionView.setText(fileDescription);
        helpView.setText(helpText);


        // Only one listener is attached, since this dialog has no close control.
        confirmButton.setOnClickListener(new PermissionRequest2ConfirmListener(this));

    }

    @Override
    public void onBackPressed() {
        // A back press runs only the base handling and reports nothing to the callback, so confirm
        // is the only path to onConfirm.
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflating comes first because every findViewById below looks up ids in this layout.
        setContentView(R.layout.view_permission_request_2_popup);
        descriptionView = (TextView) findViewById(R.id.view_permission_request_2_popup_tv_description);
        callTitleView = (TextView) findViewById(R.id.view_permission_request_2_popup_tv_call_title);
        callDescriptionView = (TextView) findViewById(R.id.view_permission_request_2_popup_tv_call_description);
        locationTitleView = (TextView) findViewById(R.id.view_permission_request_2_popup_tv_location_title);
        locationDescriptionView = (TextView) findViewById(R.id.view_permission_request_2_popup_tv_location_description);
        fileTitleView = (TextView) findViewById(R.id.view_permission_request_2_popup_tv_file_title);
        fileDescriptionView = (TextView) findViewById(R.id.view_permission_request_2_popup_tv_file_description);
        helpView = (TextView) findViewById(R.id.view_permission_request_2_popup_tv_help);

        confirmButton = (Button) findViewById(R.id.view_permission_request_2_popup_btn_confirm);
        // Runs after all nine views are bound, since setupViews uses each one.
        setupViews();
    }

}

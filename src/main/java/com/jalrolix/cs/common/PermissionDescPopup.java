/*
 * Shows a dialog explaining the needed permissions, with an app-finish button and a settings
 * button. The constructor parses three HTML description strings, and setButtonTexts can override
 * the button labels. onCreate inflates the layout, binds the views and runs setupViews, which
 * copies the text in and attaches the two listeners. Both listeners and the back key go through
 * the shared callback field, and back is treated as app finish.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolix.cs.R;

/* 권한 설명 팝업 */
public class PermissionDescPopup extends BaseDialog {
    /**
     * Package-visible so the listeners can pass it to the version-name lookup for tracking.
     */
    Context context = null;
    protected CharSequence description1 = null;
    protected CharSequence description2 = null;
    protected CharSequence description3 = null;
    protected String appFinishText = null;
    protected String settingNowText = null;
    protected TextView description1View = null;
    protected TextView description2View = null;
    protected TextView description3View = null;
    protected Button appFinishButton = null;
    protected Button settingNowButton = null;
    protected PermissionDescCallback callback = null;

    public PermissionDescPopup(Context context, PermissionDescCallback callback) {
        super(context);
        this.context = context;
        // The text is parsed in the constructor, before the views exist.
        description1 = Html.fromHtml(this.context.getResources().getString(R.string.popup_permission_desc_description_1));
        description2 = Html.fromHtml(this.context.getResources().getString(R.string.popup_permission_desc_description_2));
        description3 = Html.fromHtml(this.context.getResources().getString(R.string.popup_permission_desc_description_3));
        this.callback = callback;
    }

    /**
     * 화면에 표시할 텍스트를 설정
     */
    private void setupViews() {
        description1View.setText(description1);
        description2View.setText(description2);
        description3View.setText(description3);

        // A null or empty label keeps the button's layout text.
        if (!TextUtils.isEmpty(appFinishText)) {
            appFinishButton.setText(appFinishText);
        }

        if (!TextUtils.isEmpty(settingNowText)) {
            settingNowButton.setText(settingNowText);
        }

        appFinishButton.setOnClickListener(new PermissionDescAppFinishListener(this));
        settingNowButton.setOnClickListener(new PermissionDescSettingListener(this));
    }

    /**
     * 버튼 타이틀 설정
     *
     * @param appFinishText   앱종료 버튼 텍스트
     * @param settingNowText 지금 설정 버튼 텍스트
     */
    public void setButtonTexts(String appFinishText, String settingNowText) {
        // The labels are only stored here and reach the buttons in setupViews during onCreate. To
        // take effect, this must be called before the dialog is first shown.
        this.appFinishText = appFinishText;
        this.settingNowText = settingNowText;
    }

    @Override
    public void onBackPressed() {
        // A back press counts as app finish, but without the tracking event the button sends. It
        // does not call dismiss itself.
        super.onBackPressed();
        if (null != callback) {
            callback.onAppFinish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_permission_desc_popup);
        description1View = (TextView) findViewById(R.id.view_permission_desc_popup_tv_description_1);
        description2View = (TextView) findViewById(R.id.view_permission_desc_popup_tv_description_2);
        description3View = (TextView) findViewById(R.id.view_permission_desc_popup_tv_description_3);
        appFinishButton = (Button) findViewById(R.id.view_permission_desc_popup_btn_appFinish);
        settingNowButton = (Button) findViewById(R.id.view_permission_desc_popup_btn_settingNow);
        setupViews();
    }

}

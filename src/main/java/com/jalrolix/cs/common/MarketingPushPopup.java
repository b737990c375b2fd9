/*
 * Shows the marketing push consent dialog. The constructor parses two HTML description strings
 * from resources and stores the callback. onCreate inflates the layout, binds the views and calls
 * setupViews, which shows the parsed text and attaches the confirm and cancel listeners. Those
 * listeners read callback directly and dismiss the dialog after reporting.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolix.cs.R;

/* 마케팅 푸시 수신 동의 팝업 */
public class MarketingPushPopup extends BaseDialog {
    private Context context = null;
    protected CharSequence description1 = null;
    protected CharSequence description2 = null;
    protected TextView description1View = null;
    protected TextView description2View = null;
    protected Button cancelButton = null; //취소
    protected Button confirmButton = null; //확인 버튼
    protected MarketingPushCallback callback = null; //콜백

    public MarketingPushPopup(Context context, MarketingPushCallback callback) {
        super(context);
        this.context = context;
        // The text is parsed once here, before any view exists, so setupViews only copies it into
        // the views.
        description1 = Html.fromHtml(this.context.getString(R.string.popup_markettingpushagree_description_1));
        description2 = Html.fromHtml(this.context.getString(R.string.popup_markettingpushagree_description_2));
        this.callback = callback;
    }

    private void setupViews() {
        description1View.setText(description1);
        description2View.setText(description2);
        confirmButton.setOnClickListener(new MarketingPushConfirmListener(this));
        cancelButton.setOnClickListener(new MarketingPushCancelListener(this));
    }

    @Override
    public void onBackPressed() {
        // Calls onCancel after the base back handling. Unlike the buttons, it does not call
        // dismiss itself.
        super.onBackPressed();
        if (null != callback) {
            callback.onCancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up after setContentView, so setupViews must run last here.
        setContentView(R.layout.view_markettingpushagree_popup);
        description1View = (TextView) findViewById(R.id.view_markettingpushagree_popup_tv_description_1);
        description2View = (TextView) findViewById(R.id.view_markettingpushagree_popup_tv_description_2);
        cancelButton = (Button) findViewById(R.id.view_markettingpushagree_popup_btn_cancel);
        confirmButton = (Button) findViewById(R.id.view_markettingpushagree_popup_btn_confirm);
        setupViews();
    }
}

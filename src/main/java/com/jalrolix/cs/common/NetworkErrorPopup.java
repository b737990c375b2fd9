/*
 * Shows a network error notice with one confirm button. The constructor parses the HTML
 * description from resources. onCreate then inflates the layout, binds the text view and button,
 * and runs setupViews, which fills in the text and attaches the confirm listener.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolix.cs.R;

public class NetworkErrorPopup extends BaseDialog {
    private Context context = null; //컨텍스트
    protected CharSequence description = null; //설명
    protected TextView descriptionView = null;
    protected Button confirmButton = null; //확인 버튼
    protected NetworkErrorCallback callback = null; //콜백

    public NetworkErrorPopup(Context context, NetworkErrorCallback callback) {
        super(context);
        this.context = context;
        // The text is parsed before onCreate, so it is ready when setupViews runs.
        description = Html.fromHtml(this.context.getResources().getString(R.string.popup_networkerror_description_1));
        this.callback = callback;
    }

    /**
     * 화면에 표시할 텍스트를 설정
     */
    private void setupViews() {

        descriptionView.setText(description);

        confirmButton.setOnClickListener(new NetworkErrorConfirmListener(this));
    }

    //backkey
    @Override
    public void onBackPressed() {
        // A back press also reports onConfirm, so the button and back give the callback the same
        // outcome. No dismiss is called here.
        super.onBackPressed();
        if (null != callback) {
            callback.onConfirm();
        }
    }

    //생성시
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_networkerror_popup);
        descriptionView = (TextView) findViewById(R.id.view_networkerror_popup_tv_description_1);

        confirmButton = (Button) findViewById(R.id.view_networkerror_popup_btn_confirm);
        setupViews();
    }
}

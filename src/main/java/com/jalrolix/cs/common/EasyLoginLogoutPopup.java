/*
 * Shows a logout confirmation dialog for an easy-login id, with a checkbox for deleting its data.
 * The constructor only stores the context, id and callback. onCreate inflates the layout, binds
 * the views and then calls setupViews, which builds the message and attaches the three listeners.
 * Cancel and back both report onCancel, and confirm reports the checkbox state. The listener
 * classes in this package read callback and deleteDataCheckBox directly.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrolix.cs.R;

/**
 * 자동로그인 로그아웃 팝업
 * 확인 버튼을 누르면 삭제 동의 체크 상태와 함께 callback을 발생 시킨다.
 */
public class EasyLoginLogoutPopup extends BaseDialog {
    private Context context = null;  //컨텍스트
    protected CheckBox deleteDataCheckBox = null;
    protected TextView descriptionView = null;
    protected Button confirmButton = null; //확인 버튼
    protected Button cancelButton = null; //취소 버튼
    protected EasyLoginCallback callback = null; //콜백
    protected String easyLoginId;

    public EasyLoginLogoutPopup(Context context, final String easyLoginId, EasyLoginCallback callback) {
        super(context);
        this.context = context;
        this.easyLoginId = easyLoginId;
        this.callback = callback;
    }

    //화면 초기 셋팅
    private void setupViews() {

        // The id is HTML-escaped before it goes into a colored font span, so any markup in it
        // shows as plain text. A null id becomes the literal text null through String.valueOf.
        CharSequence description4 = Html.fromHtml(context.getResources().getString(R.string.popup_logout_easy_login) + "<font color=\"#eb3b27\">(" + TextUtils.htmlEncode(String.valueOf(easyLoginId)) + ")</font> " + context.getResources().getString(R.string.popup_logout_delete));
        descriptionView.setText(description4);

        cancelButton.setOnClickListener(new EasyLoginCancelListener(this));
        confirmButton.setOnClickListener(new EasyLoginConfirmListener(this));

        // 설명 텍스트를 눌러도 체크박스가 토글된다.
        descriptionView.setOnClickListener(new EasyLoginToggleListener(this));

    }

    //뒤로가기 키눌렀을때
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Reports cancel after the base back handling, then dismisses the dialog if it is still
        // showing.
        if (null != callback) {
            callback.onCancel();
        }
        if (isShowing()) {
            dismiss();
        }
    }

    //생성시
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_logout_popup);
        deleteDataCheckBox = (CheckBox) findViewById(R.id.popup_logout_cb_easyLoginDataDelete);

        descriptionView = (TextView) findViewById(R.id.popup_logout_tv_easyLoginDataDelete_description);

        confirmButton = (Button) findViewById(R.id.buttonConfirm);
        cancelButton = (Button) findViewById(R.id.buttonCancel);

        setupViews();
    }

}

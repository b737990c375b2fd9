/*
 * Opens LoginActivity when the login-required alert from RequestSimpleLoginCallback is confirmed.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.AlarmPopupListener;

/**
 * EasyLoginActivity 로그인 필요 알럿 확인 리스너
 */
class TerminalNotLoginListener implements AlarmPopupListener {

    final RequestSimpleLoginCallback callback;

    TerminalNotLoginListener(RequestSimpleLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        // EasyLoginActivity is not finished here, unlike the backward path of
        // EasyLoginDialogListener.
        callback.activity.startActivity(LoginActivity.createIntent(callback.activity));
    }
}

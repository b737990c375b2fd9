/*
 * Answers the multiple-account popup raised by SetRegInfoSimpleLoginCallback by calling
 * registerSimpleLogin again with the credentials stored on CheckUserInfoActivity. The two calls
 * differ only in their last flag.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.DecisionPopupListener;

/**
 * CheckUserInfoActivity 복수 계정 확인 팝업 리스너
 */
class ConfirmChoiceListener implements DecisionPopupListener {

    final SetRegInfoSimpleLoginCallback callback;

    ConfirmChoiceListener(SetRegInfoSimpleLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        // The four fields are read from the activity when the button is pressed, not when the
        // popup was built; confirm passes "Y".
        callback.activity.registerSimpleLogin(
                callback.activity.userId,
                callback.activity.userPw,
                callback.activity.userName,
                callback.activity.birthDate, "Y");
    }

    @Override
    public void onCancel() {
        // Cancel does not abort: it repeats the same registration call, passing "N".
        callback.activity.registerSimpleLogin(
                callback.activity.userId,
                callback.activity.userPw,
                callback.activity.userName,
                callback.activity.birthDate, "N");
    }
}

/*
 * Closes only the CommonWebviewActivity when its error dialog is confirmed, unlike the intro
 * screens, which close the whole task with finishAffinity.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.NetworkErrorCallback;

/**
 * CommonWebviewActivity 확인 후 종료 리스너
 */
class WebviewFinishListener implements NetworkErrorCallback {

    final CommonWebviewActivity activity;

    WebviewFinishListener(CommonWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}

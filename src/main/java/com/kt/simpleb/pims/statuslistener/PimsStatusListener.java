/*
 * Callback contract through which a running job, identified by an int type, reports start,
 * current/success/fail counts, completion with a result code, cancel and stop, and asks its
 * listener for SMS-provider dialogs, error handling, a webview reload or the service Context.
 */
package com.kt.simpleb.pims.statuslistener;

import android.content.Context;

public interface PimsStatusListener {
	void onStartRunning(int type);
	void onStatus(int type, int current, int succ, int fail, String msg);
    void onStopRunning();
    void onComplete(int type, int current, int succ, int fail, String msg, int resultCode);
    void showChangeDefaultSMSProviderDialog();
    void showSMSProviderDialog(int packageNum, String packageName);
    void onCommError(String transaction_id, String key);

    void reloadedWebviewToListener();

    void onCancel(int type, int complete);
    void sendServiceContext(Context context);

	void showChangeDefaultSMSProviderDialog(int type);
}

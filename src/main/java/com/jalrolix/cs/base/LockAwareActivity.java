/*
 * Base activity that shows the password lock screen when it resumes. It decides using static
 * KTCSApplication flags. startActivity and startActivityForResult set dataReady before leaving,
 * and onUserLeaveHint consumes that flag, setting networkReady only when the user left without the
 * app launching anything. On resume, LOCK_ON with pushEnabled or networkReady opens the unlock
 * screen for result code 152, while LOCK_ERROR opens it without a result. A RESULT_OK for 152
 * calls onPasswordVerified, which subclasses may override.
 */
package com.jalrolix.cs.base;

import android.content.Intent;
import android.os.Bundle;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.activity.PasswordLockActivity;
import com.jalrolix.cs.common.LockState;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.SystemBroadcastReceiver;

/**
 * 암호 잠금 화면으로 이동<br>
 * 참조정보: PasswordLockActivity<br>
 *
 */
public abstract class LockAwareActivity extends BaseActivity {

    private static final String TAG = LockAwareActivity.class.getSimpleName();
    private SystemBroadcastReceiver screenReceiver = null;

    private void showLockScreenIfNeeded() {
        CsLog.logWarning(TAG, "isScreenOff = " + KTCSApplication.pushEnabled + " isHomeKey = "
                             + KTCSApplication.networkReady);

        LockState lockState = PrefStore.peekInstance().getLockState();
        if (lockState == LockState.LOCK_ON && (KTCSApplication.pushEnabled || KTCSApplication.networkReady)) {
            startActivityForResult(PasswordLockActivity.createIntent(this, PasswordLockActivity.MODE_UNLOCK), 152);
        } else if (lockState == LockState.LOCK_ERROR){
            startActivity(PasswordLockActivity.createIntent(this, PasswordLockActivity.MODE_UNLOCK));
        }
    }

    /**
     * Same condition as the first branch of showLockScreenIfNeeded, so subclasses can check it
     * without opening the screen.
     */
    protected boolean isLockRequired() {
        return PrefStore.peekInstance().getLockState() == LockState.LOCK_ON
               && (KTCSApplication.pushEnabled || KTCSApplication.networkReady);
    }

    @Override
    protected void initFromBundle(Bundle bundle) {
        super.initFromBundle(bundle);
    }

    @Override
    protected void onPauseWork() {}

    @Override
    protected void onResumeWork() {
        showLockScreenIfNeeded();
    }
    @Override
    protected void onDestroyWork() {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 152: password lock screen request
        if (requestCode == 152) {
            if (resultCode == RESULT_OK) {
                onPasswordVerified();
            }
        } 

    }

    protected void onPasswordVerified() {}

    @Override
    protected void onUserLeaveHint() {
        // Traced: the app starts an activity, so dataReady is true, this hint resets it, and
        // networkReady is unchanged. The user presses home, so dataReady is false, networkReady
        // becomes true, and the next resume locks.
        if (KTCSApplication.dataReady == true) {
            KTCSApplication.dataReady = false;
        } else {
            KTCSApplication.networkReady = true;
        }
        super.onUserLeaveHint();

    }

    @Override
    public void startActivity(Intent intent) {

        // Marks the next leave hint as caused by the app's own launch rather than by the user
        // leaving.
        KTCSApplication.dataReady = true;
        super.startActivity(intent);

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        
        KTCSApplication.dataReady = true;
        super.startActivityForResult(intent, requestCode);

    }

}

/*
 * Shows toasts so that each new one cancels the toast still on screen instead of queuing behind
 * it. A single lock guards the cancel-and-replace of the shared static reference.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /**
     * The last toast shown; null until the first call.
     */
    private static Toast currentToast = null;
    private static Object lock = new Object();

    public static void showToast(Context context, int textResId, int duration) {
        synchronized (lock) {
            if (currentToast != null) {
                currentToast.cancel();
            }
            currentToast = Toast.makeText(context, textResId, duration);
            currentToast.show();
        }
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        synchronized (lock) {
            if (currentToast != null) {
                currentToast.cancel();
            }
            currentToast = Toast.makeText(context, text, duration);
            currentToast.show();
        }
    }
}

/*
 * Reads the stored phone state into the handler's callState from a private SharedPreferences file
 * named by the handler's TAG, falling back to an empty string when the key is missing.
 */
package kr.telvavik.launcher;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * 전화 상태 로드
 * 
 */
final class PhoneStateLoader implements Runnable
{
    private TelvaVikHandler handler;
    PhoneStateLoader(TelvaVikHandler handler)
    {
            this.handler = handler;
    }
    public final void run()
    {
            SharedPreferences pref = handler.context.getSharedPreferences(handler.TAG, Activity.MODE_PRIVATE);
            handler.callState = pref.getString("TELVAVIK_PHONE_STATE", "");
    }
}

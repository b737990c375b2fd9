/*
 * Maps two broadcasts to commands for the notification service, sent through startService after
 * IntentUtil.toExplicitIntent. After boot it starts the service when both ongoing-notification
 * preferences are set, and stops it otherwise. When user data changes it refreshes or stops, based
 * on the same two preferences plus login state and the stored CTN list. Any other action is
 * ignored.
 */
package com.jalrolix.cs.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.network.parser.model.CtnData;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.IntentUtil;

import java.util.ArrayList;

public class NotiReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            try {
                // Both flags must be true for START. If either is false, STOP is sent. If reading
                // the preferences throws, the exception is logged and no intent is sent at all.
                boolean isRunning = PrefStore.peekInstance().isOngoingNoti() &&  PrefStore.peekInstance().isOngoingNotiModel();
                if(isRunning) {
                    Intent i = new Intent("com.jalrolix.cs.SERVICE_NOTI_START");
                    context.startService(IntentUtil.toExplicitIntent(context, i));
                } else {
                    Intent i = new Intent("com.jalrolix.cs.SERVICE_NOTI_STOP");
                    context.startService(IntentUtil.toExplicitIntent(context, i));
                }
            } catch(Exception e) {
                CsLog.logException("KTCS","NotiReceiver onReceive ACTION_BOOT_COMPLETED ERROR = ", e);
                e.printStackTrace();
            }
        } else if(action.equals("com.jalrolix.cs.USER_DATA_CHANGED")) {
            boolean isRunning = PrefStore.peekInstance().isOngoingNotiModel() &&  PrefStore.peekInstance().isOngoingNoti();
            if(isRunning){
                PrefStore prefStore = PrefStore.peekInstance();
                ArrayList<CtnData> ctnList = prefStore.getCtnList();
                // Refresh when logged out, whatever the list holds, or when at least one CTN is
                // stored. A logged-in user with a null or empty list gets STOP.
                if(!UserManager.getInstance().getLoginContext().isLoggedIn() || (ctnList != null && ctnList.size() >= 1)) {
                    Intent i3 = new Intent("com.jalrolix.cs.SERVICE_NOTI_REFRESH");
                    context.startService(IntentUtil.toExplicitIntent(context, i3));
                } else {
                    Intent i3 = new Intent("com.jalrolix.cs.SERVICE_NOTI_STOP");
                    context.startService(IntentUtil.toExplicitIntent(context, i3));
                }
            } else {
                Intent i3 = new Intent("com.jalrolix.cs.SERVICE_NOTI_STOP");
                context.startService(IntentUtil.toExplicitIntent(context, i3));
            }
        }
    }
}

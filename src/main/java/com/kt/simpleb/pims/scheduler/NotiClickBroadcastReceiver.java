/*
 * Turns clicks on the app's notifications into an activity launch. Three actions are accepted,
 * matched ignoring case. If a task of this package is running, WebViewActivity is opened directly.
 * Otherwise the launch intent from Util is used. The action, and for autobackupfinish the
 * "show_popup" extra, is copied onto the new intent, which is then sent through a PendingIntent.
 */
package com.kt.simpleb.pims.scheduler;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.kt.simpleb.utils.ErrorManager;
import com.kt.simpleb.utils.Util;
import com.kt.simpleb.webview.WebViewActivity;

import java.util.List;

public class NotiClickBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = NotiClickBroadcastReceiver.class.getSimpleName();

    /**
     * Scans at most the ten tasks returned by getRunningTasks. At the first task whose top
     * activity is in this package, it returns true if that task's numRunning is above zero. It
     * returns false when no task matches or when an exception is thrown.
     */
    private boolean isAppRunningInForeground(Context context){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Get the information about the currently running tasks
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(10);
        int runningActivityCount=0;
        try{
        	if(runningTaskInfo.isEmpty()==false){
                for(int i=0; i<runningTaskInfo.size(); i++){
                    Log.d(TAG, "package name: "+runningTaskInfo.get(i).topActivity.getPackageName());
                    if(context.getPackageName().equals(runningTaskInfo.get(i).topActivity.getPackageName())){
                        runningActivityCount = runningTaskInfo.get(i).numRunning;
                        Log.d(TAG, "running activity count : " + runningActivityCount);
                        // The result comes from the first matching task only; later tasks of the
                        // same package are not checked.
                        return (runningActivityCount>0);
                    }
                }
            }
        }catch(Exception e){
        	ErrorManager.writeLog(e);
        }
        
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive");

        if(Util.getContext()==null)
            Util.setContext(context);

        String action = null;

        if(intent.getAction() != null) {

            if (intent.getAction().equalsIgnoreCase("intent.action.autobackupfinish")
                    || intent.getAction().equalsIgnoreCase("intent.action.reauthentication")
                    || intent.getAction().equalsIgnoreCase("intent.action.servicejoin")) {
                Intent intentOpen;
                if (isAppRunningInForeground(context)) {
                    Log.e(TAG, "isRunningMainActivity : true");
                    intentOpen = new Intent(context, WebViewActivity.class);
                } else {
                    Log.e(TAG, "isRunningMainActivity : false");
                    intentOpen = Util.getLaunchIntent(context);
                }

                // Only autobackupfinish passes on "show_popup". It is copied as a string and may
                // be null if the broadcast had none.
                if (intent.getAction().equalsIgnoreCase("intent.action.autobackupfinish"))
                    intentOpen.putExtra("show_popup", intent.getStringExtra("show_popup"));

                // The action is set to its lowercase constant whatever casing arrived, so
                // "Intent.Action.ServiceJoin" reaches the activity as "intent.action.servicejoin".
                if (intent.getAction().equalsIgnoreCase("intent.action.autobackupfinish")) {
                    action = "intent.action.autobackupfinish";
                    intentOpen.setAction(action);
                } else if (intent.getAction().equalsIgnoreCase("intent.action.reauthentication")) {
                    action = "intent.action.reauthentication";
                    intentOpen.setAction(action);
                } else if (intent.getAction().equalsIgnoreCase("intent.action.servicejoin")) {
                    action = "intent.action.servicejoin";
                    intentOpen.setAction(action);
                }

                // With CLEAR_TOP and SINGLE_TOP, an existing instance in the task has the
                // activities above it cleared and takes the intent as a new intent, instead of a
                // second copy being created.
                intentOpen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for matching
                // intents and replaces its extras, so the latest show_popup value wins.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentOpen, PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    // A failed send, such as a cancelled PendingIntent, is written to the error
                    // log, and the click is dropped.
                    pendingIntent.send();
                } catch (Exception e) {
                    ErrorManager.writeLog(e);
                }
            }
            else
                Log.e(TAG, "action is unknown");
        }
    }
}

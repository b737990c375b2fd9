/*
 * Posts one-off notifications built from custom RemoteViews layouts, each under a new id that is
 * returned so the caller can cancel it later. All state is static: each show call replaces the
 * manager and the builder, and mId is a shared counter raised before each post, so the first id is
 * 1. Two static flags, set earlier through setNeedSound and setNeedBigView, make showNotification
 * switch to another layout, ticker, icon and sound and vibration defaults. cancelNotification does
 * something only after a show call has set the manager.
 */
package com.kt.simpleb.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

public class SimpleNotificationManager {

    /**
     * Set only inside the show methods, so it stays null until the first show call.
     */
    private static NotificationManager mNotificationManager = null;
    private static NotificationCompat.Builder mBuilder = null;
    /**
     * Shared by both show methods; for example, calling showDownloadNotification and then
     * showNotification returns 1 and then 2.
     */
    private static int mId = 0;

    /**
     * One-shot flag: the next showNotification reads it and clears it.
     */
    private static boolean mNeedSound = false;
    /**
     * Read together with mNeedSound; no shown code clears it, so once set it applies to every
     * later showNotification.
     */
    private static boolean mNeedBigView = false;


    /**
     * Expects an id returned by one of the show methods.
     */
    public static void cancelNotification(int id) {
        if(mNotificationManager != null) {
            mNotificationManager.cancel(id);
        }
    }

    public static void setNeedBigView() {
        mNeedBigView = true;
    }

    public static void setNeedSound() {
        mNeedSound = true;
    }

	/**
	 * The caller's text goes in the title slot and the fixed download-done string goes in the text
	 * slot; p is used as given, with no fallback for null as in showNotification.
	 */
	public static int showDownloadNotification(Context context, PendingIntent p, String text) {
		mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(context);

        final String NOTI_TEXT = context.getResources().getString(BaseResourceUtil.getResourceId(context, "noti_text_download_done", "string"));

        RemoteViews contentView = new RemoteViews(context.getPackageName(), BaseResourceUtil.getResourceId(context, "simpleb_noti_view", "layout"));
        contentView.setImageViewResource(BaseResourceUtil.getResourceId(context, "simpleb_noti_icon", "id"), BaseResourceUtil.getResourceId(context, "simpleb_noti_icon_complete", "drawable"));
        contentView.setTextViewText(BaseResourceUtil.getResourceId(context, "simpleb_noti_title", "id"), text);
        contentView.setTextViewText(BaseResourceUtil.getResourceId(context, "simpleb_noti_text", "id"), NOTI_TEXT);

        mBuilder.setAutoCancel(true)
                .setOngoing(false)
                .setContentIntent(p)
                .setContent(contentView)
                .setSmallIcon(BaseResourceUtil.getResourceId(context, "simpleb_status_bar_icon", "drawable"));

        // Raised before notify, so the id returned is the id that was posted.
        mId++;
        mNotificationManager.notify(mId, mBuilder.build());
        return mId;
	}



	/**
	 * A title_id of -1 hides the title view; text_id must be a real string resource id.
	 */
	public static int showNotification(Context context, PendingIntent p, int title_id, int text_id) {
        mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        mBuilder = new NotificationCompat.Builder(context);

        String title = null;
        // Guarded because -1 is not a resource id, and getString would throw on it.
        if(title_id != -1)
            title = context.getResources().getString(title_id);
        final String TEXT = context.getResources().getString(text_id);


        RemoteViews contentView;
        String tickerText = "";

        // Both branches use the same view ids (simpleb_noti_icon, title, text, time), so the rest
        // of the method works with either layout.
        if(mNeedSound) {
            tickerText = context.getResources().getString(BaseResourceUtil.getResourceId(context, "noti_title_smsmms_rigth", "string"));
            contentView = new RemoteViews(context.getPackageName(), BaseResourceUtil.getResourceId(context, "simpleb_noti_view_smsmms_right", "layout"));
            contentView.setImageViewResource(BaseResourceUtil.getResourceId(context, "simpleb_noti_icon", "id"), BaseResourceUtil.getResourceId(context, "icon", "drawable"));
        } else {
            tickerText = context.getResources().getString(BaseResourceUtil.getResourceId(context, "noti_title_backup", "string"));
            contentView = new RemoteViews(context.getPackageName(), BaseResourceUtil.getResourceId(context, "simpleb_noti_view", "layout"));
            contentView.setImageViewResource(BaseResourceUtil.getResourceId(context, "simpleb_noti_icon", "id"), BaseResourceUtil.getResourceId(context, "simpleb_noti_icon", "drawable"));
        }

        if(title_id == -1) {
            // GONE takes the title out of the layout, so the text moves up instead of leaving a
            // blank line.
            contentView.setViewVisibility(BaseResourceUtil.getResourceId(context, "simpleb_noti_title", "id"), View.GONE);
        } else {
            contentView.setTextViewText(BaseResourceUtil.getResourceId(context, "simpleb_noti_title", "id"), title);
        }
        contentView.setTextViewText(BaseResourceUtil.getResourceId(context, "simpleb_noti_text", "id"), TEXT);
        contentView.setTextViewText(BaseResourceUtil.getResourceId(context, "simpleb_noti_time", "id"), Util.notiTimeFormatter(System.currentTimeMillis()));


        // Guarantees the builder always has a content intent. Without a caller intent, an empty
        // Intent limited to this package is wrapped, immutable, with request code 0 and FLAG_UPDATE_CURRENT.
        if(p == null) {
            p = PendingIntent.getActivity(context, 0, new Intent().setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        mBuilder.setAutoCancel(true)
                .setContentIntent(p)
                .setTicker(tickerText)
                .setContent(contentView)
                .setPriority(Notification.PRIORITY_MAX);


        // A placeholder only; both branches below replace it with the built notification.
        Notification n = new Notification();


        // Either flag picks the app icon, the default sound and vibration, and the same
        // RemoteViews as the expanded view.
        if(mNeedSound || mNeedBigView) {
            // Cleared before the build, so only this one notification plays sound; mNeedBigView is
            // left as set.
            mNeedSound = false;

            mBuilder.setSmallIcon(BaseResourceUtil.getResourceId(context, "icon", "drawable"));

            mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            n = mBuilder.build();
            n.bigContentView = contentView;
        } else {
            mBuilder.setSmallIcon(BaseResourceUtil.getResourceId(context, "simpleb_status_bar_icon", "drawable"));
            n = mBuilder.build();
        }

        // Same counter as showDownloadNotification, so the ids of both kinds never clash within
        // one process.
        mId++;
        mNotificationManager.notify(mId, n);
        
        return mId;
	}
}

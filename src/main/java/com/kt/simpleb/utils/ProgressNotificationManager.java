/*
 * Posts one status-bar notification for a running job and updates it in place. The constructor
 * gets the system NotificationManager and creates one builder with the status-bar icon. Every
 * later call changes that shared builder and posts it again under the same id, so each update
 * replaces the visible notification instead of adding a new one. The progress methods build a new
 * custom RemoteViews layout on every call, fill it with resources found by name through
 * BaseResourceUtil plus the current time, and cancel removes the notification.
 */
package com.kt.simpleb.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

public class ProgressNotificationManager {
    /**
     * Stays null if getSystemService returns null; every public method checks it before posting,
     * so calls then do nothing.
     */
    private NotificationManager mNotifyManager = null;
    private NotificationCompat.Builder mBuilder = null;
    /**
     * Nothing in the shown code changes this, so every notify and cancel uses id 0 and all updates
     * from one instance share a single notification.
     */
    private int mId = 0;
    private Context mContext = null;

    public ProgressNotificationManager(Context context) {
        mContext = context;

        // Must run before any other method, because every method after this uses mBuilder without
        // a null check.
        init();
    }

    private void init() {
        mNotifyManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(mContext);
        // The small icon is set once here and kept for every later build, since a notification is
        // posted only with a small icon.
        mBuilder.setSmallIcon(BaseResourceUtil.getResourceId(mContext, "simpleb_status_bar_icon", "drawable"));
    }



    /**
     * Sets the flag on the shared builder and posts again at once, so the change shows on the
     * notification already visible.
     */
    private void setAutoCancel(boolean flag) {
        if(mNotifyManager != null) {
            mBuilder.setAutoCancel(flag);
            mNotifyManager.notify(mId, mBuilder.build());
        }
    }

    private void setOngoing(boolean flag) {
        if(mNotifyManager != null) {
            mBuilder.setOngoing(flag);
            mNotifyManager.notify(mId, mBuilder.build());
        }
    }

    /**
     * Removes the notification but keeps the builder's settings, so a later update posts it again
     * with the same intent and icon.
     */
    public void cancel() {
        if(mNotifyManager != null) {
            mNotifyManager.cancel(mId);
        }
    }


    /**
     * Shows the download text, the downloading icon, the progress bar and the time, but sets no
     * title, unlike setProgress.
     */
    public void setAttachmentDownloadProgress(int progress, int total) {
        if(mNotifyManager != null && mContext != null) {

            final String NOTI_TEXT = mContext.getResources().getString(BaseResourceUtil.getResourceId(mContext, "noti_text_download_ongoing", "string"));

            // A new RemoteViews is built on every update rather than editing the old one, so each
            // update carries the full layout state.
            RemoteViews progressView = new RemoteViews(mContext.getPackageName(), BaseResourceUtil.getResourceId(mContext, "simpleb_progress_noti_view", "layout"));
            progressView.setImageViewResource(BaseResourceUtil.getResourceId(mContext, "simpleb_progress_noti_icon", "id"), BaseResourceUtil.getResourceId(mContext, "simpleb_noti_icon_downloading", "drawable"));
            progressView.setTextViewText(BaseResourceUtil.getResourceId(mContext, "simpleb_progress_noti_text", "id"), NOTI_TEXT);
            progressView.setProgressBar(BaseResourceUtil.getResourceId(mContext, "simpleb_progress_noti_progress", "id"), progress, total, false);
            // Stamped on each call, so the notification shows the time of the latest update, not
            // when the job started.
            progressView.setTextViewText(BaseResourceUtil.getResourceId(mContext, "simpleb_progress_noti_time", "id"), Util.notiTimeFormatter(System.currentTimeMillis()));
            // setContent replaces the previous custom view on the shared builder.
            mBuilder.setContent(progressView);

            mNotifyManager.notify(mId, mBuilder.build());
        }
    }

    /**
     * Posts at once, so calling this before any progress update shows a notification with only the
     * icon and the intent.
     */
    public void setContentIntent(PendingIntent p) {
        if(mNotifyManager != null) {
            mBuilder.setContentIntent(p);
            mNotifyManager.notify(mId, mBuilder.build());
        }
    }


    /**
     * text_id is a direct string resource id, unlike the name-based lookups, and getString throws
     * Resources.NotFoundException if the id is unknown; the title always comes from the backup
     * title string.
     */
    public void setProgress(int text_id, int progress, int total) {
        if(mNotifyManager != null && mContext != null) {
            final String TITLE = mContext.getResources().getString(BaseResourceUtil.getResourceId(mContext, "noti_title_backup", "string"));
            final String TEXT = mContext.getResources().getString(text_id);

            RemoteViews progressView = new RemoteViews(mContext.getPackageName(), BaseResourceUtil.getResourceId(mContext, "simpleb_progress_noti_view", "layout"));
            progressView.setTextViewText(BaseResourceUtil.getResourceId(mContext, "simpleb_progress_noti_title", "id"), TITLE);
            progressView.setTextViewText(BaseResourceUtil.getResourceId(mContext, "simpleb_progress_noti_text", "id"), TEXT);
            progressView.setProgressBar(BaseResourceUtil.getResourceId(mContext, "simpleb_progress_noti_progress", "id"), progress, total, false);
            progressView.setTextViewText(BaseResourceUtil.getResourceId(mContext, "simpleb_progress_noti_time", "id"), Util.notiTimeFormatter(System.currentTimeMillis()));

            mBuilder.setContent(progressView);
            mNotifyManager.notify(mId, mBuilder.build());
        }
    }
}

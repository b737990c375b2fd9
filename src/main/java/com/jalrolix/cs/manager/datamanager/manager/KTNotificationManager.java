/*
 * Posts customer-center notifications through the Android NotificationManager, one at a time.
 * loadNotiCenterNotification hands a NotificationLoader to runTask. That task takes the single
 * token in mThreadQueueBlocker, calls notiCenterNotification, and puts the token back.
 * notiCenterNotification builds the content PendingIntent and the notification, with an optional
 * downloaded picture, and posts it under the next NO_GROUP_ID value. initNotificationManager must
 * run first, since it sets mContext and creates the token queue.
 */
package com.jalrolix.cs.manager.datamanager.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat.BigPictureStyle;
import android.support.v4.app.NotificationCompat.Builder;
import android.text.TextUtils;

import com.jalrolix.cs.R;
import com.jalrolix.cs.manager.datamanager.listener.BaseDataChangeListener;
import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.datamanager.task.ExecutionMode;
import com.jalrolix.cs.util.CsLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

public class KTNotificationManager extends BaseDataManager {

	// ====================================================================================================================
	// Static Values
	private static final String LOG_TAG = KTNotificationManager.class.getSimpleName();
	
	public static final String NOTIFICATION_TYPE = "notification_type";
	
	private static SingletonHolder<KTNotificationManager> mSingletonHolder = new SingletonHolder<KTNotificationManager>(KTNotificationManager.class);

	/**
	 * Starting id is the hash of a random UUID string. notiCenterNotification post-increments it,
	 * so each posted notification gets a fresh id instead of replacing the previous one; the int
	 * wraps from Integer.MAX_VALUE to Integer.MIN_VALUE.
	 */
	private static int NO_GROUP_ID = UUID.randomUUID().toString().hashCode();
	
	// ====================================================================================================================
	// Member Values
	private Context mContext = null;
		
	/**
	 * Capacity-one queue holding one true token, used as a binary lock: NotificationLoader.doTask
	 * blocks in take() until the token is back. It is package-private so the loader can reach it,
	 * and it stays null until initNotificationManager runs.
	 */
	ArrayBlockingQueue<Boolean> mThreadQueueBlocker;

	/**
	 * No-op listener given to every NotificationLoader, so task results and errors are ignored.
	 */
	private BaseDataChangeListener<Boolean> mNotificationDcl = new BaseDataChangeListener<Boolean>(null) {

		@Override
		public void onDataChanged(Object data) {}
		@Override
		public void onBizLogicException(int errorCode, String message, BaseBean bean, BizException e) {}
		@Override
		public void onDataNotChanged() {}
	};

	// ====================================================================================================================
	// Contructor
	private KTNotificationManager(ExecutionMode mode) {
		super(mode);

	}

	// ====================================================================================================================
	// Public Methods
	public static KTNotificationManager getInstance() {
		return mSingletonHolder.getInstanceUsingDefault();
	}


	// ====================================================================================================================
	// Private Methods
	
	/**
	 * 작은 아이콘
	 */
	private int getNotificationIcon() {
		boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);

	    return useWhiteIcon ? R.mipmap.icon : R.mipmap.icon;
	}

	/**
	 * 즉시 실행 내용 생성
	 * @param actIntent
	 * @param msgId
	 */
	private PendingIntent makeActivityPendingIntent(Intent actIntent, String msgId) {
		// Request code 0 with FLAG_UPDATE_CURRENT: if an earlier PendingIntent matches this Intent
		// (extras are not compared), its extras are replaced. Older notifications with a matching
		// intent then open with the newest extras.
		return PendingIntent.getActivity(mContext, 0, actIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * 확장형 이미지 생성
	 * @param imgUrl
	 */
	private Bitmap makeBigPicture(String imgUrl) {
		Bitmap bigPicture = null;
		// Returns null for a null or empty URL, for a failed parse or download (only logged), or
		// for an undecodable stream; the download blocks the calling thread.
		if (imgUrl != null && imgUrl.length() > 0) {
			try {
				bigPicture = BitmapFactory.decodeStream((InputStream)new URL(imgUrl).getContent());
			} catch (MalformedURLException e) {
				CsLog.logException(LOG_TAG, "[makeBigPicture] MalformedURLException: ", e);
			} catch (IOException e) {
				CsLog.logException(LOG_TAG, "[makeBigPicture] IOException: ", e);
			}
		}

		return bigPicture;		
	}



	private Notification makeBigPictureNotification(
			PendingIntent pActivityIntent,
			PendingIntent pDeleteIntent,
			String title,
			String subtitle,
			String tickerName,
			String fileUrl)
	{
		// Only the content title gets this fallback; the ticker is a separate argument, so an
		// empty title leaves the ticker empty.
		if (TextUtils.isEmpty(title)) {
			
			title = "Example 고객센터";
		}

		
		Builder builder;


		// Priority, visibility and the big-picture style apply only on API 16 and above; older
		// devices get a plain notification and no image download.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			builder = new Builder(mContext.getApplicationContext());
			// Vibration pattern {500, 500, 500} means wait 500 ms, vibrate 500 ms, then pause 500
			// ms; auto-cancel dismisses the notification when tapped.
			builder.setSmallIcon(getNotificationIcon())
			.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon))
			.setTicker(tickerName)	// 상태바 타이틀
			.setContentTitle(title)
			.setContentText(subtitle)
			.setWhen(System.currentTimeMillis())
			.setContentIntent(pActivityIntent)
			.setDeleteIntent(pDeleteIntent)
			.setPriority(Notification.PRIORITY_HIGH)
			.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
			.setVibrate(new long[]{500, 500, 500})
			.setVisibility(1)
			.setAutoCancel(true);

			// The image is fetched only when a URL is given, and the expanded view repeats the
			// title and subtitle.
			if (!TextUtils.isEmpty(fileUrl)) {
				Bitmap imageData = makeBigPicture(fileUrl);
				builder.setStyle(new BigPictureStyle().bigPicture(imageData).setBigContentTitle(title).setSummaryText(subtitle));
			}
		} else {
			builder = new Builder(mContext.getApplicationContext());
			builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon))
			.setSmallIcon(R.mipmap.icon)
			.setTicker(tickerName)	// 상태바 타이틀
			.setWhen(System.currentTimeMillis())
			.setContentTitle(title)
			.setContentText(subtitle)
			.setContentIntent(pActivityIntent)
			.setDeleteIntent(pDeleteIntent)
			.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
			.setVibrate(new long[]{500, 500, 500})
			.setAutoCancel(true);
		}
		builder.setNumber(1);

		return builder.build();
	}


	final void notiCenterNotification(String msgId, String title, String subtitle, String fileUrl, Intent intent) {


	    PendingIntent pActivityIntent = makeActivityPendingIntent(intent, msgId);

	    Notification notification = makeBigPictureNotification(
				pActivityIntent,
				null,
				title,
				subtitle, 
				title,
				fileUrl
	    		);

		// Post-increment: the current value is this notification's id and the next call uses value
		// + 1. When called from NotificationLoader, the queue token keeps increments from
		// overlapping.
		sendNotification(NO_GROUP_ID++, notification);

	}


	private void sendNotification(int notificationId, Notification notification) {
		NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(notificationId, notification);
	}


	
	// ====================================================================================================================
	// Public Methods
	/**
	 * 컨텍스트 초기화하기.
	 * 
	 * @param context 컨텍스트
	 */
	public void initNotificationManager(Context context) {
		
		mContext = context;

	    // Queue and token are created only on the first call. Later calls just replace mContext,
	    // so a token held by a running task is not duplicated.
	    if (mThreadQueueBlocker == null) {
		
	    	mThreadQueueBlocker = new ArrayBlockingQueue<Boolean>(1);
		mThreadQueueBlocker.add(true);
	    }	
	}
	
	
	public void loadNotiCenterNotification(String msgId, Intent intent, String title, String subtitle, String fileUrl) {
		
		
		// The build and post happen inside NotificationLoader.doTask, and its result goes to
		// mNotificationDcl, which ignores it.
		runTask(new NotificationLoader(
				KTNotificationManager.this,
				mNotificationDcl, 
				NotificationType.PUSH_NOTIFICATION_CENTER,
				intent,
				title, 
				subtitle, 
				fileUrl,
				msgId));
	}

}

/*
 * Task that posts one notification for KTNotificationManager, serialized with the manager's
 * single-token queue; it returns true unless waiting or posting throws.
 */
package com.jalrolix.cs.manager.datamanager.manager;

import android.content.Intent;

import com.jalrolix.cs.manager.datamanager.listener.DataChangeListener;
import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;

/**
 * 알림 통합 Task.
 */
class NotificationLoader extends ErrorCodeLoadTask<Boolean> {
	
	final KTNotificationManager manager;
	
	private NotificationType type;
	
	private String notiTitle;
	private String notiContent;
	private String detailImageUrl;
	private String notiId;
	private Intent intent;
	
	/**
	 * 생성자.
	 * @param listener 콜백 데이터 컨트랙트
	 * @param type 알림 종류
	 */
	protected NotificationLoader(KTNotificationManager manager, DataChangeListener listener, NotificationType type, Intent intent,
			
			String notiTitle,
			String notiContent,
			String detailImageUrl,
			String notiId) {
		
		super(listener);

		this.manager = manager;
		
		this.type = type;
		
		this.notiTitle = notiTitle;
		this.notiContent = notiContent;
		this.detailImageUrl = detailImageUrl;
		this.intent = intent;
		this.notiId = notiId;
	}
	
	@Override
	protected Boolean doTask() throws InterruptedException {

		/* 한 번에 하나의 알림만 처리한다. */
		manager.mThreadQueueBlocker.take();
		
		// take() sits outside the try, so the finally only returns a token this task really took.
		// An interrupt while waiting throws InterruptedException without adding a token.
		try {
			
			// Only PUSH_NOTIFICATION_CENTER posts anything; NONE does nothing and still returns
			// true.
			switch (type) {
			
				case PUSH_NOTIFICATION_CENTER: {
					
					manager.notiCenterNotification(
							notiId,
							notiTitle,
							notiContent,
							detailImageUrl,
							intent);
				}
				break;
			}
			
		}finally {
			
			manager.mThreadQueueBlocker.add(true);
		}
		

		
		return true;
	}
	
}

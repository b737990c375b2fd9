package com.jalrolix.cs.manager.datamanager.manager;

/**
 * Selects which posting path NotificationLoader takes.
 */
public enum NotificationType {
	
	/** 알림 없음 */
	NONE,
	
	/** 고객센터 공지 */
	PUSH_NOTIFICATION_CENTER,
	
}

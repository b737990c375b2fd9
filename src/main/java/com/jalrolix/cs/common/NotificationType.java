/*
 * Maps the notice and push notification kinds to int codes. fromValue turns 0 or 1 back into a
 * constant and any other code into null.
 */
package com.jalrolix.cs.common;

/**
 * 공지사항 or PUSH 알림 구분자
 */
public enum NotificationType {
	NOTICE(0),
	PUSH_NOTI(1);

	public static NotificationType fromValue(int value) {
		return value == NOTICE.getValue() ? NOTICE :
				value == PUSH_NOTI.getValue() ? PUSH_NOTI : null;
	}

	public int getValue() {
		return this.value;
	}

	private final int value;

	NotificationType(int value) {
		this.value = value;
	}

}

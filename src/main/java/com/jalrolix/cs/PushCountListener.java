/*
 * Callback fired by KTCSApplication.setPushCount after every count change; BadgeUpdater implements
 * it.
 */
package com.jalrolix.cs;

public interface PushCountListener
{
	void onPushCountChanged();
}

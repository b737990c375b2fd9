/*
 * Passes navigation and Back to the parent group. getParent() must be a NavigationGroupActivity or
 * the cast throws, and a null parent throws NullPointerException.
 */
package com.jalrolix.cs.common.tabgroup;

import android.app.Activity;
import android.content.Intent;

/**
 * Child screen (older screens) embedded in a NavigationGroupActivity, which getParent() returns;
 * it moves within the group's history.
 */
public class NavigationActivity extends Activity {

	// 다음 화면으로 이동 (이전 히스토리 저장)
	public void goNextHistory(String sId, Intent intent) {
		((NavigationGroupActivity) getParent()).startChildActivity(sId, intent);
	}

	// 현재 화면을 다른 화면으로 교체
	public void goChangeHistory(String sId, Intent intent) {
		((NavigationGroupActivity) getParent()).changeChildActivity(sId, intent);
	}

	@Override
	public void onBackPressed() {
		// Back goes to the group, which decides whether to show the previous child or leave.
		getParent().onBackPressed();
	}
}

/*
 * Keeps mIdList as a stack of child ids. Starting a child pushes its id, changing a child pops and
 * destroys the current one first, and Back destroys the top child and shows the one below. Each
 * child's view becomes this activity's content view.
 */
package com.jalrolix.cs.common.tabgroup;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

/**
 * Tab group (older screens): embeds its child screens (NavigationActivity) through the local
 * activity manager and keeps their ids as a history, so Back shows the previous child.
 */
public class NavigationGroupActivity extends ActivityGroup {

	// 히스토리 (LocalActivityManager id, 마지막이 현재 화면)
	private final ArrayList<String> mIdList = new ArrayList<String>();

	/**
	 * Shows the view of the child started last and records that child's id in the history.
	 */
	public void replaceView(View view) {
		String sId = getLocalActivityManager().getCurrentId();
		// The id is moved to the end, so no id is listed twice; showing the current top again
		// changes nothing. For example, [A, B] and starting A again gives [B, A].
		if (sId != null && (mIdList.isEmpty() || !sId.equals(mIdList.get(mIdList.size() - 1)))) {
			mIdList.remove(sId);
			mIdList.add(sId);
		}
		setContentView(view);
	}

	// 다음 화면 (현재 화면은 히스토리에 남음)
	public void startChildActivity(String sId, Intent intent) {
		Window window = getLocalActivityManager().startActivity(sId, intent);
		if (window != null) {
			replaceView(window.getDecorView());
		}
	}

	// 현재 화면을 바꿈 (현재 화면은 히스토리에서 빠짐)
	public void changeChildActivity(String sId, Intent intent) {
		if (!mIdList.isEmpty()) {
			String sCurrent = mIdList.remove(mIdList.size() - 1);
			if (!sCurrent.equals(sId)) {
				// A child with the same id is kept so that it can be started again under that id.
				getLocalActivityManager().destroyActivity(sCurrent, true);
			}
		}
		startChildActivity(sId, intent);
	}

	@Override
	public void onBackPressed() {
		if (mIdList.size() > 1) {
			LocalActivityManager manager = getLocalActivityManager();
			manager.destroyActivity(mIdList.remove(mIdList.size() - 1), true);
			String sLastId = mIdList.get(mIdList.size() - 1);
			// The previous child is started with its own stored intent, which brings it back as
			// the current one.
			Window window = manager.startActivity(sLastId, manager.getActivity(sLastId).getIntent());
			// replaceView is not needed here, because the id is already last in the history.
			setContentView(window.getDecorView());
		} else if (getParent() != null) {
			// 첫 화면: 탭 화면(Main)의 Back 처리
			getParent().onBackPressed();
		} else {
			super.onBackPressed();
		}
	}
}

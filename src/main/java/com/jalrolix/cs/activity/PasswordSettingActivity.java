/*
 * Shows whether password lock is on and wires a settings view and a menu action bar to
 * same-package listeners. initFromBundle records a tracking event and inflates the layout; every
 * onResumeWork then reads the lock state from PrefStore again and binds it, so a change saved
 * while the user was away appears on return.
 */
package com.jalrolix.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalrolix.cs.R;
import com.jalrolix.cs.base.LockAwareActivity;
import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.common.ActionBarRightButtonType;
import com.jalrolix.cs.common.BackButtonType;
import com.jalrolix.cs.common.CommonActionBarView;
import com.jalrolix.cs.common.LockState;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.ui.OnNotiVisibilityListener;
import com.jalrolix.cs.ui.PasswordSettingView;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

public class PasswordSettingActivity extends LockAwareActivity {

	private PasswordSettingView settingView = null;

	private ActionBarListener actionBarListener = new PasswordSettingPopupListener(PasswordSettingActivity.this);

	private OnNotiVisibilityListener userActionListener = new PasswordSettingListener(PasswordSettingActivity.this);

	public static Intent createIntent(Context context) {
		return new Intent(context, PasswordSettingActivity.class);
	}

	// Update View
	private void bindLockState(boolean isOn) {
		if (settingView != null) {
			settingView.setData(isOn);
		}
	}

	/**
	 * Must run before the first loadLockState, otherwise the state binding is silently skipped.
	 */
	private void showLockScreenIfNeeded() {
		setContentView(R.layout.activity_password_setting);

		CommonActionBarView actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
		actionBarView.setActionBar(getString(R.string.pw_lock), BackButtonType.BACK, ActionBarRightButtonType.MENU);
		actionBarView.setOnActionbarViewClickListener(actionBarListener);

		settingView = (PasswordSettingView) findViewById(R.id.password_setting_layout);
		settingView.setUserActionListener(userActionListener);
	}

	private void loadLockState() {
		// Only LOCK_ON is shown as on; every other LockState value is shown as off.
		boolean lockOn = PrefStore.peekInstance().getLockState() == LockState.LOCK_ON;
		bindLockState(lockOn);
	}

	/**
	 * Overrides without calling super, so whatever launch check the base class runs is skipped for
	 * this screen.
	 */
	@Override
	protected void checkLaunchCondition() {
		
	}
	
	
	@Override
	protected void handleLaunchIntent(Intent intent) {
		
	}
	
	@Override
	protected void initFromBundle(Bundle savedInstanceState) {
		super.initFromBundle(savedInstanceState);
		TrackingHelper.trackCategoryEvents("^APP^Acme고객센터5.0^설정^정보설정^암호잠금",
				PackageUtil.getVersionName(PasswordSettingActivity.this));

		showLockScreenIfNeeded();
	}
	
	@Override
	protected void onPauseWork() {
		
	}
	
	@Override
	protected void onResumeWork() {
		super.onResumeWork();
		loadLockState();
	}
	
	@Override
	protected void onDestroyWork() {
		super.onDestroyWork();		
	}

}

/*
 * Shows the settings screen comparing the installed version with the last known version and
 * whether an update is needed. initFromBundle logs a tracking event, builds the action bar and
 * version view with their listeners, then fills the view. The current version comes from the
 * package, the last from PrefStore, and PhoneUtil decides if an update is needed.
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
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.ui.VersionActionListener;
import com.jalrolix.cs.ui.VersionInfoView;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.PhoneUtil;
import com.jalrolix.cs.util.TrackingHelper;

public class VersionInfoActivity extends LockAwareActivity {

	static final String TAG = VersionInfoActivity.class.getSimpleName();
	private VersionInfoView versionInfoView = null;
	private ActionBarListener actionBarListener = new VersionInfoListener(this);
	private VersionActionListener versionInfoListener = new OnestoreUpdateListener(this);
	private ErrorHandler dataResultListener = new DataManagerErrorCallback(this);

    /**
     * A data manager callback wired to the shared error handler above.
     */
    KTDataManager.BaseDcl dataManager = new VersionInfoDataCallback(this, dataResultListener);

	public static Intent createIntent(Context context) {
		
		Intent intent = new Intent(context, VersionInfoActivity.class);
		
		return intent;
	}

	private void initViews() {
		setContentView(R.layout.activity_version_info);

		CommonActionBarView actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
		actionBarView.setActionBar(getString(R.string.version_info_title), BackButtonType.BACK, ActionBarRightButtonType.MENU);
		actionBarView.setOnActionbarViewClickListener(actionBarListener);

		versionInfoView = (VersionInfoView) findViewById(R.id.version_info_layout);
		versionInfoView.setUserActionListener(versionInfoListener);
	}

	private void refreshVersionInfo() {

		// For example, an installed version lower than the stored last version should show as
		// needing update, as PhoneUtil decides.
		String currentVersionName = PackageUtil.getVersionName(this);
		String lastVersionName = PrefStore.peekInstance().getAppLastVer();
		boolean resultIsNeedUpdate = PhoneUtil.isUpdateNeeded(this.getApplicationContext(), lastVersionName);

		// Skipped before initViews, which sets the view.
		if (versionInfoView != null) {
			
			versionInfoView.setVersions(currentVersionName, lastVersionName);
			versionInfoView.applyUpdateStatus(PackageUtil.getUpdateMode2(), resultIsNeedUpdate);
		}
	}

	@Override
	protected void checkLaunchCondition() {

	}

	@Override
	protected void handleLaunchIntent(Intent intent) {

	}

	@Override
	protected void initFromBundle(Bundle savedInstanceState) {

		super.initFromBundle(savedInstanceState);

		// Logs the screen view with the installed version name as the label.
		TrackingHelper.trackCategoryEvents("^APP^KT\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815^\uace0\uac1d\uc9c0\uc6d0^Version\uc815\ubcf4",
				PackageUtil.getVersionName(this));
		
		// Views must exist before refreshVersionInfo fills them.
		initViews();
		refreshVersionInfo();
	}

	@Override
	protected void onPauseWork() {

	}

	@Override
	protected void onResumeWork() {

		super.onResumeWork();
	}

	@Override
	protected void onDestroyWork() {

		super.onDestroyWork();
	}
}

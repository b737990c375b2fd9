/*
 * Shows one image below a back-only action bar. The URL arrives in the IMAGE_URL extra and is
 * checked in handleLaunchIntent. initLayout then hands it to the shared Volley ImageLoader, which
 * fills the ImageView.
 */
package com.jalrolix.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.jalrolix.cs.R;
import com.jalrolix.cs.base.LockAwareActivity;
import com.jalrolix.cs.base.WebBaseException;
import com.jalrolix.cs.base.WebParamException;
import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.common.ActionBarRightButtonType;
import com.jalrolix.cs.common.BackButtonType;
import com.jalrolix.cs.common.CommonActionBarView;
import com.jalrolix.cs.common.VolleyManager;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.DeviceUtil;

public class PlusSearchImageActivity extends LockAwareActivity {
	
	private String imageUrl 					= null;
	private ImageView imageView 				= null;
	
	private ActionBarListener actionBarListener = new PlusSearchImageCallback(this);


	public static Intent createIntent(Context context, String url) {
		Intent intent = new Intent(context, PlusSearchImageActivity.class);
		// The key must match the one read in handleLaunchIntent.
		intent.putExtra("IMAGE_URL", url);
		return intent;
	}

	private void initLayout()	{

		setContentView(R.layout.activity_plussearch_image);
		CommonActionBarView view = (CommonActionBarView)findViewById(R.id.action_bar_view);
		view.setActionBar(null, BackButtonType.BACK, ActionBarRightButtonType.NONE);
		view.setOnActionbarViewClickListener(actionBarListener);

		imageView = (ImageView)findViewById(R.id.activity_plussearch_image_iv_image);
		
		startImageLoading();
	}


	private void startImageLoading() {
		CsLog.logDebug("KTCS", getLocalClassName() +  " +StartImageLoading url = " + imageUrl);
		if (imageUrl != null) {
			
			// Shows common_clear while loading and the home-tab icon if the load fails.
			VolleyManager.getInstance(this).getImageLoader().get
					(imageUrl, ImageLoader.getImageListener(imageView, R.drawable.common_clear, R.drawable.icon_bottom_tab_home_nor));
		} else {
			
			CsLog.logError("KTCS", getLocalClassName() +  "StartImageLoading url is NULL");
		}
	}
	

	// LockAwareActivity
	@Override
	protected void checkLaunchCondition () throws WebBaseException {
		super.checkLaunchCondition();
	}


	@Override
	protected void handleLaunchIntent(Intent intent) throws WebParamException {
		// A null intent is skipped and leaves imageUrl null, which startImageLoading only logs; an
		// empty or missing extra throws WebParamException instead.
		if (intent != null) {
			imageUrl = intent.getStringExtra("IMAGE_URL");
			if (TextUtils.isEmpty(imageUrl)) {
				throw new WebParamException("User id is missing");
			}
		}
	}


	@Override
	protected void initFromBundle (Bundle state) {
		super.initFromBundle(state);
		CsLog.logDebug("KTCS", getLocalClassName() +  " doCreate");
		initLayout();
	}


	@Override
	protected void onResumeWork() {
		super.onResumeWork();
	}


	@Override
	protected void onPauseWork() {
	}


	@Override
	protected void onDestroyWork() {
	}
	
	@Override
	protected void onBeforeCreate() {

		// Phones are locked to portrait; only tablets keep rotation.
		if(!DeviceUtil.isTablet()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}

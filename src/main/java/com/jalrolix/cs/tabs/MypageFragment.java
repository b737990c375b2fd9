/*
 * Runs the my page tab's web view, requesting the my page URL with a token at most once per reload
 * cycle. The inherited hasWebError flag is set when a load is requested and blocks further
 * onTabReset loads until setLoadingState clears it. hasPendingLoad, set by onWebError, and
 * isWebLoaded, set by onRefresh, are cleared together once both have happened, in either order. No
 * load occurs in onViewCreated, so the page first loads on focus or on command 78.
 */
package com.jalrolix.cs.tabs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.ServerUrls;
import com.jalrolix.cs.base.BaseWebFragment;
import com.jalrolix.cs.common.CommonAnimationFullScreen;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PhoneUtil;

public class MypageFragment extends BaseWebFragment {
	private static final String TAG = MypageFragment.class.getSimpleName();

	/**
	 * Clears only the page-reported and focus flags; hasWebError remains set, so focus alone
	 * cannot trigger another load afterwards.
	 */
	private void resetFlags() {
		hasPendingLoad = false;
        isWebLoaded = false;
    }

	private void applyRedTheme() {
        scheduleAnimation(ThemeColor.RED, true);
    }

    private void clearRedTheme() {
        cancelAnimation(ThemeColor.RED);
    }

	@Override
	public void onTabReset() {
		// Example: two onRefresh calls in a row load once; the second finds hasWebError true and
		// only logs.
		if (!hasWebError) {
			CsLog.logWarning(TAG, "loadData()");
			hasWebError = true;
			loadUrlWithToken(ServerUrls.mypageUrl);
		} else {
			CsLog.logWarning(TAG, "이미 loadData()");
		}
	}

	@Override
	public void dispatch(int command, String[] keys) {
		super.dispatch(command, keys);

		if (!isActivityUnavailable()) {
			switch (command) {
			// Command 78 is the only one handled here and is posted to the UI thread as a reload.
			case 78:
				getMainActivity().runOnUiThread(new MypageReloadCallback(this));
                break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPageUrl(String url) {
		applyRedTheme();
	}

	/**
	 * The isAloneLoad argument is only logged; the reload is the same whatever is passed.
	 */
	@Override
	public void setLoadingState(boolean isAloneLoad) {
		// When offline or detached, the flags stay as they are, so the old guard still blocks
		// onTabReset.
		if (isActivityUnavailable() || !PhoneUtil.isNetworkConnected(getMainActivity())) {
			CsLog.logWarning(TAG, "Mypage reload() is Not NetworkAvailable");
			return;
		}

		CsLog.logWarning(TAG, "reload() isAloneLoad : "+ isAloneLoad);
		// Both flags must be cleared before onTabReset, or its guard would skip the load.
		hasWebError = false;
		hasPendingLoad = false;
		onTabReset();
	}

	@Override
	public void onRefresh() {
		CsLog.logWarning(TAG, "onFocusFragment()");

		isWebLoaded = true;

		// Focus before any load starts one; focus after a reported page, with hasPendingLoad set,
		// clears the pair instead.
		if (!hasWebError)
			onTabReset();
		else if (hasPendingLoad) {
			resetFlags();
			CsLog.logWarning(TAG, "onFocusFragment java call()");
		}
	}

	@Override
	protected void onWebError(String url) {
		CsLog.logWarning(TAG, "getPageFinishedUrl() : " + url);

		clearRedTheme();

		// Marked even when unfocused; if focus has already been seen, both flags are cleared here
		// rather than in onRefresh.
		hasPendingLoad = true;
		if (isWebLoaded) {
			resetFlags();
			CsLog.logWarning(TAG, "getPageFinishedUrl java call()");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout params are not applied to the
		// root view.
		View rootView = inflater.inflate(R.layout.fragment_mypage, null);

		setFullScreenAnimation((CommonAnimationFullScreen) rootView.findViewById(R.id.layout_animation_frame));

		WebView webview = (WebView) rootView.findViewById(R.id.mypage_webview);
		setupWebView(webview);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Empty on purpose of loading nothing at view creation; onRefresh or a reload command makes
	 * the first request.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}
}

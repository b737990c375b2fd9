/*
 * Drives the home tab's web view, loading the main URL with a token once the view is created and
 * again on each tab reset. Numeric commands are turned into small Runnables posted to the
 * activity's UI thread. A red theme animation is scheduled when a page URL is reported and
 * cancelled in onWebError. The isAloneLoad flag decides whether onWebError also starts side page
 * loading.
 */
package com.jalrolix.cs.tabs;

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

public class HomeFragment extends BaseWebFragment {
	/**
	 * While false, the next onWebError starts side page loading and sets it; setLoadingState
	 * overwrites it with its argument before reloading.
	 */
	private boolean isAloneLoad = false;

	/**
	 * Package-visible so HomeSafeCallback can log under the same tag.
	 */
	static final String TAG = HomeFragment.class.getSimpleName();

	private void applyRedTheme() {
        scheduleAnimation(ThemeColor.RED, true);
    }

    private void clearRedTheme() {
        cancelAnimation(ThemeColor.RED);
    }

	@Override
	public void onTabReset() {
		CsLog.logWarning(TAG, "loadData()");
		loadUrlWithToken(ServerUrls.mainUrl);
	}

	@Override
	public void dispatch(int command, String[] keys) {
		super.dispatch(command, keys);

		// super.dispatch runs for every command first; after that, nothing is posted once the
		// activity is unavailable.
		if(!isActivityUnavailable()) {
			// Each handled command is posted to the UI thread rather than run here; codes not
			// listed are ignored.
			switch (command) {
			case 53:
				getMainActivity().runOnUiThread(new HomeSafeCallback(this));
				break;
			case 62:
	            getMainActivity().runOnUiThread(new HomeRefreshCallback(this));
	            break;
			case 72:
				getMainActivity().runOnUiThread(new HomeActivityCallback(this));
				break;
	        case 78:
	            getMainActivity().runOnUiThread(new HomeAloneLoadCallback(this));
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

	@Override
	public void setLoadingState(boolean isAloneLoad) {
		// When offline, the method returns before touching isAloneLoad, so the reload request is
		// dropped with only a log line.
		if (isActivityUnavailable() || !PhoneUtil.isNetworkConnected(getMainActivity())) {
			CsLog.logWarning(TAG, "Home reload() is Not NetworkAvailable");
			return;
		}

		CsLog.logWarning(TAG, "reload() isAloneLoad : "+ isAloneLoad);
		// Stored before reloading, so a later onWebError sees the new value.
		this.isAloneLoad = isAloneLoad;
		onTabReset();

	}

	@Override
	public void onRefresh() {
		// Only logs; focusing the home tab triggers no reload, unlike the menu and my page tabs.
		CsLog.logWarning(TAG, "onFocusFragment()");
	}

	@Override
	protected void onWebError(String url) {
		CsLog.writeTimeLog("MAIN", "홈 로딩 완료");

		clearRedTheme();

		CsLog.logWarning(TAG, "getPageFinishedUrl : " + url);
		// Side page loading starts only while the flag is false. The flag is then set, so later
		// calls skip it until setLoadingState passes false.
		if (!isActivityUnavailable() && !isAloneLoad) {
			getMainActivity().startSidePageLoading();
			isAloneLoad = true;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout params are not applied to the
		// root view.
		View rootView = inflater.inflate(R.layout.fragment_home, null);

		setFullScreenAnimation((CommonAnimationFullScreen) rootView.findViewById(R.id.layout_animation_frame));

		WebView webview = (WebView) rootView.findViewById(R.id.home_webview);
		setupWebView(webview);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		CsLog.writeTimeLog("MAIN", "홈 로딩 시작");

		// The first load happens here; onTabReset and setLoadingState later reload the same URL.
		loadUrlWithToken(ServerUrls.mainUrl);
	}
}

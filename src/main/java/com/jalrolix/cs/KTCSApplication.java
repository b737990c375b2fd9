/*
 * Application object that sets up the database, network, preference, user and notification
 * managers when it is created, and keeps process-wide state in static fields such as the login
 * state, the GCM registration id and cached OS and version strings. It fans events out to three
 * listener lists: setPushCount stores a count and calls every PushCountListener, including the
 * BadgeUpdater registered in onCreate, which sends the count back through updateBadgeCount as a
 * broadcast. onWebLogin, onWebLogout and onSimpleAuthSuccess do the same for their listeners.
 * logout resets the login flags, stored user data, push count and widget data, then starts a
 * refresh service.
 */
package com.jalrolix.cs;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.app.core.Tracker;
import com.google.android.gcm.GCMRegistrar;
import com.jalrolix.cs.common.AuthSession;
import com.jalrolix.cs.common.LoginEvent;
import com.jalrolix.cs.manager.datamanager.manager.DataContext;
import com.jalrolix.cs.manager.datamanager.manager.KTNotificationManager;
import com.jalrolix.cs.manager.datamanager.manager.LoginContext;
import com.jalrolix.cs.manager.datamanager.manager.SimpleAuthContext;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.network.HttpRequestManager;
import com.jalrolix.cs.manager.datamanager.network.NetworkApiClient;
import com.jalrolix.cs.manager.dto.DashboardDto;
import com.jalrolix.cs.manager.localdb.LocalDbManager;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.CrashHandler;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.DeviceUtil;
import com.jalrolix.cs.util.IntentUtil;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.PhoneUtil;
import com.jalrolix.cs.util.StringUtil;
import com.jalrolix.cs.util.SystemBroadcastReceiver;

import java.util.ArrayList;
import java.util.Iterator;

public class KTCSApplication extends Application implements AuthSession, DataContext, LoginContext, SimpleAuthContext {
	public static LoginEvent loginState   = LoginEvent.INIT;

	public static boolean sessionReady    = false;
	public static boolean dataReady       = false;
	public static boolean networkReady    = false;
	public static boolean pushEnabled     = false;

	public static String userId           = null;
	public static String downloadedApkPath = "";
	public static String gcmRegistrationId = "";

	public static String osCode           = "";
	public static String appVersion       = "";

	private static boolean authenticated = false;

	private int orientation = Configuration.ORIENTATION_PORTRAIT;
	private int pushCount = 0;
	private Tracker tracker = null;
	private SystemBroadcastReceiver screenOffReceiver = null;
	/**
	 * Adds go through contains checks, so a listener appears at most once and is notified once per
	 * event.
	 */
	private ArrayList<PushCountListener> pushCountListeners = new ArrayList<PushCountListener>();
	private ArrayList<WebLoginListener> webLoginListeners = new ArrayList<WebLoginListener>();
	private ArrayList<SimpleAuthListener> simpleAuthListeners = new ArrayList<SimpleAuthListener>();
	/**
	 * Holds this application; it is registered in onCreate so that every count change becomes a
	 * badge broadcast.
	 */
	private PushCountListener pushCountUpdater = new BadgeUpdater(this);

	private void notifySimpleAuthListeners(String userIdParam) {
		for (Iterator<SimpleAuthListener> it = simpleAuthListeners.iterator(); it.hasNext();) {
			SimpleAuthListener l = it.next();
			l.onSimpleAuthSuccess(userIdParam);
		}
	}

	private void notifyWebLoginListeners(boolean login) {
		for (Iterator<WebLoginListener> it = webLoginListeners.iterator(); it.hasNext();) {
			WebLoginListener l = it.next();
			if (login)
				l.onWebLogin();
			else
				l.onWebLogout();
		}
	}

	/**
	 * The auto-login preference switches the static flag on, so this can return true even right
	 * after setAuthenticated(false) while auto-login is still set.
	 */
	public static boolean isAuthenticated() {
		if (PrefStore.peekInstance().isAutoLogin())
			authenticated = true;

		return authenticated;
	}

	/**
	 * PrefStore.getInstance(this) runs here, before clearStaleSession and the rest of the class
	 * reach the store through peekInstance.
	 */
	private void initManagers() {
		LocalDbManager.init(this);
		NetworkApiClient.initialize(this);
		HttpRequestManager.getInstance(this);
		PrefStore.getInstance(this);
		UserManager.getInstance().initContext(getApplicationContext());
		KTNotificationManager.getInstance().initNotificationManager(this);
	}

	private void clearStaleSession() {
		// The key clearing and lock-password migration run only while isFirstEnterVersion5 is
		// true; setFirstEnterVersion5 is called after them, not before.
		if (PrefStore.peekInstance().isFirstEnterVersion5()) {
			PrefStore.peekInstance().setSharedCtnEncKey("");
			PrefStore.peekInstance().setSharedCtnEncList("");
			PrefStore.peekInstance().migrateLockPw();
			PrefStore.peekInstance().setFirstEnterVersion5();
		}
	}

	private void notifyPushCountListeners() {
		for (Iterator<PushCountListener> it = pushCountListeners.iterator(); it.hasNext();) {
			PushCountListener l = it.next();
			l.onPushCountChanged();
		}
	}

	protected void registerScreenOffReceiver() {
		IntentFilter screenOffIntentFilter = new IntentFilter();
		screenOffIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);

		// The null check makes repeated calls register one receiver; the permission string means
		// only senders holding it can deliver to this receiver.
		if (screenOffReceiver == null) {
			screenOffReceiver = new SystemBroadcastReceiver();
			getApplicationContext().registerReceiver(screenOffReceiver, screenOffIntentFilter, "com.jalrolix.cs.CS_INTENT_PERMISSION", null);
		}
	}

	public void updateBadgeCount(int count) {
		// The extras name this package and the class from PackageUtil.getLauncherActivityName, so
		// a receiver of the action can tell which app and activity the count belongs to.
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", getPackageName());
		intent.putExtra("badge_count_class_name", PackageUtil.getLauncherActivityName(this));
		sendBroadcast(intent);
	}

	// public methods
	public void setTracker(final Tracker source) {
		this.tracker = source;
	}

	public void addWebLoginListener(WebLoginListener l) {
		if (!webLoginListeners.contains(l))
			webLoginListeners.add(l);
	}

	public void addPushCountListener(PushCountListener l) {
		if (!pushCountListeners.contains(l))
			pushCountListeners.add(l);
	}

	public void addSimpleAuthListener(SimpleAuthListener l) {
		if (!simpleAuthListeners.contains(l))
			simpleAuthListeners.add(l);
	}

	public void setAuthenticated(boolean isAuthenticated) {
		authenticated = isAuthenticated;
	}

	public Tracker getTracker() {
		return tracker;
	}

	public void removeWebLoginListener(WebLoginListener l) {
		if (webLoginListeners.contains(l))
			webLoginListeners.remove(l);
	}

	public void removePushCountListener(PushCountListener l) {
		if (pushCountListeners.contains(l))
			pushCountListeners.remove(l);
	}

	public void removeSimpleAuthListener(SimpleAuthListener l) {
		if (simpleAuthListeners.contains(l))
			simpleAuthListeners.remove(l);
	}

	public void initGcm() {
		GCMRegistrar.a(this);
		GCMRegistrar.b(this);

		gcmRegistrationId = GCMRegistrar.f(this);
		// The value from f is kept in gcmRegistrationId, and only when it is the empty string is
		// the two-argument a called with the sender id.
		if ("".equals(gcmRegistrationId))
			GCMRegistrar.a(this, "YOUR_GCM_SENDER_ID");
	}

	public void logout() {
		// The id is resolved before initContext and clearUserData run further down, and it goes
		// into the static userId only when non-empty, so an earlier value survives an empty
		// lookup.
		String id = PrefStore.peekInstance().getUserId();
		if (TextUtils.isEmpty(id))
			id = Base64Util.encodeBase64Url(UserManager.getInstance().getSimpleLoginContext().getOllehId());
		if (!TextUtils.isEmpty(id))
			KTCSApplication.userId = id;
		UserManager.getInstance().initContext(getApplicationContext());
		setAuthenticated(false);
		PrefStore.peekInstance().saveBarcode("", "");
		PrefStore.peekInstance().setAutoLogin(false);
		PrefStore.peekInstance().setEasyLogin(false);
		KTCSApplication.loginState = LoginEvent.APP_LOGOUT_SUCCESS;
		PrefStore.peekInstance().clearUserData();
		// Notifies every push-count listener, so BadgeUpdater broadcasts a badge count of 0.
		setPushCount(0);
		PrefStore.peekInstance().saveWidgetData("GENER", false, false, false, "", "", "", "", "",
				"", "", 0, 0, 0, "", "", "", false, "", 0, 0, 0, 0, "", "", "", "");
		PrefStore.peekInstance().saveDashboard((DashboardDto)null);
		// IntentUtil.toExplicitIntent turns the action-only intent into the explicit form that
		// startService is given.
		startService(IntentUtil.toExplicitIntent(this, new Intent("com.jalrolix.cs.SERVICE_NOTI_REFRESH")));
	}

	// implements methods
	@Override
	public String getAppVersion() {
		// Computed on the first call and cached in the static field; later calls return the stored
		// string without asking PackageUtil again.
		if (StringUtil.isEmpty((CharSequence) appVersion))
			KTCSApplication.appVersion = PackageUtil.getVersionName(this);
		return appVersion;
	}

	@Override
	public String getOs() {
		// Decided once, like appVersion; the device check result is kept in the static field for
		// the life of the process.
		if (StringUtil.isEmpty((CharSequence) osCode)) {
			if (DeviceUtil.isOs004Device())
				KTCSApplication.osCode = "OS004";
			else
				KTCSApplication.osCode = "OS003";
		}
		return osCode;
	}

	@Override
	public int getPushCount() {
		return pushCount;
	}

	@Override
	public String getOsVersion() {
		// Spaces are stripped, so a value such as "1 2" becomes "12"; the regex matches only the
		// space character, not tabs. The three methods below do the same.
		return Build.VERSION.RELEASE.replaceAll(" ", "");
	}

	@Override
	public String getMaker() {
		return Build.BRAND.replaceAll(" ", "");
	}

	@Override
	public String getModel() {
		return Build.MODEL.replaceAll(" ", "");
	}

	@Override
	public String getVendor() {
		return PhoneUtil.getOperatorName(this).replaceAll(" ", "");
	}

	@Override
	public String getGuid() {
		// Set by initGcm and by GCMIntentService.c; it stays empty until one of them has stored an
		// id.
		return KTCSApplication.gcmRegistrationId;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only portrait and landscape update the field; any other orientation value leaves the
		// previous one in place.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.orientation = Configuration.ORIENTATION_PORTRAIT;

		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.orientation = Configuration.ORIENTATION_LANDSCAPE;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		initManagers();
		clearStaleSession();
		registerScreenOffReceiver();
		// The updater is added before setPushCount(0), so the initial zero already reaches it and
		// is broadcast.
		addPushCountListener(pushCountUpdater);
		setPushCount(0);

		// An existing CrashHandler is kept rather than replaced by a new one.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler))
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
	}

	@Override
	public void onSimpleAuthSuccess(String userIdParam) {
		notifySimpleAuthListeners(userIdParam);
	}

	@Override
	public void onTerminate() {
		try {
			// Any exception from g or d is logged, so super.onTerminate() still runs.
			if (GCMRegistrar.g(this)) {
				GCMRegistrar.d(this);
			}
		} catch (Exception e) {
			CsLog.logException("KTCSApplication", "[onTerminate] Exception: ", e);
		}

		super.onTerminate();
	}

	@Override
	public void onWebLogin() {
		notifyWebLoginListeners(true);
	}

	@Override
	public void onWebLogout() {
		notifyWebLoginListeners(false);
	}

	@Override
	public void setPushCount(int count) {
		// The count is stored before listeners run, so BadgeUpdater's getPushCount call reads the
		// new value.
		this.pushCount = count;
		notifyPushCountListeners();
	}
}

/*
 * Static helpers around the PackageManager and system settings. They report the app's version and
 * launcher activity, check whether a package, an SMS handler or location services are available,
 * and build Intents for the market, OneStore deep links, app settings and the help and notice
 * pages. No method keeps state, and each one only reads from the Context it is given. Some return
 * null instead of a value when input is empty or parsing fails, so callers should check the result
 * before using it.
 */
package com.jalrolix.cs.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.jalrolix.cs.ServerUrls;
import com.jalrolix.cs.common.UpdateType;

import java.util.Iterator;
import java.util.List;

public class PackageUtil {



	/**
	 * 업데이트는 항상 GooglePlay로 수행한다.
	 */
	public static UpdateType getUpdateMode2() {
		// The result is a constant, so nothing about the device or the installed stores changes
		// it.
		return UpdateType.GOOGLEPLAY_UPDATE_ONLY;
	}
	/**
	 * getVersionName : AppVersion 확인
	 */
	public static String getVersionName(Context context) {
		// On a failed lookup the empty string is returned, never null.
		String version = "";
		PackageManager packageManager = context.getPackageManager();
		try {
			version = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			CsLog.logException("PackageUtil", "PackageUtil getVersionName ERROR = ", e);
		}

		return version;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {

		// 패키지명이 없을경우 false 처리
		if ("".equals(packageName)) {
			// A null name passes this check; every equals(null) in the loop is then false, so it
			// returns false after a full scan.
			return false;
		}

		List<ApplicationInfo> packages;
		PackageManager pm;

		pm = context.getPackageManager();
		// This flag also lists packages that were uninstalled with their data kept, so such a
		// package still counts as installed.
		packages = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (ApplicationInfo packageInfo : packages) {
			if(packageInfo.packageName.equals(packageName)){
				return true;
			}
		}

		return false;
	}

	public static Intent getHelpIntent() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(ServerUrls.oneStoreUpdateUri);
		// FLAG_ACTIVITY_NEW_TASK lets the Intent be started from a non-Activity Context such as a
		// service.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static String getLauncherActivityName(Context context) {
		final PackageManager pm = context.getPackageManager();
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		final Iterator<ResolveInfo> it = pm.queryIntentActivities(intent, 0).iterator();
		while (it.hasNext()) {
			final ResolveInfo resolveInfo = it.next();
			// The package comparison ignores case. When no launcher activity belongs to this app,
			// the method falls through to null.
			if (resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
				return resolveInfo.activityInfo.name;
			}
		}
		return null;
	}

	public static Intent getOneStoreIntent(Context context, String deeplink) {

		Intent marketIntent = null;

		try {
			// A null deeplink throws here or at startsWith, and the catch below turns that into a
			// null return.
			Uri uri = Uri.parse(deeplink);
			marketIntent = new Intent(Intent.ACTION_VIEW);

			//ACTION_DETAIL
			if(deeplink.startsWith("cstore://detail") ) {

				marketIntent.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");
				if(uri.toString().contains("CONTENT_TYPE")) {
					marketIntent.putExtra("CONTENT_TYPE", uri.getQueryParameter("CONTENT_TYPE"));
				}
				if(uri.toString().contains("P_TYPE")) {
					marketIntent.putExtra("P_TYPE", uri.getQueryParameter("P_TYPE"));
				}
				if(uri.toString().contains("P_ID")) {
					marketIntent.putExtra("P_ID", uri.getQueryParameter("P_ID"));
				}
				if(uri.toString().contains("N_ID")) {
					marketIntent.putExtra("N_ID", uri.getQueryParameter("N_ID"));
				}
				if(uri.toString().contains("IS_ADULT")) {
					marketIntent.putExtra("IS_ADULT", uri.getQueryParameter("IS_ADULT"));
				}
				if(uri.toString().contains("CAT_TYPE")) {
					marketIntent.putExtra("CAT_TYPE", uri.getQueryParameter("CAT_TYPE"));
				}
				// IS_UPDATE becomes a boolean that is true only for "1", compared without case. If
				// the name appears in the text but getQueryParameter finds no such parameter,
				// equalsIgnoreCase throws and the method returns null.
				if(uri.toString().contains("IS_UPDATE")) {
					if(uri.getQueryParameter("IS_UPDATE").equalsIgnoreCase("1")) {
						marketIntent.putExtra("IS_UPDATE", true);
					} else {
						marketIntent.putExtra("IS_UPDATE", false);
					}
				}

				//ACTION_LIST
			} else if(deeplink.startsWith("cstore://list")  ) {

				marketIntent.setType("vnd.kt.olleh.storefront/list.kt.olleh.storefront");
				if(uri.toString().contains("CONTENT_TYPE")) {
					marketIntent.putExtra("CONTENT_TYPE", uri.getQueryParameter("CONTENT_TYPE"));
				}
				if(uri.toString().contains("N_ID")) {
					marketIntent.putExtra("N_ID", uri.getQueryParameter("N_ID"));
				}
				if(uri.toString().contains("IS_MAIN")) {
					marketIntent.putExtra("IS_MAIN", uri.getQueryParameter("IS_MAIN"));
				}
				if(uri.toString().contains("IS_NEW")) {
					marketIntent.putExtra("IS_NEW", uri.getQueryParameter("IS_NEW"));
				}
				if(uri.toString().contains("IS_FREE")) {
					marketIntent.putExtra("IS_FREE", uri.getQueryParameter("IS_FREE"));
				}
				if(uri.toString().contains("TITLE")) {
					marketIntent.putExtra("TITLE", uri.getQueryParameter("TITLE"));
				}
				if(uri.toString().contains("MUSIC_TYPE")) {
					marketIntent.putExtra("MUSIC_TYPE", uri.getQueryParameter("MUSIC_TYPE"));
				}

				//ACTION_MY
			} else if(deeplink.startsWith("cstore://my")  ){

				marketIntent.setType("vnd.kt.olleh.storefront/my.kt.olleh.storefront");
				if(uri.toString().contains("N_ID")) {
					marketIntent.putExtra("N_ID", uri.getQueryParameter("N_ID"));
				}

				//brandshop
			} else if(deeplink.startsWith("cstore://brandshop")  ){

				marketIntent.setType("vnd.kt.olleh.storefront/brandshop.kt.olleh.storefront");
				if(uri.toString().contains("BRAND_ID")) {
					marketIntent.putExtra("BRAND_ID", uri.getQueryParameter("BRAND_ID"));
				}
				if(uri.toString().contains("subTitle")) {
					marketIntent.putExtra("subTitle", uri.getQueryParameter("subTitle"));
				}

			} else {
				//ACTION_HOME
				marketIntent.setType("vnd.kt.olleh.storefront/home.kt.olleh.storefront");
				marketIntent.putExtra("PACKAGE_NAME", context.getPackageName());
			}

			return marketIntent;
		} catch (Exception e) {
			CsLog.logException("PackageUtil", "PackageUtil getIntentOneStore ERROR = ", e);
			e.printStackTrace();
		}
		return null;
	}

	public static Intent getAppSettingsIntent(String packageName) {
		// Both null and the empty string yield null instead of an Intent.
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}

		Intent appSettingsIntent = new Intent();
		appSettingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		appSettingsIntent.setData(Uri.parse("package:"+packageName));
		return appSettingsIntent;
	}

	public static boolean isSmsAppAvailable(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:##0000"));

		// MATCH_DEFAULT_ONLY counts only activities in CATEGORY_DEFAULT, the ones an implicit
		// startActivity can reach. The method only asks whether any such handler exists.
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	public static Intent getMarketIntent(String appPkg) {
		Intent intent = null;
		// An empty or null package yields a null Intent; otherwise the market URI targets that
		// package's details page.
		if (!TextUtils.isEmpty(appPkg)) {
			intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + appPkg));
		}
		return intent;
	}

	public static Intent getNoticeIntent() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(ServerUrls.oneStoreProductUri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}


	public static boolean isLocationEnabled(Context context) {
		int locationMode = 0;

		String locationProviders;

		// From KitKat on, the LOCATION_MODE setting is read directly. If it is missing, the
		// exception is swallowed and the mode stays 0 (off), so the method returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

			if (!TextUtils.isEmpty(locationProviders)) {
				// Before KitKat, the allowed-providers list is mapped to a mode. For example,
				// "gps,network" maps to HIGH_ACCURACY (3) and "network" maps to BATTERY_SAVING
				// (2), while an empty list leaves 0.
				if (locationProviders.contains(LocationManager.GPS_PROVIDER) && locationProviders.contains(LocationManager.NETWORK_PROVIDER)) {
					locationMode = Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
				} else if (locationProviders.contains(LocationManager.GPS_PROVIDER)){
					locationMode = Settings.Secure.LOCATION_MODE_SENSORS_ONLY;
				} else if ((locationProviders.contains(LocationManager.NETWORK_PROVIDER)))
				locationMode = Settings.Secure.LOCATION_MODE_BATTERY_SAVING;
			}
		}

		CsLog.logWarning("PackageUtil", "isLocationMode : " + locationMode);

		// Every mode except OFF (0) counts as enabled, including sensors-only and battery-saving.
		return (locationMode > 0);
	}
}

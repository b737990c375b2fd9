/*
 * Static wrappers that pass an Activity, event names and context data to calls on g, keeping the
 * string from n() in trackingUrl.
 */
package com.jalrolix.cs.util;

import android.app.Activity;
import android.content.Context;

import com.a.a.a.g;

import java.util.Hashtable;

public class TrackingHelper {
	private static String TAG = "TrackingHelper";
	/**
	 * Empty until initTracking runs. After that it holds the value returned by n().
	 */
	public static String trackingUrl = "";
	
	public static void initTracking(Activity act) {
		g s = g.a((Context) act);

		// 리포트 스위트와 트래킹 서버 설정
		s.a("YOUR_REPORT_SUITE_ID",
				"tracking.example");

		s.a(false);

		trackingUrl = s.n();
	}

	public static void trackClickEvent(String clickName, String category, String currentVersion) {
		CsLog.logWarning("KTCS", "TrackingHelper trackClickEvents category = " + clickName + " / Name = " + category
				+ " / currentVersion = " + currentVersion);
		// Hashtable rejects null values, so currentVersion must not be null. The two click entries
		// are built by concatenation and are never null.
		Hashtable<String, Object> contextData = new Hashtable<String, Object>();
		// Joins the two arguments with no separator. Example: "menu" and "home" give "menuhome".
		contextData.put("clickName", clickName + category);
		contextData.put("clickCategory", clickName);
		contextData.put("eVar35", currentVersion);
		g.a().b("event4", contextData);
	}

	/**
	 * 화면 트래킹 시작
	 */
	public static void startTracking(Activity act) {
		g.a((Context) act).a(act);
	}

	/**
	 * 트래킹 세션 종료
	 */
	public static void endSession() {
		g.a().b();
	}

	/**
	 * @param category 트래킹할 카테고리
	 * @param currentVersion 앱 버전
	 */
	public static void trackCategoryEvents(String category, String currentVersion) {
		CsLog.logWarning("KTCS", "TrackingHelper trackCategoryEvents category = " + category
				+ " / currentVersion = " + currentVersion);
		Hashtable<String, Object> contextData = new Hashtable<String, Object>();
		contextData.put("eVar35", currentVersion);
		g.a().a(category, contextData);
	}
}

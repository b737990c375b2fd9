/*
 * Instance helpers for the older screens; they hold no state of their own. They cover string and
 * number conversions, settings in the "ShowKT" preferences file, typed findViewById wrappers and
 * the maps kept as fields on the Showlab application object, which every caller shares.
 */
package com.jalrolix.cs.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 자주사용하는 함수모음 클래스 (older screens): string conversions, saved settings, view lookups and
 * the session maps kept on Showlab.
 */
public class util {

	// 설정 저장 파일명
	private static final String PREF_NAME = "ShowKT";

	// null -> ""
	public String null2empty(String sValue) {
		if (sValue == null) return "";
		return sValue;
	}

	// 숫자 문자열 -> int, 숫자가 아니면 0
	public int str2int(String sValue) {
		// A null or non-numeric string gives 0.
		return str2int(sValue, 0);
	}

	// 숫자 문자열 -> int, 숫자가 아니면 iDefault
	public int str2int(String sValue, int iDefault) {
		try {
			// The text is trimmed first, so " 12 " gives 12. A null string throws
			// NullPointerException, which is caught, so it returns iDefault, as "1.5" does.
			return Integer.parseInt(sValue.trim());
		} catch (Exception e) {
			return iDefault;
		}
	}

	// 서버값 "null" 또는 null -> ""
	public String str2Estr(String sValue) {
		// The check ignores case and spaces, so "NULL" and " null " both give "".
		if (sValue == null || "null".equalsIgnoreCase(sValue.trim())) return "";
		return sValue;
	}

	// 설정값 읽기, 없으면 ""
	public String getPreferences(Activity act, String sKey) {
		// The cast selects the private Context overload instead of calling this method again.
		return getPreferences((Context) act, sKey);
	}

	public void setPreferences(Activity act, String sKey, String sValue) {
		setPreferencesContext(act, sKey, sValue);
	}

	public void setPreferencesContext(Context context, String sKey, String sValue) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(sKey, sValue);
		// commit writes before it returns, so the calling thread waits for the disk write.
		editor.commit();
	}

	private String getPreferences(Context context, String sKey) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(sKey, "");
	}

	public TextView getTextView(Activity act, int iId) {
		// Returns null when the id is not in the layout; a view of another type makes the cast
		// throw.
		return (TextView) act.findViewById(iId);
	}

	public EditText getEditText(Activity act, int iId) {
		return (EditText) act.findViewById(iId);
	}

	public ImageView getImageView(Activity act, int iId) {
		return (ImageView) act.findViewById(iId);
	}

	public LinearLayout getLinearLayout(Activity act, int iId) {
		return (LinearLayout) act.findViewById(iId);
	}

	// 입력값
	public String getEditTextVal(Activity act, int iId) {
		// Throws NullPointerException when the id is not found.
		return getEditText(act, iId).getText().toString();
	}

	// 메뉴정보 (Scheme 파라미터)
	public HashMap<String, String> getAuthHM(Activity act) {
		// The application must be Showlab. The map is returned by reference, so changes to it are
		// seen by every screen.
		return ((Showlab) act.getApplication()).authHM;
	}

	public void setAuthHM(Activity act, HashMap<String, String> hm) {
		((Showlab) act.getApplication()).authHM = hm;
	}

	// 내정보 (사용량 조회결과)
	public HashMap<String, String> getAuthMyInfoHM(Activity act) {
		return ((Showlab) act.getApplication()).authMyInfoHM;
	}

	public void setAuthMyInfoHM(Activity act, HashMap<String, String> hm) {
		((Showlab) act.getApplication()).authMyInfoHM = hm;
	}

	/**
	 * 사용량 표시 문자열. A negative amount means unlimited ("무제한"); with sBunGun "분" the amount is
	 * in seconds and shown as minutes and seconds; otherwise the amount is grouped by thousands
	 * and followed by sUnit. An amount that is not a number is shown as it came.
	 */
	public String getAmountByBunGun(String sBunGun, String sAmount, String sUnit) {
		long lAmount;
		try {
			// A null amount throws here and is caught, so it gives "" through null2empty.
			lAmount = Long.parseLong(sAmount.trim());
		} catch (Exception e) {
			return null2empty(sAmount);
		}
		if (lAmount < 0) return "무제한";
		if ("분".equals(sBunGun)) {
			long lSec = lAmount % 60;
			// For example, "125" with "분" gives "2분 5초", and "120" gives "2분". Other units:
			// "1234567" with "MB" gives "1,234,567MB", and "-1" gives "무제한".
			return (lAmount / 60) + "분" + (lSec > 0 ? " " + lSec + "초" : "");
		}
		return new DecimalFormat("#,##0").format(lAmount) + null2empty(sUnit);
	}

	/**
	 * Shrinks the gauge image toward its left edge to the part still left (iTotal - iUse of
	 * iTotal); a total of 0 shrinks it to nothing.
	 */
	public void aniImageGrp2Left2(Activity act, int iId, int iTotal, int iUse) {
		float fRate = 0;
		// For example, a total of 100 with 30 used gives 0.7. A use of 150 is clamped to 0 and a
		// use of -10 to 1.
		if (iTotal > 0) fRate = Math.max(0f, Math.min(1f, (float) (iTotal - iUse) / iTotal));
		// The pivot is the view's own left edge (0, 0), so only the width shrinks, toward the
		// left.
		ScaleAnimation ani = new ScaleAnimation(1f, fRate, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		ani.setDuration(1000);
		// fillAfter keeps the final scale after the one-second run.
		ani.setFillAfter(true);
		getImageView(act, iId).startAnimation(ani);
	}
}

/*
 * Receives push messages for the app and routes them. onMessage acts only on the RECEIVE action,
 * then picks one branch by extras key: an "opro" value becomes a broadcast, and a
 * "TelvaVik.launcher" push goes to TelvaVikHandler when all five permissions checked by
 * hasRequiredPermissions are granted. Any other push is read field by field with getExtraValue,
 * saved through KTDataManager, and shown either as a notification-center entry or as a
 * PushPopupActivity popup. The overrides b and c read the stored "push_regist_location" to decide
 * whether to broadcast to receivers holding the GCM_REGISTER permission, and c and d pass the
 * registration id to TelvaVikHandler under the same permission check.
 */
package com.jalrolix.cs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gcm.GCMBaseIntentService;
import com.kt.simpleb.utils.CommonPreference;
import com.jalrolix.cs.gcm.PushPopupActivity;
import com.jalrolix.cs.manager.datamanager.manager.DataContext;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.datamanager.manager.KTNotificationManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.CsLog;

import java.util.Set;

import kr.telvavik.launcher.TelvaVikHandler;

/**
 * Handles pushes by extras key: "opro" first, then "TelvaVik.launcher", otherwise a titled push
 * shown to a logged-in user.
 */
public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Reassigned from TelvaVikHandler.getInstance() right before each use, so no method depends on
	 * an earlier call having set it.
	 */
	private TelvaVikHandler telvaVikHandler = null;
	
	public GCMIntentService() {
		this("YOUR_GCM_SENDER_ID");
	}
	
	public GCMIntentService(String senderId) {
		super(senderId);
	}
	
	/**
	 * A missing key makes getString return null, so trim throws; the exception is logged and the
	 * empty string is returned, which is why every field read in onMessage is non-null.
	 */
	private static String getExtraValue(final Bundle extras, final String key) {
		String value = "";
		try {
			value = extras.getString(key).trim();
		} catch (Exception e) {
			CsLog.logException("GCMIntentService", "getValue[" + key + "] : ", e);
		}
		return value;
	}
	
	private void showNotiCenterNotification(final Context context_p, final String pTitle, final String pMsg, final String pLink, final String pWindows) {
		// Each value is percent-encoded, so a title like "A&B" becomes "A%26B" and cannot split
		// the query into extra parameters.
		Uri dataUri = Uri.parse("PushMessage://com.jalrolix.cs.gcm?" + "pTitle=" + Uri.encode(pTitle) + "&pMsg=" + Uri.encode(pMsg) + "&pLink=" + Uri.encode(pLink) + "&pWindows=" + Uri.encode(pWindows));

		Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
		notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
		notificationIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		notificationIntent.setData(dataUri);

		KTNotificationManager.getInstance().loadNotiCenterNotification(null, notificationIntent, pTitle, pMsg, null);
	}
	
	private void showPushPopup(final Context context_p, final String pTitle, final String pMsg, final String pLink, final String pWindows, final String pType, final String pPackage, final String b1, final String b2) {
		// Turns escape sequences sent as plain text into real line breaks; for example, the four
		// characters backslash, r, backslash, n become a carriage return and a newline.
		String message = pMsg.replace("\\r\\n", "\r\n").replace("\\n", "\n").replace("\\r", "\r");
		Intent msgIntent = new Intent(context_p, PushPopupActivity.class);
		msgIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		msgIntent.putExtra("pTitle", pTitle);
		msgIntent.putExtra("pMsg", message);
		msgIntent.putExtra("pLink", pLink);
		msgIntent.putExtra("pWindows", pWindows);
		msgIntent.putExtra("pType", pType);
		msgIntent.putExtra("pPackage", pPackage);
		msgIntent.putExtra("b1", b1);
		msgIntent.putExtra("b2", b2);

		// Request code 0 with FLAG_UPDATE_CURRENT means a later push matches the same
		// PendingIntent and replaces its extras with its own values; send() then starts the
		// activity at once.
		PendingIntent pIntent = PendingIntent.getActivity(context_p, 0, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		try {
			pIntent.send();
		} catch (PendingIntent.CanceledException e) {
			CsLog.logException("GCMIntentService", "[NotificationPopUp] Exception: ", e);
		}
	}
	
	// 모든 권한이 허용된 경우에만 합계가 0이 된다
	private boolean hasRequiredPermissions() {
		// Each check yields PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so across five
		// checks the sum ranges from -5 to 0, and a single denial already gives -1.
		return getApplicationContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") +
			  getApplicationContext().checkCallingOrSelfPermission("android.permission.READ_SMS") +
			  getApplicationContext().checkCallingOrSelfPermission("android.permission.RECEIVE_SMS") +
			  getApplicationContext().checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") +
			  getApplicationContext().checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0;
	}

	@Override
	protected void onMessage(final Context context, final Intent pushIntent) {
		CsLog.logWarning("GCMIntentService", "onMessage : " + pushIntent.getAction());
		// Anything other than the RECEIVE action, including a null action, is only logged.
		if (pushIntent.getAction() != null) {
			if (pushIntent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
				try {
					// A push with no extras throws at keySet and ends in the catch block below, so
					// no branch runs for it.
					final Set<String> keys = pushIntent.getExtras().keySet();
					// The "opro" test comes first, so a push carrying both keys is handled only as
					// an "opro" push.
					boolean isOProgramIntent		= keys.contains("opro");
					boolean isTelvaVikLauncherIntent	= keys.contains("TelvaVik.launcher");
							
					if (isOProgramIntent) {
						// 오프로그램 푸시일 경우
						String oProgramMessage = pushIntent.getExtras().getString("opro");
						Intent responseIntent = new Intent();
						// Values are matched ignoring case; any other value builds the intent but
						// broadcasts nothing, and a null value throws into the catch block.
						if (oProgramMessage.equalsIgnoreCase("registered")) {
							responseIntent.setAction("oProgram.pushMessageReceived");
							// These broadcasts carry no receiver permission, unlike the ones sent
							// from b and c.
							sendBroadcast(responseIntent);
						} else if (oProgramMessage.equalsIgnoreCase("cancel")) {
							responseIntent.setAction("oProgram.pushMessageReceived.cancel");
							sendBroadcast(responseIntent);
						} else if (oProgramMessage.equalsIgnoreCase("pause")) {
							responseIntent.setAction("oProgram.pushMessageReceived.pause");
							sendBroadcast(responseIntent);
						}
					} else if (isTelvaVikLauncherIntent) {
						// TelvaVik 푸시일 경우
						if (hasRequiredPermissions()) {
							telvaVikHandler = TelvaVikHandler.getInstance();
							telvaVikHandler.onMessage(context, pushIntent);
						}
					} else {
						// WebVRS도 오프로그램도 아닌 일반 푸시일 경우
						Bundle extras = pushIntent.getExtras();
						if (extras != null) {
							String pTitle		= getExtraValue(extras, "pTitle");
							String pMsg			= getExtraValue(extras, "pMsg");
							String pLink		= getExtraValue(extras, "pLink");
							String pWindows		= getExtraValue(extras, "pWindows");
							String pType		= getExtraValue(extras, "pType");
							String pPackage		= getExtraValue(extras, "pPackage");
							String pushKind		= getExtraValue(extras, "pushKind");
							String b1			= getExtraValue(extras, "b1");
							String b2			= getExtraValue(extras, "b2");
				
							CsLog.logWarning("GCMIntentService", "Received : pTitle" + pTitle);
							CsLog.logWarning("GCMIntentService", "Received : pMsg" + pMsg);
							CsLog.logWarning("GCMIntentService", "Received : pLink" + pLink);
							CsLog.logWarning("GCMIntentService", "Received : pWindows" + pWindows);
							CsLog.logWarning("GCMIntentService", "Received : pType" + pType);
							CsLog.logWarning("GCMIntentService", "Received : pPackage" + pPackage);
							CsLog.logWarning("GCMIntentService", "Received : pushKind" + pushKind);
							CsLog.logWarning("GCMIntentService", "Received : b1" + b1);
							CsLog.logWarning("GCMIntentService", "Received : b2" + b2);
				
							// Nothing is saved or shown unless a session exists; isAuthenticated
							// also returns true whenever the auto-login preference is set.
							if (UserManager.getInstance().getLoginContext().isLoggedIn() || KTCSApplication.isAuthenticated()) {
								// 로그인 또는 인증 상태일 때
								String userId = PrefStore.peekInstance().getUserId();
								// Falls back to the URL-safe Base64 encoding of the id from
								// getSimpleLoginContext(), the same lookup that logout uses.
								if (TextUtils.isEmpty(userId)) {
									userId = Base64Util.encodeBase64Url(UserManager.getInstance().getSimpleLoginContext().getOllehId());
								}
								// The push is recorded before it is displayed, so a failure while
								// showing it still leaves the record.
								KTDataManager.getInstance().savePushInfo(userId, "1", pushKind, pTitle, pMsg, (DataContext) getApplication());
				
								// Only pType "0" goes to the notification center; every other
								// value, including the empty string that a missing pType yields,
								// opens the popup.
								if ("0".equals(pType)) {
									showNotiCenterNotification(context, pTitle.toString(), pMsg.toString(), pLink.toString(), pWindows.toString());
								} else {
									showPushPopup(context, pTitle.toString(), pMsg.toString(), pLink.toString(), pWindows.toString(), pType.toString(), pPackage.toString(), b1, b2);
								}
							}
						}
					}
				} catch (Exception e) {
					CsLog.logException("GCMIntentService", "[onMessage] Exception: ", e);
				}
			}
		}
	}

	@Override
	protected boolean a(final Context context, final String errorId) {
		// Logs the error id and returns whatever the superclass's a returns for it.
		CsLog.logWarning("GCMIntentService", "onRecoverableError errorId : " + errorId);
		return super.a(context, errorId);
	}

	@Override
	protected void b(final Context context, final String errorId) {
		CsLog.logWarning("GCMIntentService", "onError errorId : " + errorId);
		// "CustomerService" triggers nothing, "OProgram" gets a broadcast that only receivers
		// holding the GCM_REGISTER permission receive, and any other stored value is ignored.
		String registeredLocation = CommonPreference.getPreferenceString(this, "push_regist_location");
		if (registeredLocation.equalsIgnoreCase("CustomerService")) {
			// 별도 처리 없음
		} else if (registeredLocation.equalsIgnoreCase("OProgram")) { // 오프로그램
			Intent responseIntent = new Intent();
			responseIntent.setAction("oProgram.errorOnRegistering");
			sendBroadcast(responseIntent, "com.kt.simpleb.permission.GCM_REGISTER");
		}
	}

	@Override
	protected void c(final Context context, final String registrationId) {

		// The id is stored before anything that can throw, so getGuid() sees it even
		// if the steps below fail.
		KTCSApplication.gcmRegistrationId = registrationId;
		CsLog.logInfo("GCMIntentService", "[onRegistered] GCM 등록된 토큰키" + KTCSApplication.gcmRegistrationId);
		try {
			// The same location dispatch as in b, except that the "OProgram" broadcast carries the
			// new id under the "registrationId" extra.
			String registeredLocation = CommonPreference.getPreferenceString(this, "push_regist_location");
			if (registeredLocation.equalsIgnoreCase("CustomerService")) {
				// 별도 처리 없음
			} else if (registeredLocation.equalsIgnoreCase("OProgram")) { // 오프로그램
				Intent responseIntent = new Intent();
				responseIntent.setAction("oProgram.pushRegistered");
				responseIntent.putExtra("registrationId", registrationId);
				sendBroadcast(responseIntent, "com.kt.simpleb.permission.GCM_REGISTER");
			} 
			
			// TelvaVik registration runs whatever the stored location is, but only with every
			// required permission.
			if (hasRequiredPermissions()) {
				telvaVikHandler = TelvaVikHandler.getInstance();
				telvaVikHandler.regist(context, registrationId);
			}
			
		} catch (Exception e) {
			CsLog.logException("GCMIntentService", "[onRegistered] Exception: ", e);
		}
	}

	@Override
	protected void d(final Context context, final String registrationId) {
		// Needs the same permission check as registration, so TelvaVik is only asked to unregister
		// ids it could have registered.
		if (hasRequiredPermissions()) {
			telvaVikHandler = TelvaVikHandler.getInstance();
			telvaVikHandler.unregist(context, registrationId);
		}
	}
}

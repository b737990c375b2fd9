/*
 * Unbound service that handles each start command carrying an action. It reads a log code and
 * widget type from the intent and asks KTDataManager for widget data, choosing credentials by
 * login state. Replies go to WidgetDataHandler, which is built with the WidgetServiceCallback
 * error handler. When easy login has no simple-login session, registration info is requested
 * through SimpleLoginHandler instead. Without a network nothing is requested. With normal login
 * but no stored ID or password, an ERROR_NETWORK state is broadcast and the service stops.
 */
package com.jalrolix.cs.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PhoneUtil;

public class WidgetService extends Service
{
	/**
	 * Sent to loadWidgetData as "1" or "2" and set again on each start command that has an action.
	 */
	int dbLogCode = 1;
	/**
	 * Set to -1 when the intent has no WIDGET_TYPE extra.
	 */
	int widgetType = -1;
	protected ErrorHandler dataListener = new WidgetServiceCallback(this);
	KTDataManager.WidgetDataDcl widgetDataListener = new WidgetDataHandler(this, dataListener);
	UserManagerAuth.GetRegInfoSimpleLoginDcl regInfoListener = new SimpleLoginHandler(this, null);
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public void onDestroy()
	{
		CsLog.logDebug("KTCS", "WidgetService onDestroy");
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		super.onStartCommand(intent, flags, startId);
		CsLog.logDebug("KTCS", "WidgetService onStartCommand");
		// Intents without an action leave both fields unchanged and request nothing.
		if(intent != null && intent.getAction() != null)
		{
			try
			{
				// A missing dblogcode extra makes getStringExtra return null, so this call throws
				// and the catch sets 1. Any value other than "1", in any case, gives 2.
				if(intent.getStringExtra("dblogcode").equalsIgnoreCase("1"))
				{
					dbLogCode = 1;
				}else{
					dbLogCode = 2;
				}
			}catch(Exception e){
				CsLog.logException("KTCS", "WidgetService onStartCommand ERROR = ", e);
				dbLogCode = 1;
			}
			widgetType = intent.getIntExtra("WIDGET_TYPE", -1);
			getWidgetInfo();
		}
		// If the service is killed, the system restarts it and redelivers the last intent, so the
		// request is made again.
		return Service.START_REDELIVER_INTENT;
	}
	
	private void getWidgetInfo()
	{
		CsLog.logDebug("KTCS", "WidgetService getWidgetInfo "
				+"네트워크 : " + PhoneUtil.isNetworkConnected(this) +" / 로그인 : " + KTCSApplication.isAuthenticated());
		if(PhoneUtil.isNetworkConnected(this))
		{
			if(KTCSApplication.isAuthenticated())
			{
				if(PrefStore.peekInstance().isEasyLogin())
				{
					CsLog.logDebug("KTCS", "WidgetService getWidgetInfo - 간편로그인");
					if(UserManager.getInstance().getSimpleLoginContext().isSimpleLoggedIn())
					{
						String appParam = "&appParam=" + Base64Util.encodeBase64Url(this.getPackageName()
									+";"+UserManager.getInstance().getSimpleLoginContext().getUid()
									+";"+UserManager.getInstance().getSimpleLoginContext().getCreditId());
						CsLog.logInfo("KTCS", "WidgetService getNotiInfo - 간편로그인 - CREDIT_ID / OLLEH_ID / UID 존재");
						String widgetNumber = PrefStore.peekInstance().getWidgetNumber();
						// Easy login passes a base64url-encoded olleh ID, an empty password and a
						// base64url-encoded credit ID.
						KTDataManager.getInstance().loadWidgetData(
								widgetDataListener,
								Base64Util.encodeBase64Url(UserManager.getInstance().getSimpleLoginContext().getOllehId()), 
								"",
								Base64Util.encodeBase64Url(UserManager.getInstance().getSimpleLoginContext().getCreditId()),
								widgetNumber, 
								String.valueOf(dbLogCode),
								String.valueOf(widgetType));
					}else{
						// No simple-login session yet, so registration info is requested and no
						// widget data is loaded here.
						UserManager.getInstance().getRegInfoSimpleLogin(regInfoListener);
					}
				}else{
					CsLog.logDebug("KTCS", "WidgetService getWidgetInfo - 일반 로그인 userID = " + PrefStore.peekInstance().getUserId()
							+" / PW = ****");
					String userId = PrefStore.peekInstance().getUserId();
					String userPw = PrefStore.peekInstance().getUserPw();
					// Both ID and password must be non-empty; otherwise the error broadcast also
					// stops the service.
					if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userPw))
					{
						CsLog.logDebug("KTCS", "WidgetService getWidgetInfo - 네트워크 정보 요청 (로그인 중 / 일반로그인 사용중)");
						String widgetNumber = PrefStore.peekInstance().getWidgetNumber();
						KTDataManager.getInstance().loadWidgetData(
								widgetDataListener,
								userId, userPw, "",
								widgetNumber,
								String.valueOf(dbLogCode),
								String.valueOf(widgetType));
					}else{
						CsLog.logDebug("KTCS", "WidgetService getWidgetInfo - ID / PW 저장되어 있지 않음 (에러화면)");
						broadcastNetworkError();
					}
				}
			}else{
				CsLog.logDebug("KTCS", "WidgetService getWidgetInfo - 네트워크 정보 요청 (로그아웃)");
				// When logged out, every credential and the widget number are sent empty.
				KTDataManager.getInstance().loadWidgetData(
						widgetDataListener,
						"", "","","",
						String.valueOf(dbLogCode),
						String.valueOf(widgetType));
			}
		}else{
			// Nothing is requested, and the service is not stopped on this path.
			CsLog.logDebug("KTCS", "WidgetService getWidgetInfo - 네트워크 상태 비정상");
		}
	}
	
	/**
	 * Broadcasts the ERROR_NETWORK state only to receivers holding the app's permission, then
	 * stops this service.
	 */
	final void broadcastNetworkError()
	{
		Intent serviceIntent = new Intent("com.jalrolix.cs.WIDGET_UPDATE_VIEW");
		serviceIntent.putExtra("state", WidgetState.ERROR_NETWORK.toString());
		sendBroadcast(serviceIntent, "com.jalrolix.cs.CS_INTENT_PERMISSION");
		stopSelf();
	}
}

/*
 * Keeps an ongoing status-bar notification (id 100) that shows the user's usage dashboard and
 * answers taps on it. Every tap target is a PendingIntent back to this same service carrying one
 * action string, and onStartCommand dispatches on that action: it draws, redraws from cache,
 * refreshes behind a debounce and a per-number rate limit, or collapses the shade and opens an
 * activity. Full draws go through setNotification and buildRemoteViews, which use the cached
 * dashboard when isDataExist accepts it and otherwise post a loading view and ask the data manager
 * for fresh data through listeners created with the service. Every drawing path first checks the
 * two preference switches, and when either is off it cancels the notification and stops the
 * service.
 */
package com.jalrolix.cs.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.R;
import com.jalrolix.cs.activity.BarcodeActivity;
import com.jalrolix.cs.activity.IntroActivity;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth;
import com.jalrolix.cs.manager.datamanager.network.parser.model.CtnData;
import com.jalrolix.cs.manager.dto.DashboardDto;
import com.jalrolix.cs.manager.dto.DeepLinkInfoDto;
import com.jalrolix.cs.manager.localdb.LocalDbManager;
import com.jalrolix.cs.manager.localdb.UserLogRecord;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.PhoneUtil;
import com.jalrolix.cs.util.StringUtil;
import com.jalrolix.cs.util.TrackingHelper;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * State lives in instance fields that persist across start commands for as long as the system
 * keeps this instance alive.
 */
public class NotiService extends Service {

	final static String TAG = "KTCS";

	private NotificationManager notificationManager;

	/**
	 * Shared by every drawing path, and applyPriority and applyVisibility act on it, so it must be
	 * assigned before they run; setNotification reuses it while the other paths replace it.
	 */
	private NotificationCompat.Builder notificationBuilder;

	private Notification notification;

	/**
	 * Holds the last layout built; buildRemoteViews returns this field, so a loading or error
	 * layout posted during that call is what setNotification installs.
	 */
	private RemoteViews remoteViews;

	private PendingIntent refreshPendingIntent;

	private PendingIntent logoPendingIntent;

	private Intent refreshIntent;

	private Intent logoIntent;

	/**
	 * Date label beside the refresh button; it and timeText are written only by updateTimeText,
	 * and isDataExist treats either being empty as no usable cache.
	 */
	private String dateText;

	private String timeText;

	/**
	 * Current dashboard. checkRefreshInterval blanks its usage fields so that the next
	 * buildRemoteViews goes to the network.
	 */
	DashboardDto dashboardDto;

	/**
	 * Application context captured at each onStartCommand; buildRemoteViews and updateTimeText
	 * read it, so they depend on a start command having run first.
	 */
	private Context context;

	/**
	 * Only the starting value; getLayout overwrites it on every call.
	 */
	private int layoutId = R.layout.ongoing_noti_default;

	/**
	 * Refresh count read back from the local log by checkRequestCount; 20 is the ceiling.
	 */
	private int requestCount;

	/**
	 * Receives message 0 from checkRequestCount when the refresh ceiling is reached.
	 */
	private Handler handler = new RefreshLimitHandler(this);

	/**
	 * One error handler shared by both data listeners below, created once per service instance.
	 */
	protected ErrorHandler loadListener = new NotiErrorListener(this);

	KTDataManager.DashboardDataDcl dashboardListener = new DashboardDataListener(this, loadListener);

	UserManagerAuth.GetRegInfoSimpleLoginDcl regInfoListener = new SimpleLoginListener(this, loadListener);

	/**
	 * Static, so it is shared by every instance; it only feeds the tracking label of the MAIN
	 * action, and string concatenation turns null into the text null.
	 */
	static String pageName = null;

	/**
	 * 1 for ordinary starts and 2 for refreshes; it is sent as text with each dashboard request.
	 */
	int requestMode = 1;

	/**
	 * Started-only service: binding is refused.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		CsLog.logDebug(TAG, "NotiService onDestroy");

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		// Default reply for intents that are ignored. A sticky restart delivers a null intent,
		// which lands in the check below and returns not sticky.
		int result = Service.START_NOT_STICKY;

		context = getApplicationContext();

		// Intents without an action do nothing, not even the preference check.
		if (intent == null || TextUtils.isEmpty(intent.getAction())) {
			return result;
		}

		CsLog.logDebug(TAG, "NotiService onStartCommand action = " + intent.getAction());

		CsLog.logInfo(TAG, "NotiService onStart isNotiShow = " + PrefStore.peekInstance().isOngoingNoti() + " / isNotiModel = " + PrefStore.peekInstance().isOngoingNotiModel());

		// Both switches must be on; otherwise the notification is cancelled, the service stops
		// itself and the reply stays not sticky.
		if (PrefStore.peekInstance().isOngoingNoti() && PrefStore.peekInstance().isOngoingNotiModel()) {

			// Reset on each enabled start so the mode 2 of an earlier refresh does not carry into
			// a plain start.
			requestMode = 1;

			if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.SERVICE_NOTI_START")) {
				TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^상단바1.0", "^최초구동", PackageUtil.getVersionName(NotiService.this));
				// START draws at once, with no debounce and no rate limit.
				setNotification();
			} else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.SERVICE_NOTI_STOP")) {
				removeNotification();
			} else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.SERVICE_NOTI_REFRESH")) {
				TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^상단바1.0", "^새로고침", PackageUtil.getVersionName(NotiService.this));

				// Mode 2, then two gates that must both pass: the 5000 ms debounce and the
				// per-number limit. checkRefreshInterval runs first and stamps the time even when
				// checkRequestCount then refuses.
				requestMode = 2;
				if (checkRefreshInterval()) {
					if (checkRequestCount()) {
						setNotification();
					}
				}
			} else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.SERVICE_NOTI_LOGIN_SUCCESS")) {
				// LOGIN_SUCCESS is debounced but not counted against the refresh limit.
				if (checkRefreshInterval()) {
					setNotification();
				}
			} else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.SERVICE_NOTI_REDRAW")) {
				// isDataSaved reloads the cached dashboard and, when one exists, already redraws
				// through getSavedData and itself; this call posts the same view again. Without a
				// cache the branch falls back to the gated refresh path used by REFRESH.
				if (isDataSaved()) {
					resetNotification();
				} else {
					TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^상단바1.0", "^새로고침", PackageUtil.getVersionName(NotiService.this));

					requestMode = 2;
					if (checkRefreshInterval()) {
						if (checkRequestCount()) {
							setNotification();
						}
					}
				}
			} else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.SERVICE_NOTI_MAIN")) {
				TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^상단바1.0", "^" + pageName, PackageUtil.getVersionName(NotiService.this));
				// Collapses the shade first so the activity opens on top of it instead of behind
				// it.
				closeStatusbar();

				DeepLinkInfoDto dto = new DeepLinkInfoDto();
				String linkUrl = PrefStore.peekInstance().getOngoingNotiUrl();
				// A stored ongoing URL is passed on as a link; without one the intro screen starts
				// with no parameters.
				if (!TextUtils.isEmpty(linkUrl)) {
					dto.setParam("IS_LINK", "Y");
					dto.setParam("LINK_URL", linkUrl);
				}
				Intent intentTmp = IntroActivity.createIntent(getApplicationContext(), dto);
				// NEW_TASK is required because the activity is started from the application
				// context, not from an activity.
				intentTmp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intentTmp);
			} else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.SERVICE_NOTI_LOGIN") || intent.getAction().equalsIgnoreCase("com.jalrolix.cs.SERVICE_NOTI_LOGO")) {
				if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.SERVICE_NOTI_LOGIN")) {
					TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^상단바1.0", "^로그인이동", PackageUtil.getVersionName(NotiService.this));
				} else {
					TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^상단바1.0", "^ktbi", PackageUtil.getVersionName(NotiService.this));
				}
				closeStatusbar();

				DeepLinkInfoDto dto = new DeepLinkInfoDto();
				dto.setParam("NEED_LOGIN_PAGE", "Y");
				Intent intentTmp = IntroActivity.createIntent(getApplicationContext(), dto);
				intentTmp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intentTmp);
			} else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.SERVICE_NOTI_LINK")) {
				TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^상단바1.0", "^데이터충전", PackageUtil.getVersionName(NotiService.this));
				closeStatusbar();

				DeepLinkInfoDto dto = new DeepLinkInfoDto();
				// IS_LINK depends on whether the stored data URL is empty, while LINK_URL is
				// passed as stored either way.
				dto.setParam("IS_LINK", TextUtils.isEmpty(PrefStore.peekInstance().getNotiDataUrl()) ? "N" : "Y");
				dto.setParam("LINK_URL", PrefStore.peekInstance().getNotiDataUrl());
				Intent intentTmp = IntroActivity.createIntent(getApplicationContext(), dto);
				intentTmp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intentTmp);
			} else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.SERVICE_NOTI_MEMBERSHIP")) {
				TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^상단바1.0", "^멤버십카드보기", PackageUtil.getVersionName(NotiService.this));
				closeStatusbar();

				// The membership card opens the barcode screen directly, without going through the
				// intro screen.
				Intent intentTmp = BarcodeActivity.createIntent(getApplicationContext());
				intentTmp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intentTmp);
			}

			// Sticky for every enabled start, including unknown actions, which fall through all
			// branches and do nothing else.
			result = Service.START_STICKY;
		} else {
			removeNotification();
			stopService();
		}

		return result;
	}

	/**
	 * The error view always uses the default layout, whatever theme getLayout would pick. Tapping
	 * the message sends REFRESH, which still goes through the debounce and the count, and tapping
	 * the icon sends LOGO.
	 */
	void showErrorNotification(String errorMsg) {
		CsLog.logDebug(TAG, "NotiService onErrorLayout errorMsg = " + errorMsg);

		if (PrefStore.peekInstance().isOngoingNoti() && PrefStore.peekInstance().isOngoingNotiModel()) {

			remoteViews = new RemoteViews(getPackageName(), R.layout.ongoing_noti_default);
			remoteViews.setViewVisibility(R.id.notiMsgLayout, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.notiArrow, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.notiLoading, View.GONE);
			remoteViews.setViewVisibility(R.id.notiContents, View.GONE);
			remoteViews.setViewVisibility(R.id.btnNotiRefresh, View.GONE);

			// A null or empty message falls back to the generic error string.
			String errorStr = TextUtils.isEmpty(errorMsg) ? getString(R.string.noti_error) : errorMsg;

			remoteViews.setTextViewText(R.id.notiText, errorStr);

			refreshIntent = new Intent("com.jalrolix.cs.SERVICE_NOTI_REFRESH");
			refreshIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Every PendingIntent in this class uses request code 0; they stay separate because
			// Intent matching compares actions, and FLAG_IMMUTABLE is mandatory from API 31.
			refreshPendingIntent = PendingIntent.getService(getApplicationContext(), 0, refreshIntent.setClass(getApplicationContext(), NotiService.class), PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.notiMsgLayout, refreshPendingIntent);

			logoIntent = new Intent("com.jalrolix.cs.SERVICE_NOTI_LOGO");
			logoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			logoPendingIntent = PendingIntent.getService(getApplicationContext(), 0, logoIntent.setClass(getApplicationContext(), NotiService.class), PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.notiIcon, logoPendingIntent);

			notificationBuilder = new NotificationCompat.Builder(this);
			notificationBuilder.setSmallIcon(R.drawable.ic_stat_notify_cs);
			notificationBuilder.setAutoCancel(false);

			applyPriority();
			applyVisibility();

			notification = notificationBuilder.build();
			// ONGOING keeps the notification from being swiped away; contentView is set on the
			// built object rather than through the builder.
			notification.flags |= (Notification.FLAG_ONGOING_EVENT);
			notification.contentView = remoteViews;

			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Fixed id 100 is shared by every path, so each post replaces the previous view and
			// removeNotification cancels whichever one is showing.
			notificationManager.notify(100, notification);
		} else {
			removeNotification();
			stopService();
		}
	}

	/**
	 * Same result as passing an empty message.
	 */
	final void showDefaultError() {
		showErrorNotification(getString(R.string.noti_error));
	}
	
	/**
	 * Themed by getLayout; shows the spinner and message and hides the contents and the refresh
	 * button. Tapping the text sends REFRESH.
	 */
	private void showLoadingLayout() {
		CsLog.logDebug(TAG, "NotiService onLoadingLayout isNotiShow = " + PrefStore.peekInstance().isOngoingNoti() + " / isNotiModel = " + PrefStore.peekInstance().isOngoingNotiModel());

		if (PrefStore.peekInstance().isOngoingNoti() && PrefStore.peekInstance().isOngoingNotiModel()) {

			remoteViews = new RemoteViews(getPackageName(), getLayout());
			remoteViews.setTextViewText(R.id.notiText, getString(R.string.noti_loading));
			remoteViews.setViewVisibility(R.id.notiMsgLayout, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.notiLoading, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.notiArrow, View.GONE);
			remoteViews.setViewVisibility(R.id.notiContents, View.GONE);
			remoteViews.setViewVisibility(R.id.btnNotiRefresh, View.GONE);

			refreshIntent = new Intent("com.jalrolix.cs.SERVICE_NOTI_REFRESH");
			refreshIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			refreshPendingIntent = PendingIntent.getService(getApplicationContext(), 0, refreshIntent.setClass(getApplicationContext(), NotiService.class), PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.notiText, refreshPendingIntent);

			logoIntent = new Intent("com.jalrolix.cs.SERVICE_NOTI_LOGO");
			logoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			logoPendingIntent = PendingIntent.getService(getApplicationContext(), 0, logoIntent.setClass(getApplicationContext(), NotiService.class), PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.notiIcon, logoPendingIntent);

			notificationBuilder = new NotificationCompat.Builder(this);
			notificationBuilder.setSmallIcon(R.drawable.ic_stat_notify_cs);
			notificationBuilder.setAutoCancel(false);

			applyPriority();
			applyVisibility();

			notification = notificationBuilder.build();
			notification.flags |= (Notification.FLAG_ONGOING_EVENT);
			notification.contentView = remoteViews;

			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(100, notification);

		} else {
			removeNotification();
			stopService();
		}
	}

	/**
	 * Exceptions from the manager are logged and swallowed so callers can still go on to
	 * stopService.
	 */
	final void removeNotification() {
		CsLog.logDebug(TAG, "NotiService removeNotification");

		try {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancel(100);
		} catch (Exception e) {
			CsLog.logException(TAG, "NotiService removeNotification ERROR = ", e);
			e.printStackTrace();
		}
	}

	/**
	 * stopSelf without a start id stops the service even while other start commands are pending.
	 */
	public void stopService() {
		CsLog.logDebug(TAG, "NotiService StopService");

		stopSelf();
	}

	/**
	 * Draws the usage view straight from dashboardDto, without the authentication and isDataExist
	 * checks that buildRemoteViews makes, so it suits cached data. A null dashboard becomes an
	 * empty DashboardDto, and any exception while drawing switches to the default error view.
	 */
	final void resetNotification() {
		CsLog.logDebug(TAG, "NotiService resetNotification");

		try {

			if (PrefStore.peekInstance().isOngoingNoti() && PrefStore.peekInstance().isOngoingNotiModel()) {

				if (dashboardDto == null) {
					dashboardDto = new DashboardDto();
				}

				// A fresh RemoteViews carries no earlier visibilities or bindings, so every view
				// state and tap target below is set again.
				remoteViews = new RemoteViews(getPackageName(), getLayout());

				remoteViews.setViewVisibility(R.id.notiMsgLayout, View.GONE);
				remoteViews.setViewVisibility(R.id.notiLoading, View.GONE);
				remoteViews.setViewVisibility(R.id.notiArrow, View.GONE);
				remoteViews.setViewVisibility(R.id.notiContents, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.btnNotiRefresh, View.VISIBLE);

				// For each of voc, sms and data: when the limit flag is set, the used value shows
				// with a full bar (100 of 100) and the unit and remain labels hide; otherwise the
				// remaining value shows with its percent bar. Example: vocLimit false, vocRemain
				// "120" and vocPct 40 draw 120 with the bar at 40 of 100.
				if ("GENER".equalsIgnoreCase(dashboardDto.feeDivision)) {

					remoteViews.setViewVisibility(R.id.notiContents_normal, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.notiContents_AL, View.GONE);

					remoteViews.setViewVisibility(R.id.notiCallLayout_normal, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.notiDataLayout_normal, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.notiSmsLayout_normal, View.VISIBLE);

					if (dashboardDto.getAmountGenUsed().vocLimit) {
						remoteViews.setTextViewText(R.id.notiVocUse_normal, dashboardDto.getAmountGenUsed().vocUse);
						remoteViews.setProgressBar(R.id.notiVocBar_normal, 100, 100, false);
						remoteViews.setViewVisibility(R.id.notiVocUnit_normal, View.GONE);
						remoteViews.setViewVisibility(R.id.noti_remain2_normal, View.GONE);
					} else {
						remoteViews.setTextViewText(R.id.notiVocUse_normal, dashboardDto.getAmountGenUsed().vocRemain);
						remoteViews.setProgressBar(R.id.notiVocBar_normal, 100, dashboardDto.getAmountGenUsed().vocPct, false);
						remoteViews.setViewVisibility(R.id.notiVocUnit_normal, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.noti_remain2_normal, View.VISIBLE);
					}

					if (dashboardDto.getAmountGenUsed().smsLimit) {
						remoteViews.setTextViewText(R.id.notiSmsUsed_normal, dashboardDto.getAmountGenUsed().smsUse);
						remoteViews.setProgressBar(R.id.notiSmsPct_normal, 100, 100, false);
						remoteViews.setViewVisibility(R.id.notiSmsUnit_normal, View.GONE);
						remoteViews.setViewVisibility(R.id.noti_remain3_normal, View.GONE);
					} else {
						remoteViews.setTextViewText(R.id.notiSmsUsed_normal, dashboardDto.getAmountGenUsed().smsRemain);
						remoteViews.setProgressBar(R.id.notiSmsPct_normal, 100, dashboardDto.getAmountGenUsed().smsPct, false);
						remoteViews.setViewVisibility(R.id.notiSmsUnit_normal, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.noti_remain3_normal, View.VISIBLE);
					}

					if (dashboardDto.getAmountGenUsed().dataLimit) {
						remoteViews.setTextViewText(R.id.notiDataUse_normal, dashboardDto.getAmountGenUsed().dataUse);
						remoteViews.setProgressBar(R.id.notiDataPct_normal, 100, 100, false);
						remoteViews.setViewVisibility(R.id.notiDataUnit_normal, View.GONE);
						remoteViews.setViewVisibility(R.id.noti_remain1_normal, View.GONE);
					} else {
						remoteViews.setTextViewText(R.id.notiDataUse_normal, dashboardDto.getAmountGenUsed().dataRemain);
						remoteViews.setProgressBar(R.id.notiDataPct_normal, 100, dashboardDto.getAmountGenUsed().dataPct, false);
						remoteViews.setViewVisibility(R.id.notiDataUnit_normal, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.noti_remain1_normal, View.VISIBLE);
					}

					// The unit text is written even when the limit branch above has hidden it.
					remoteViews.setTextViewText(R.id.notiDataUnit_normal, dashboardDto.getAmountGenUsed().dataUseUnit);

					// The charge button shows only when the flag is set, and it sends LINK back to
					// this service.
					if (dashboardDto.getAmountGenUsed().dataChargeYn) {
						remoteViews.setViewVisibility(R.id.notiDataCharge_normal, View.VISIBLE);

						Intent dataChargeIntent = new Intent("com.jalrolix.cs.SERVICE_NOTI_LINK");
						dataChargeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						PendingIntent dataChargePendingIntent = PendingIntent.getService(getApplicationContext(), 0, dataChargeIntent.setClass(getApplicationContext(), NotiService.class), PendingIntent.FLAG_IMMUTABLE);
						remoteViews.setOnClickPendingIntent(R.id.notiDataCharge_normal, dataChargePendingIntent);
					} else {
						remoteViews.setViewVisibility(R.id.notiDataCharge_normal, View.GONE);
					}
				} else if ("RSMSY".equalsIgnoreCase(dashboardDto.feeDivision) || "RSMSN".equalsIgnoreCase(dashboardDto.feeDivision) || "YTEEN".equalsIgnoreCase(dashboardDto.feeDivision)) {
					remoteViews.setViewVisibility(R.id.notiContents_normal, View.GONE);
					remoteViews.setViewVisibility(R.id.notiContents_AL, View.VISIBLE);

					if ("RSMSY".equalsIgnoreCase(dashboardDto.feeDivision) || "YTEEN".equalsIgnoreCase(dashboardDto.feeDivision)) {
						remoteViews.setViewVisibility(R.id.notiSmsLayout_AL, View.VISIBLE);
					} else if ("RSMSN".equalsIgnoreCase(dashboardDto.feeDivision)) {
						remoteViews.setViewVisibility(R.id.notiSmsLayout_AL, View.GONE);
					}

					remoteViews.setTextViewText(R.id.notiCommonUse_AL, StringUtil.formatThousands(String.valueOf(dashboardDto.getAmountEggUsed().baseR)));
					remoteViews.setTextViewText(R.id.notiDataUse_AL, StringUtil.formatThousands(String.valueOf(dashboardDto.getAmountEggUsed().dataR)));
					remoteViews.setTextViewText(R.id.notiSmsUsed_AL, StringUtil.formatThousands(String.valueOf(dashboardDto.getAmountEggUsed().smsR)));
				} else if ("WIBRO".equalsIgnoreCase(dashboardDto.feeDivision)) {

					remoteViews.setViewVisibility(R.id.notiContents_normal, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.notiContents_AL, View.GONE);

					remoteViews.setViewVisibility(R.id.notiCallLayout_normal, View.GONE);
					remoteViews.setViewVisibility(R.id.notiDataLayout_normal, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.notiSmsLayout_normal, View.GONE);

					remoteViews.setTextViewText(R.id.notiDataUse_normal, dashboardDto.getAmountWibroUsed().dataRemain);
					remoteViews.setProgressBar(R.id.notiDataPct_normal, 100, dashboardDto.getAmountWibroUsed().dataPct, false);

					remoteViews.setTextViewText(R.id.notiDataUnit_normal, dashboardDto.getAmountWibroUsed().dataUnit);

					remoteViews.setViewVisibility(R.id.notiDataCharge_normal, View.GONE);
				}

				// 통신사 메시지 내용

				remoteViews.setTextViewText(R.id.notiDiplayTxt, dashboardDto.displayTxt);

				// 새로고침 버튼 옆 시간 설정

				remoteViews.setTextViewText(R.id.refreshDate, dateText);
				remoteViews.setTextViewText(R.id.refreshTime, timeText);

				refreshIntent = new Intent("com.jalrolix.cs.SERVICE_NOTI_REFRESH");
				refreshIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				refreshPendingIntent = PendingIntent.getService(getApplicationContext(), 0, refreshIntent.setClass(getApplicationContext(), NotiService.class), PendingIntent.FLAG_IMMUTABLE);
				// Refresh button sends REFRESH, so a tap is debounced and counted like any
				// refresh.
				remoteViews.setOnClickPendingIntent(R.id.btnNotiRefresh, refreshPendingIntent);

				Intent mainIntent = new Intent("com.jalrolix.cs.SERVICE_NOTI_MAIN");
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent mainPendingIntent = PendingIntent.getService(getApplicationContext(), 0, mainIntent.setClass(getApplicationContext(), NotiService.class), PendingIntent.FLAG_IMMUTABLE);
				// The carrier message text sends MAIN, which opens the intro screen with the
				// stored ongoing URL.
				remoteViews.setOnClickPendingIntent(R.id.notiDiplayTxt, mainPendingIntent);

				logoIntent = new Intent("com.jalrolix.cs.SERVICE_NOTI_LOGO");
				logoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				logoPendingIntent = PendingIntent.getService(getApplicationContext(), 0, logoIntent.setClass(getApplicationContext(), NotiService.class), PendingIntent.FLAG_IMMUTABLE);
				remoteViews.setOnClickPendingIntent(R.id.notiIcon, logoPendingIntent);

				Intent membershipIntent = new Intent("com.jalrolix.cs.SERVICE_NOTI_MEMBERSHIP");
				membershipIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent membershipPendingIntent = PendingIntent.getService(getApplicationContext(), 0, membershipIntent.setClass(getApplicationContext(), NotiService.class), PendingIntent.FLAG_IMMUTABLE);
				remoteViews.setOnClickPendingIntent(R.id.notiMembership, membershipPendingIntent);

				// A new builder on every redraw, replacing the shared one.
				notificationBuilder = new NotificationCompat.Builder(this);
				notificationBuilder.setSmallIcon(R.drawable.ic_stat_notify_cs);
				notificationBuilder.setAutoCancel(false);

				applyPriority();
				applyVisibility();

				notification = notificationBuilder.build();
				notification.flags |= (Notification.FLAG_ONGOING_EVENT);
				notification.contentView = remoteViews;

				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationManager.notify(100, notification);
			} else {
				removeNotification();
				stopService();
			}
		} catch (Exception e) {// 에러 로그를 남겨야함
			CsLog.logException(TAG, "NotiService resetNotification ERROR = ", e);
			showDefaultError();
		}
	}

	/**
	 * Entry point for a full draw: it reuses the shared builder, builds the notification, then
	 * takes contentView from buildRemoteViews. When buildRemoteViews posts a loading or error view
	 * and starts a fetch, the notify here posts that same view again rather than usage.
	 */
	final void setNotification() {
		CsLog.logDebug(TAG, "NotiService setNotification isNotiShow = " + PrefStore.peekInstance().isOngoingNoti() + " / isNotiModel = " + PrefStore.peekInstance().isOngoingNotiModel());

		if (PrefStore.peekInstance().isOngoingNoti() && PrefStore.peekInstance().isOngoingNotiModel()) {
			if (notificationBuilder == null) {
				notificationBuilder = new NotificationCompat.Builder(this);
				notificationBuilder.setSmallIcon(R.drawable.ic_stat_notify_cs);
				notificationBuilder.setAutoCancel(false);
			}

			applyPriority();
			applyVisibility();

			notification = notificationBuilder.build();
			notification.flags |= (Notification.FLAG_ONGOING_EVENT);
			notification.contentView = buildRemoteViews();

			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(100, notification);

		} else {
			removeNotification();
			stopService();
		}
	}

	/**
	 * Collapses the notification shade through reflection on StatusBarManager, which has no public
	 * call for this; the method is named collapse below API 17 and collapsePanels from 17 on. Any
	 * failure, such as a missing method or a refused permission, is logged, and the caller still
	 * starts its activity.
	 */
	private void closeStatusbar() {
		CsLog.logDebug(TAG, "NotiService closeStatusbar");

		try {
			Object service = getApplication().getSystemService("statusbar");

			@SuppressWarnings("rawtypes")
			Class statusbarManager = Class.forName("android.app.StatusBarManager");
			Method collapse;

			if (Build.VERSION.SDK_INT < 17) {
				collapse = statusbarManager.getMethod("collapse");
			} else {
				collapse = statusbarManager.getMethod("collapsePanels");
			}

			collapse.setAccessible(true);
			collapse.invoke(service);
		} catch (Exception e) {
			CsLog.logException(TAG, "NotiService closeStatusbar ERROR = ", e);
			e.printStackTrace();
		}
	}

	/**
	 * Maps the stored background choice and the tablet flag to one of six layouts and caches the
	 * answer in layoutId. A negative choice means unset and picks 2 below API 21 and 1 from 21;
	 * any value other than 1 or 2 picks the default. Example: tablet, choice -1, API 23 gives type
	 * 1 and the tablet white layout.
	 */
	private int getLayout() {
		CsLog.logDebug(TAG, "NotiService getLayout");

		int type = PrefStore.peekInstance().getNotiBgColor();

		if (type < 0) {
			if (android.os.Build.VERSION.SDK_INT < 21) {
				type = 2;
			} else {
				type = 1;
			}
		}

		if (PrefStore.peekInstance().isNotiTablet()) {
			if (type == 1) {
				// tablet white
				layoutId = R.layout.ongoing_noti_tablet_wh;
			} else if (type == 2) {
				// tablet black
				layoutId = R.layout.ongoing_noti_tablet_bk;
			} else {
				// tablet default
				layoutId = R.layout.ongoing_noti_tablet;
			}
		} else {
			if (type == 1) {
				// phone white
				layoutId = R.layout.ongoing_noti_wh;
			} else if (type == 2) {
				// phone black
				layoutId = R.layout.ongoing_noti_bk;
			} else {
				// phone default
				layoutId = R.layout.ongoing_noti_default;
			}
		}

		return layoutId;
	}

	/**
	 * Loads the cached dashboard into dashboardDto and overwrites it with null when nothing is
	 * cached, which later makes isDataExist fail. Returns true only when a cache exists; an
	 * exception yields false, so the caller takes the refresh path.
	 */
	private boolean isDataSaved() {
		CsLog.logDebug(TAG, "NotiService isDataSaved");

		boolean result = false;

		try {
			dashboardDto = PrefStore.peekInstance().getDashboard();
			if (dashboardDto == null) {
				CsLog.logDebug(TAG, "NotiService isDataSaved dashboardDto is null");
			} else {
				CsLog.logDebug(TAG, "NotiService isDataSaved dashboardDto is not null -> getSavedData");
				// getSavedData already redraws in its finally block; the next line redraws once
				// more.
				getSavedData();
				resetNotification();
				result = true;
			}
		} catch (Exception e) {
			CsLog.logException(TAG, "NotiService isDataSaved ERROR = ", e);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Stamps the labels with the current time, which also moves the debounce reference to now.
	 */
	private void updateTimeNow() {
		long dateTaken = System.currentTimeMillis();
		updateTimeText(dateTaken);
	}

	/**
	 * Besides setting the labels, it stores dateTaken as the time checkRefreshInterval compares
	 * against, so drawing saved data moves the debounce reference to the save time.
	 */
	private void updateTimeText(long dateTaken) {
		CsLog.logDebug(TAG, "NotiService getTime");

		PrefStore.peekInstance().setOngoingNotiTime(dateTaken);

		// Example for 14:05 on 7 March: the date is 03.07, the 24-hour time is 14:05 and the
		// 12-hour time is PM2:05, with the marker in English because of Locale.US.
		SimpleDateFormat date = new SimpleDateFormat("MM.dd", Locale.KOREA);
		SimpleDateFormat time12 = new SimpleDateFormat("ah:mm", Locale.US);
		SimpleDateFormat time24 = new SimpleDateFormat("HH:mm", Locale.KOREA);
		Date changedString = new Date(dateTaken);

		dateText = date.format(changedString);

		// Reads the device's 12 or 24 hour setting through context, so a start command must have
		// set it.
		boolean is24HourFormat = DateFormat.is24HourFormat(context);

		if (is24HourFormat) {
			timeText = time24.format(changedString);
		} else {
			timeText = time12.format(changedString);
		}
	}

	/**
	 * Debounce shared by refresh, redraw and login success: a second call within 5000 ms of the
	 * stored time is refused. On success it stores now as the new time and blanks the cached usage
	 * fields. Blank GENER and WIBRO fields and -1 egg counts make isDataExist fail, which makes
	 * buildRemoteViews fetch from the network.
	 */
	private boolean checkRefreshInterval() {
		long oldTime = PrefStore.peekInstance().getOngoingNotiTime();
		long nowTime = System.currentTimeMillis();
		long diff = nowTime - oldTime;

		boolean result = false;

		// A stored time in the future gives a negative diff, so refreshes are refused until the
		// clock passes it. Example: stored 10000 and now 14000 give diff 4000, refused; now 15001
		// passes.
		if (diff <= 5000) {
			CsLog.logDebug(TAG, "NotiService checkTime = false");
			result = false;
		} else {
			if (dashboardDto != null) {
				dashboardDto.getAmountGenUsed().vocUse = "";
				dashboardDto.getAmountGenUsed().smsUse = "";
				dashboardDto.getAmountGenUsed().dataUse = "";
				dashboardDto.getAmountEggUsed().baseR = -1;
				dashboardDto.getAmountEggUsed().dataR = -1;
				dashboardDto.getAmountEggUsed().smsR = -1;
				dashboardDto.getAmountWibroUsed().dataUse = "";
			}
			PrefStore.peekInstance().setOngoingNotiTime(nowTime);
			CsLog.logDebug(TAG, "NotiService checkTime = true");
			result = true;
		}

		return result;
	}

	/**
	 * Per-number rate limit backed by the local user log table; synchronized so that concurrent
	 * checks do not interleave reading and writing the count. Returns true unless the count has
	 * reached 20 inside the window; an empty number or any exception also lets the request
	 * through.
	 */
	private synchronized boolean checkRequestCount() {
		CsLog.logDebug(TAG, "NotiService checkCount");

		boolean result = true;

		try {
			String ctnEncoded = PrefStore.peekInstance().getOngoingNotiCtnEncoded();
			// Without a stored number nothing is tracked and the request passes.
			if (!StringUtil.isEmpty(ctnEncoded)) {
				long now = System.currentTimeMillis();

				// With no limit configured, only the update date is refreshed and nothing is
				// counted.
				if (PrefStore.peekInstance().isWidgetRefreshLimitSet()) {
					long latestDate = LocalDbManager.getInstance().selectLatestId(ctnEncoded);

					// A latest date of 0 means this number has no record yet, so one is created
					// with count 0.
					if (latestDate != 0) {
						// Stored in minutes and converted to milliseconds here; 10 gives 600000.
						int limitMinute = PrefStore.peekInstance().getWidgetRefreshLimitMinute() * 60 * 1000;

						// A latest date after now, as when the clock has moved back, deletes the
						// log and lets the request through.
						if (now < latestDate) {
							LocalDbManager.getInstance().deleteUserLog(ctnEncoded);
						} else if (now - latestDate <= limitMinute) {
							requestCount = LocalDbManager.getInstance().selectUserLogCount(ctnEncoded);
							if (requestCount < 20) {
								requestCount++;

								if (requestCount > 0) {
									LocalDbManager.getInstance().updateFailCount(ctnEncoded, requestCount);
								} else {
									long time = System.currentTimeMillis();

									UserLogRecord record_admin = new UserLogRecord();
									record_admin.userNum = ctnEncoded;
									record_admin.failCount = "0";
									record_admin.createDate = String.valueOf(time);
									record_admin.updateDate = String.valueOf(time);

									LocalDbManager.getInstance().insertUserLog(record_admin);
								}
							} else {
								// Message 0 goes to the handler, and the false result makes the
								// caller skip drawing.
								handler.sendEmptyMessage(0);
								result = false;
							}
						} else {
							// Outside the window the period restarts: the update date becomes now
							// and the count returns to 0.
							LocalDbManager.getInstance().updateUpdateDate(ctnEncoded, now);
							LocalDbManager.getInstance().updateFailCount(ctnEncoded, 0);
						}
					} else {
						long time = System.currentTimeMillis();

						UserLogRecord record_admin = new UserLogRecord();
						record_admin.userNum = ctnEncoded;
						record_admin.failCount = "0";
						record_admin.createDate = String.valueOf(time);
						record_admin.updateDate = String.valueOf(time);

						LocalDbManager.getInstance().insertUserLog(record_admin);
					}
				} else {
					LocalDbManager.getInstance().updateUpdateDate(ctnEncoded, now);
				}
			}
		} catch (Exception e) {
			CsLog.logException(TAG, "NotiService checkCount ERROR = ", e);
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Reloads the cached dashboard and its save time and sets the labels to that time. The redraw
	 * sits in finally, so a failed load still redraws with whatever dashboardDto holds then.
	 */
	final void getSavedData() {
		CsLog.logDebug(TAG, "NotiService getSavedData");

		try {
			dashboardDto = PrefStore.peekInstance().getDashboard();
			long nowTime = PrefStore.peekInstance().getNotiDataSavedTime();
			updateTimeText(nowTime);
		} catch (Exception e) {
			CsLog.logException(TAG, "NotiService getSavedData ERROR = ", e);
		} finally {
			resetNotification();
		}

	}

	/**
	 * Chooses among four states: logged out gives a login prompt; logged in with usable cached
	 * data draws usage; logged in without data but online shows loading, stamps the time and
	 * starts a fetch; offline shows the default error. It returns the remoteViews field, which in
	 * the last two cases is the layout those helpers just posted.
	 */
	private RemoteViews buildRemoteViews() {
		CsLog.logDebug(TAG, "NotiService setLayout");

		if (KTCSApplication.isAuthenticated()) {
			CsLog.logInfo(TAG, "NotiService setLayout 로그인 됨");

			// isDataExist needs a dashboard and both time labels, so the first draw after a start
			// always takes the fetch path.
			if (isDataExist()) {
				CsLog.logInfo(TAG, "NotiService setLayout 로그인 됨 - 정보 존재");

				remoteViews = new RemoteViews(getPackageName(), getLayout());

				remoteViews.setViewVisibility(R.id.notiMsgLayout, View.GONE);
				remoteViews.setViewVisibility(R.id.notiLoading, View.GONE);
				remoteViews.setViewVisibility(R.id.notiArrow, View.GONE);
				remoteViews.setViewVisibility(R.id.notiContents, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.btnNotiRefresh, View.VISIBLE);

				if ("GENER".equalsIgnoreCase(dashboardDto.feeDivision)) {

					remoteViews.setViewVisibility(R.id.notiContents_normal, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.notiContents_AL, View.GONE);

					remoteViews.setViewVisibility(R.id.notiCallLayout_normal, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.notiDataLayout_normal, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.notiSmsLayout_normal, View.VISIBLE);

					if (dashboardDto.getAmountGenUsed().vocLimit) {
						remoteViews.setTextViewText(R.id.notiVocUse_normal, dashboardDto.getAmountGenUsed().vocUse);
						remoteViews.setProgressBar(R.id.notiVocBar_normal, 100, 100, false);
						remoteViews.setViewVisibility(R.id.notiVocUnit_normal, View.GONE);
						remoteViews.setViewVisibility(R.id.noti_remain2_normal, View.GONE);
					} else {
						remoteViews.setTextViewText(R.id.notiVocUse_normal, dashboardDto.getAmountGenUsed().vocRemain);
						remoteViews.setProgressBar(R.id.notiVocBar_normal, 100, dashboardDto.getAmountGenUsed().vocPct, false);
						remoteViews.setViewVisibility(R.id.notiVocUnit_normal, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.noti_remain2_normal, View.VISIBLE);
					}

					if (dashboardDto.getAmountGenUsed().smsLimit) {
						remoteViews.setTextViewText(R.id.notiSmsUsed_normal, dashboardDto.getAmountGenUsed().smsUse);
						remoteViews.setProgressBar(R.id.notiSmsPct_normal, 100, 100, false);
						remoteViews.setViewVisibility(R.id.notiSmsUnit_normal, View.GONE);
						remoteViews.setViewVisibility(R.id.noti_remain3_normal, View.GONE);
					} else {
						remoteViews.setTextViewText(R.id.notiSmsUsed_normal, dashboardDto.getAmountGenUsed().smsRemain);
						remoteViews.setProgressBar(R.id.notiSmsPct_normal, 100, dashboardDto.getAmountGenUsed().smsPct, false);
						remoteViews.setViewVisibility(R.id.notiSmsUnit_normal, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.noti_remain3_normal, View.VISIBLE);
					}

					if (dashboardDto.getAmountGenUsed().dataLimit) {
						remoteViews.setTextViewText(R.id.notiDataUse_normal, dashboardDto.getAmountGenUsed().dataUse);
						remoteViews.setProgressBar(R.id.notiDataPct_normal, 100, 100, false);
						remoteViews.setViewVisibility(R.id.notiDataUnit_normal, View.GONE);
						remoteViews.setViewVisibility(R.id.noti_remain1_normal, View.GONE);
					} else {
						remoteViews.setTextViewText(R.id.notiDataUse_normal, dashboardDto.getAmountGenUsed().dataRemain);
						remoteViews.setProgressBar(R.id.notiDataPct_normal, 100, dashboardDto.getAmountGenUsed().dataPct, false);
						remoteViews.setViewVisibility(R.id.notiDataUnit_normal, View.VISIBLE);
						remoteViews.setViewVisibility(R.id.noti_remain1_normal, View.VISIBLE);
					}

					remoteViews.setTextViewText(R.id.notiDataUnit_normal, dashboardDto.getAmountGenUsed().dataUseUnit);

					if (dashboardDto.getAmountGenUsed().dataChargeYn) {
						remoteViews.setViewVisibility(R.id.notiDataCharge_normal, View.VISIBLE);

						Intent dataChargeIntent = new Intent("com.jalrolix.cs.SERVICE_NOTI_LINK");
						dataChargeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						PendingIntent dataChargePendingIntent = PendingIntent.getService(getApplicationContext(), 0, dataChargeIntent.setClass(getApplicationContext(), NotiService.class), PendingIntent.FLAG_IMMUTABLE);
						remoteViews.setOnClickPendingIntent(R.id.notiDataCharge_normal, dataChargePendingIntent);
					} else {
						remoteViews.setViewVisibility(R.id.notiDataCharge_normal, View.GONE);
					}
				} else if ("RSMSY".equalsIgnoreCase(dashboardDto.feeDivision) || "RSMSN".equalsIgnoreCase(dashboardDto.feeDivision)) {
					remoteViews.setViewVisibility(R.id.notiContents_normal, View.GONE);
					remoteViews.setViewVisibility(R.id.notiContents_AL, View.VISIBLE);

					if ("RSMSY".equalsIgnoreCase(dashboardDto.feeDivision)) {
						remoteViews.setViewVisibility(R.id.notiSmsLayout_AL, View.VISIBLE);
					} else if ("RSMSN".equalsIgnoreCase(dashboardDto.feeDivision)) {
						remoteViews.setViewVisibility(R.id.notiSmsLayout_AL, View.GONE);
					}

					remoteViews.setTextViewText(R.id.notiCommonUse_AL, String.valueOf(dashboardDto.getAmountEggUsed().baseR));
					remoteViews.setTextViewText(R.id.notiDataUse_AL, String.valueOf(dashboardDto.getAmountEggUsed().dataR));
					remoteViews.setTextViewText(R.id.notiSmsUsed_AL, String.valueOf(dashboardDto.getAmountEggUsed().smsR));
				} else if ("WIBRO".equalsIgnoreCase(dashboardDto.feeDivision)) {

					remoteViews.setViewVisibility(R.id.notiContents_normal, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.notiContents_AL, View.GONE);

					remoteViews.setViewVisibility(R.id.notiCallLayout_normal, View.GONE);
					remoteViews.setViewVisibility(R.id.notiDataLayout_normal, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.notiSmsLayout_normal, View.GONE);

					remoteViews.setTextViewText(R.id.notiDataUse_normal, dashboardDto.getAmountWibroUsed().dataRemain);
					remoteViews.setProgressBar(R.id.notiDataPct_normal, 100, dashboardDto.getAmountWibroUsed().dataPct, false);

					remoteViews.setTextViewText(R.id.notiDataUnit_normal, dashboardDto.getAmountWibroUsed().dataUnit);

					remoteViews.setViewVisibility(R.id.notiDataCharge_normal, View.GONE);
				}

				// 통신사 메시지 내용

				remoteViews.setTextViewText(R.id.notiDiplayTxt, dashboardDto.displayTxt);

				// 새로고침 버튼 옆 시간 설정

				remoteViews.setTextViewText(R.id.refreshDate, dateText);
				remoteViews.setTextViewText(R.id.refreshTime, timeText);

				refreshIntent = new Intent("com.jalrolix.cs.SERVICE_NOTI_REFRESH");
				refreshIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				refreshPendingIntent = PendingIntent.getService(getApplicationContext(), 0, refreshIntent.setClass(getApplicationContext(), NotiService.class), PendingIntent.FLAG_IMMUTABLE);
				remoteViews.setOnClickPendingIntent(R.id.btnNotiRefresh, refreshPendingIntent);

				Intent mainIntent = new Intent("com.jalrolix.cs.SERVICE_NOTI_MAIN");
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent mainPendingIntent = PendingIntent.getService(getApplicationContext(), 0, mainIntent.setClass(getApplicationContext(), NotiService.class), PendingIntent.FLAG_IMMUTABLE);
				remoteViews.setOnClickPendingIntent(R.id.notiDiplayTxt, mainPendingIntent);

				logoIntent = new Intent("com.jalrolix.cs.SERVICE_NOTI_LOGO");
				logoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				logoPendingIntent = PendingIntent.getService(getApplicationContext(), 0, logoIntent.setClass(getApplicationContext(), NotiService.class), PendingIntent.FLAG_IMMUTABLE);
				remoteViews.setOnClickPendingIntent(R.id.notiIcon, logoPendingIntent);

				Intent membershipIntent = new Intent("com.jalrolix.cs.SERVICE_NOTI_MEMBERSHIP");
				membershipIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent membershipPendingIntent = PendingIntent.getService(getApplicationContext(), 0, membershipIntent.setClass(getApplicationContext(), NotiService.class), PendingIntent.FLAG_IMMUTABLE);
				remoteViews.setOnClickPendingIntent(R.id.notiMembership, membershipPendingIntent);

			} else {
				CsLog.logInfo(TAG, "NotiService setLayout 로그인 됨 - 정보 없음");

				// updateTimeNow runs before the fetch, so the labels show the request time and the
				// debounce reference moves to now.
				if (PhoneUtil.isNetworkConnected(context)) {
					CsLog.logInfo(TAG, "NotiService setLayout 로그인 됨 - 정보 없음 - 네트워크 데이터 수신 시작");

					showLoadingLayout();
					updateTimeNow();
					requestNotiInfo();
				} else {
					CsLog.logInfo(TAG, "NotiService setLayout 로그인 됨 - 정보 없음 - 네트워크 에러");

					showDefaultError();
				}

			}
		} else {
			CsLog.logInfo(TAG, "NotiService setLayout 로그인 되지 않음");

			// Login prompt in the default layout; the message and the icon both send LOGIN.
			remoteViews = new RemoteViews(getPackageName(), R.layout.ongoing_noti_default);
			remoteViews.setViewVisibility(R.id.notiMsgLayout, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.notiLoading, View.GONE);
			remoteViews.setViewVisibility(R.id.notiArrow, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.notiContents, View.GONE);
			remoteViews.setViewVisibility(R.id.btnNotiRefresh, View.GONE);

			remoteViews.setTextViewText(R.id.notiText, getString(R.string.noti_login));

			logoIntent = new Intent("com.jalrolix.cs.SERVICE_NOTI_LOGIN");
			logoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			logoPendingIntent = PendingIntent.getService(getApplicationContext(), 0, logoIntent.setClass(getApplicationContext(), NotiService.class), PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.notiMsgLayout, logoPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.notiIcon, logoPendingIntent);
		}

		return remoteViews;
	}

	/**
	 * Starts the dashboard load with credentials from one of two login modes and passes getCtn and
	 * requestMode along; results arrive through dashboardListener. Missing normal-login
	 * credentials end in the default error view without any request.
	 */
	private void requestNotiInfo() {
		CsLog.logDebug(TAG, "NotiService getNotiInfo");

		if (PrefStore.peekInstance().isEasyLogin()) {
			CsLog.logInfo(TAG, "NotiService getNotiInfo - 간편로그인");
			if (UserManager.getInstance().getSimpleLoginContext().isSimpleLoggedIn()) {
				CsLog.logDebug(TAG, "NotiService getNotiInfo - 간편로그인 중 - CREDIT_ID / OLLEH_ID / UID 존재");

				// appParam is the package name, uid and credit id joined by semicolons and
				// Base64-URL encoded; the olleh id and the credit id are also sent encoded, with
				// an empty password.
				String appParam = "&appParam=" + Base64Util.encodeBase64Url(getPackageName() + ";" + UserManager.getInstance().getSimpleLoginContext().getUid() + ";" + UserManager.getInstance().getSimpleLoginContext().getCreditId());
				KTDataManager.getInstance().loadDashboardData(dashboardListener, Base64Util.encodeBase64Url(UserManager.getInstance().getSimpleLoginContext().getOllehId()), "", Base64Util.encodeBase64Url(UserManager.getInstance().getSimpleLoginContext().getCreditId()), appParam, getCtn(), String.valueOf(requestMode));
			} else {
				// Without an active simple-login session, the registration info is requested first
				// through regInfoListener instead of the dashboard.
				UserManager.getInstance().getRegInfoSimpleLogin(regInfoListener);
			}
		} else {
			CsLog.logInfo(TAG, "NotiService getNotiInfo - 일반로그인");

			String ollehId = PrefStore.peekInstance().getUserId();
			String ollehPw = PrefStore.peekInstance().getUserPw();

			CsLog.logInfo(TAG, "NotiService getNotiInfo - 일반로그인 getUserID = " + ollehId);
			// the password itself is never written to the log
			CsLog.logInfo(TAG, "NotiService getNotiInfo - 일반로그인 getUserPW = " + (TextUtils.isEmpty(ollehPw) ? "" : "****"));

			if (!TextUtils.isEmpty(ollehId) && !TextUtils.isEmpty(ollehPw)) {
				// The stored id and password are sent as stored, with empty credit fields.
				KTDataManager.getInstance().loadDashboardData(dashboardListener, ollehId, ollehPw, "", "", getCtn(), String.valueOf(requestMode));
				CsLog.logInfo(TAG, "NotiService getNotiInfo - 일반로그인 - ollehID / ollehPw 존재 - URL 생성");
			} else {
				showDefaultError();
			}
		}
	}

	/**
	 * Picks the number to query from four stored sources in order: the encoded
	 * ongoing-notification number, the app-use number, the key number, then the first entry of the
	 * stored number list. Returns an empty string when all are empty or an exception occurs.
	 */
	static String getCtn() {

		String ctnTmp = "";

		try {
			ctnTmp = PrefStore.peekInstance().getOngoingNotiCtnEncoded();

			if (TextUtils.isEmpty(ctnTmp)) {
				ctnTmp = PrefStore.peekInstance().getUserAppUseNum();
			}

			if (TextUtils.isEmpty(ctnTmp)) {
				ctnTmp = PrefStore.peekInstance().getUserKeyNum();
			}

			if (TextUtils.isEmpty(ctnTmp)) {
				ArrayList<CtnData> result = PrefStore.peekInstance().getCtnList();
				// A null or empty list leaves the result empty.
				if (result != null && result.size() > 0) {
					ctnTmp = result.get(0).getCtn();
				}
			}
		} catch (Exception e) {
			CsLog.logException(TAG, "NotiService getCtn ERROR = ", e);
		}

		return ctnTmp;
	}

	/**
	 * The cache is usable only with a dashboard and a non-empty date and time label; those are set
	 * only by updateTimeText. GENER needs all ten usage, remaining, unit and total strings, and
	 * WIBRO needs its four data strings. RSMSY, RSMSN and YTEEN fail only when all three egg counts
	 * are -1, and any other feeDivision passes.
	 */
	private boolean isDataExist() {
		CsLog.logDebug(TAG, "NotiService isDataExist");

		boolean result = false;

		if (dashboardDto != null) {
			if (!TextUtils.isEmpty(dateText) && !TextUtils.isEmpty(timeText)) {

				result = true;

				if ("GENER".equalsIgnoreCase(dashboardDto.feeDivision)) {

					if (StringUtil.isEmpty(dashboardDto.getAmountGenUsed().vocUse)) {
						result = false;
					}

					if (StringUtil.isEmpty(dashboardDto.getAmountGenUsed().smsUse)) {
						result = false;
					}

					if (StringUtil.isEmpty(dashboardDto.getAmountGenUsed().dataUse)) {
						result = false;
					}

					if (StringUtil.isEmpty(dashboardDto.getAmountGenUsed().vocRemain)) {
						result = false;
					}

					if (StringUtil.isEmpty(dashboardDto.getAmountGenUsed().smsRemain)) {
						result = false;
					}

					if (StringUtil.isEmpty(dashboardDto.getAmountGenUsed().dataRemain)) {
						result = false;
					}

					if (StringUtil.isEmpty(dashboardDto.getAmountGenUsed().dataUseUnit)) {
						result = false;
					}

					if (StringUtil.isEmpty(dashboardDto.getAmountGenUsed().vocTotal)) {
						result = false;
					}

					if (StringUtil.isEmpty(dashboardDto.getAmountGenUsed().smsTotal)) {
						result = false;
					}

					if (StringUtil.isEmpty(dashboardDto.getAmountGenUsed().dataTotal)) {
						result = false;
					}

				} else if ("RSMSY".equalsIgnoreCase(dashboardDto.feeDivision) || "RSMSN".equalsIgnoreCase(dashboardDto.feeDivision) || "YTEEN".equalsIgnoreCase(dashboardDto.feeDivision)) {

					if (dashboardDto.getAmountEggUsed().baseR == -1 && dashboardDto.getAmountEggUsed().dataR == -1 && dashboardDto.getAmountEggUsed().smsR == -1) {
						result = false;
					}

				} else if ("WIBRO".equalsIgnoreCase(dashboardDto.feeDivision)) {

					if (StringUtil.isEmpty(dashboardDto.getAmountWibroUsed().dataUnit)) {
						result = false;
					}

					if (StringUtil.isEmpty(dashboardDto.getAmountWibroUsed().dataTotal)) {
						result = false;
					}

					if (StringUtil.isEmpty(dashboardDto.getAmountWibroUsed().dataUse)) {
						result = false;
					}

					if (StringUtil.isEmpty(dashboardDto.getAmountWibroUsed().dataRemain)) {
						result = false;
					}

				}

			}
		}

		return result;
	}

	/**
	 * Takes the id from the simple-login context, or else decodes the stored user id; stores the
	 * encoded form in KTCSApplication.userId, then logs out of simple login with no listener.
	 */
	protected void logout(boolean isUserLogout) {

		String ollehId = UserManager.getInstance().getSimpleLoginContext().getOllehId();
		if (TextUtils.isEmpty(ollehId)) {
			ollehId = Base64Util.decodeBase64Url(PrefStore.peekInstance().getUserId());
		}
		KTCSApplication.userId = Base64Util.encodeBase64Url(ollehId);

		UserManager.getInstance().logoutSimpleLogin(null, ollehId, isUserLogout);

	}

	/**
	 * Minimum priority keeps the notification low in the shade on API 16 and above; older versions
	 * skip the call. notificationBuilder must already be set.
	 */
	@TargetApi(16)
	private void applyPriority() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			notificationBuilder.setPriority(Notification.PRIORITY_MIN);
		}
	}

	/**
	 * VISIBILITY_SECRET on API 21 and above keeps the notification off the secure lock screen;
	 * notificationBuilder must already be set.
	 */
	@TargetApi(21)
	private void applyVisibility() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			notificationBuilder.setVisibility(Notification.VISIBILITY_SECRET);
		}
	}

}

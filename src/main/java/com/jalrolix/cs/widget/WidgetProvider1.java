/*
 * App widget provider for widget type 1, drawing layout widget_type1_general from the shared
 * widgetDto and WidgetState handling it inherits from WidgetProvider. buildViews hides every state
 * layout, then shows the one matching the state and fills its text. applyTheme sets the background
 * image and text colours from the saved settings for type 1, and setEvents wires each tappable
 * area to a broadcast back to this class. updateWidgetView does a full rebuild of every placed
 * instance, while updateWidgetBackground only pushes new theme colours and click handlers.
 * onReceive stamps or filters WIDGET_TYPE so that the base class only handles broadcasts meant for
 * type 1, then records tracking events.
 */
package com.jalrolix.cs.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.jalrolix.cs.R;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.StringUtil;
import com.jalrolix.cs.util.TrackingHelper;

public class WidgetProvider1 extends WidgetProvider {

	/**
	 * Reads the black/white flag and the transparency level saved under type key 1 and picks the
	 * matching background drawable. Level 1 gives the 50 variant, level 2 gives 25, level 3 gives
	 * 0, and any other value, including 0, gives 100. For example, a black background at level 2
	 * gives widget_bg_b25. It returns the same RemoteViews so callers can chain it.
	 */
	private RemoteViews applyTheme(final RemoteViews rv) {
		CsLog.logInfo("KTCS", "WidgetProvider1 setBackground");
		
		// 0 means a black background
		boolean selected = (PrefStore.peekInstance().getWidgetBgColor(1) == 0) ? true : false;
		
		switch (PrefStore.peekInstance().getWidgetBgTransparency(1)){
		case 1 :
			if (selected) {
				rv.setImageViewResource(R.id.widgetBackground, R.drawable.widget_bg_b50); 
			} else {
				rv.setImageViewResource(R.id.widgetBackground, R.drawable.widget_bg_w50); 
			}
			break;
		case 2 :
			if (selected) {
				rv.setImageViewResource(R.id.widgetBackground, R.drawable.widget_bg_b25);
			} else {
				rv.setImageViewResource(R.id.widgetBackground, R.drawable.widget_bg_w25);
			}
			break;
		case 3 :
			if (selected) {
				rv.setImageViewResource(R.id.widgetBackground, R.drawable.widget_bg_b0); 
			} else {
				rv.setImageViewResource(R.id.widgetBackground, R.drawable.widget_bg_w0);
			}
			break;
		default :
			if (selected) {
				rv.setImageViewResource(R.id.widgetBackground, R.drawable.widget_bg_b100); 
			} else {
				rv.setImageViewResource(R.id.widgetBackground, R.drawable.widget_bg_w100);
			}
			break;
		}
		
		// The user's chosen font colour goes only on the value fields; labels and units follow the
		// background instead.
		int textColor = PrefStore.peekInstance().getWidgetFontColor(1);
		rv.setInt(R.id.widgetDataUse_normal, "setTextColor", textColor);
		rv.setInt(R.id.widgetVocUse_normal, "setTextColor", textColor);
		rv.setInt(R.id.widgetSmsUse_normal, "setTextColor", textColor);
		rv.setInt(R.id.widgetCommonUse_AL, "setTextColor", textColor);
		rv.setInt(R.id.widgetDataUse_Wibro, "setTextColor", textColor);
		
		// A black background gets white labels and units; otherwise login and error text use
		// colorDeepBlue and the unit labels use colorSteelBlue, both inherited from the base
		// class.
		if (selected) {
			rv.setInt(R.id.widgetLogin, "setTextColor", colorWhite);
			rv.setInt(R.id.widgetErrorMsg, "setTextColor", colorWhite);
			rv.setInt(R.id.widgetDataUnit_normal, "setTextColor", colorWhite);
			rv.setInt(R.id.widgetVocUseUnit_normal, "setTextColor", colorWhite);
			rv.setInt(R.id.widgetSmsUseUnit_normal, "setTextColor", colorWhite);
			rv.setInt(R.id.widgetCommon_AL, "setTextColor", colorWhite);
			rv.setInt(R.id.widgetCommonUnit_AL, "setTextColor", colorWhite);
			rv.setInt(R.id.widgetDataUnit_Wibro, "setTextColor", colorWhite);
		} else {
			rv.setInt(R.id.widgetLogin, "setTextColor", colorDeepBlue);
			rv.setInt(R.id.widgetErrorMsg, "setTextColor", colorDeepBlue);
			rv.setInt(R.id.widgetDataUnit_normal, "setTextColor", colorSteelBlue);
			rv.setInt(R.id.widgetVocUseUnit_normal, "setTextColor", colorSteelBlue);
			rv.setInt(R.id.widgetSmsUseUnit_normal, "setTextColor", colorSteelBlue);
			rv.setInt(R.id.widgetCommon_AL, "setTextColor", colorSteelBlue);
			rv.setInt(R.id.widgetCommonUnit_AL, "setTextColor", colorSteelBlue);
			rv.setInt(R.id.widgetDataUnit_Wibro, "setTextColor", colorSteelBlue);
		}
		
		return rv;
	}
	
	/**
	 * Builds a fresh RemoteViews each call, so nothing from a previous state leaks into the new
	 * one.
	 */
	private RemoteViews buildViews(Context context, WidgetState state) {
		CsLog.logInfo("KTCS", "WidgetProvider1 buildViews state = "+state);
		RemoteViews rv = new  RemoteViews(context.getPackageName(), R.layout.widget_type1_general);
		
		applyTheme(rv);

		// Every state layout starts hidden, so each case below only has to reveal its own layouts.
		// Any state not listed leaves all five hidden.
		rv.setViewVisibility(R.id.widgetErrorLayout, View.GONE);
		rv.setViewVisibility(R.id.widgetErrorLayout_NetworkError, View.GONE);
		rv.setViewVisibility(R.id.widgetLoadingLayout, View.GONE);
		rv.setViewVisibility(R.id.widgetLoginLayout, View.GONE);
		rv.setViewVisibility(R.id.widgetMainLayout, View.GONE);

		switch (state) {
		case LOADING : 
			rv.setViewVisibility(R.id.widgetLoadingLayout, View.VISIBLE);
			break;
		case LOGOUT : 
			rv.setViewVisibility(R.id.widgetLoginLayout, View.VISIBLE);
			break;
		case MAIN : 
			setMainData(rv, state);
			break;
		case ERROR_SYSTEM_CHECK : 
		case ERROR_NO_MEMBERSHIP: 
		case ERROR_REFRESH_LIMIT:
		case ERROR_TIME_OUT:
		case ERROR : 
			// An empty server message is replaced by the default network-error string and written
			// back into widgetDto, so later renders show the same text.
			if(TextUtils.isEmpty(widgetDto.returnSrtMessage)) {
				widgetDto.returnSrtMessage = context.getString(R.string.widget_network_error_srt);
			}
			rv.setTextViewText(R.id.widgetErrorMsg, widgetDto.returnSrtMessage);
			rv.setViewVisibility(R.id.widgetErrorLayout, View.VISIBLE);
			
			// For the no-membership case, tapping the error area broadcasts WIDGET_START_LINK
			// carrying widgetDto.returnUrl, under its own request code 10021. Every other error
			// state instead gets the refresh broadcast, under the same request code 10061 and
			// action that setEvents uses for refresh.
			if(state == WidgetState.ERROR_NO_MEMBERSHIP) {
				Intent intent = new Intent(context, com.jalrolix.cs.widget.WidgetProvider1.class);
				intent.setAction("com.jalrolix.cs.WIDGET_START_LINK");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra( "widgetMenuLink", true);
				intent.putExtra( "widgetMenuUrl", widgetDto.returnUrl);
				intent.putExtra( "widgetMenuOutlink", false);
				intent.putExtra( "widgetMenuCharging", false);
				intent.putExtra( "WIDGET_TYPE", 1);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 10021, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				rv.setOnClickPendingIntent(R.id.widgetErrorLayout, pendingIntent);
			} else {
				// 새로고침 가능 상태
				Intent intent = new Intent(context, com.jalrolix.cs.widget.WidgetProvider1.class);
				intent.setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra( "WIDGET_TYPE", 1);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 10061, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				rv.setOnClickPendingIntent(R.id.widgetErrorLayout, pendingIntent);
			}
			break;
		// A network error shows the error strip on top of the main layout, which setMainData fills
		// from the saved data.
		case ERROR_NETWORK:
			rv.setViewVisibility(R.id.widgetErrorLayout_NetworkError, View.VISIBLE);
			setMainData(rv, state);
			break;
		default :
			break;
		}
		
		return rv;
		
	}
	
	/**
	 * partiallyUpdateAppWidget merges only the colours, drawable and click handlers set here into
	 * each instance, leaving its current visibility and texts untouched.
	 */
	@Override
	public void updateWidgetBackground(Context context) {
		CsLog.logInfo("KTCS", "WidgetProvider1 updateWidgetBackground");
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thisWidget = new ComponentName(context, getClass());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		for (int widgetId : appWidgetIds) {
			RemoteViews rv = applyTheme(new  RemoteViews(context.getPackageName(), R.layout.widget_type1_general));
			
			setEvents(context, rv);

			appWidgetManager.partiallyUpdateAppWidget(widgetId, rv);
		}
	}
	
	/**
	 * The three refresh intents match in action and extras and share request code 10061, so
	 * FLAG_UPDATE_CURRENT makes them one PendingIntent. Login, barcode and data-charge each use a
	 * distinct code (10011, 10041, 10091) so their extras never overwrite one another.
	 */
	public void setEvents(Context context, RemoteViews rv) {
		CsLog.logInfo("KTCS", "WidgetProvider1 setEvent");
		Intent intent = new Intent(context, com.jalrolix.cs.widget.WidgetProvider1.class);
		intent.setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra( "WIDGET_TYPE", 1);
		PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 10061, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.widgetMainLayout, pendingIntent1);
		
		//네트워크 에러 레이아웃일 경우 클릭 시 새로고침 이벤트
		Intent intentNetworkRefresh = new Intent(context, com.jalrolix.cs.widget.WidgetProvider1.class);
		intentNetworkRefresh.setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH");
		intentNetworkRefresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentNetworkRefresh.putExtra( "WIDGET_TYPE", 1);
		PendingIntent pendingIntentNetworkRefresh = PendingIntent.getBroadcast(context, 10061, intentNetworkRefresh, PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.widgetErrorLayout_NetworkError, pendingIntentNetworkRefresh);

		Intent intent1 = new Intent(context, com.jalrolix.cs.widget.WidgetProvider1.class);
		intent1.setAction("com.jalrolix.cs.WIDGET_START_LOGIN");
		intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent1.putExtra( "WIDGET_TYPE", 1);
		PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 10011, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.widgetLoginLayout, pendingIntent2);

		Intent intent2 = new Intent(context, com.jalrolix.cs.widget.WidgetProvider1.class);
		intent2.setAction("com.jalrolix.cs.WIDGET_START_BARCODE");
		intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent2.putExtra( "WIDGET_TYPE", 1);
		PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, 10041, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.widget_membershipCardView, pendingIntent3);
		
		Intent intent3 = new Intent(context, com.jalrolix.cs.widget.WidgetProvider1.class);
		intent3.setAction("com.jalrolix.cs.WIDGET_DATA_CHARGE");
		intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent3.putExtra( "WIDGET_TYPE", 1);
		PendingIntent pendingIntent4 = PendingIntent.getBroadcast(context, 10091, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.widgetDataChargeLayout_normal, pendingIntent4);
	}
	
	/**
	 * The state argument only decides whether getSavedData runs before widgetDto is read; the
	 * layout chosen depends on feeDivision. A value outside the listed ones leaves the main layout
	 * visible with its sub-layouts unchanged.
	 */
	public void setMainData(RemoteViews rv, WidgetState state) {
		CsLog.logDebug("KTCS", "WidgetProvider1 SetMainData state = " + widgetDto.state);

		rv.setViewVisibility(R.id.widgetMainLayout, View.VISIBLE);

		if(state == WidgetState.ERROR_NETWORK){
			getSavedData();
		}

		// 일반
		if (widgetDto.feeDivision.equals("GENER")) {
			rv.setViewVisibility(R.id.widgetMainLayout_text_normal, View.VISIBLE);// 일반데이터 사용량
			rv.setViewVisibility(R.id.widgetMainLayout_text_AL, View.GONE);
			rv.setViewVisibility(R.id.widgetMainLayout_text_Wibro, View.GONE);
			
			// 데이터
			if (widgetDto.getAmountGenUsed().dataLimit) {
				// 데이터 네트워크 제한
				rv.setTextViewText(R.id.widgetDataUse_normal, widgetDto.getAmountGenUsed().dataUse);
				rv.setViewVisibility(R.id.widgetDataUnit_normal, View.GONE); // 데이터 단위 미노출
			} else {
				rv.setTextViewText(R.id.widgetDataUse_normal, widgetDto.getAmountGenUsed().dataRemain);
				rv.setTextViewText(R.id.widgetDataUnit_normal, widgetDto.getAmountGenUsed().dataUseUnit);
				rv.setViewVisibility(R.id.widgetDataUnit_normal, View.VISIBLE); // 데이터 단위 노출
			}

			// SMS
			if (widgetDto.getAmountGenUsed().smsLimit) {
				// SMS 사용한도 제한
				rv.setTextViewText(R.id.widgetSmsUse_normal, widgetDto.getAmountGenUsed().smsUse);
				rv.setViewVisibility(R.id.widgetSmsUseUnit_normal, View.GONE);
			} else {
				rv.setTextViewText(R.id.widgetSmsUse_normal, widgetDto.getAmountGenUsed().smsRemain);
				rv.setViewVisibility(R.id.widgetSmsUseUnit_normal, View.VISIBLE);
			}

			// 음성
			if (widgetDto.getAmountGenUsed().vocLimit) {
				// 음성 사용한도 제한
				rv.setTextViewText(R.id.widgetVocUse_normal, widgetDto.getAmountGenUsed().vocUse);
				rv.setViewVisibility(R.id.widgetVocUseUnit_normal, View.GONE);
			} else {
				rv.setTextViewText(R.id.widgetVocUse_normal, widgetDto.getAmountGenUsed().vocRemain);
				rv.setViewVisibility(R.id.widgetVocUseUnit_normal, View.VISIBLE);
			}

		// 유통망, 청소년은 이 화면을 보여준다.
		} else if (widgetDto.feeDivision.equals("RSMSY") || widgetDto.feeDivision.equals("RSMSN") || widgetDto.feeDivision.equals("YTEEN")) {
			rv.setViewVisibility(R.id.widgetMainLayout_text_normal, View.GONE);
			rv.setViewVisibility(R.id.widgetMainLayout_text_AL, View.VISIBLE);
			rv.setViewVisibility(R.id.widgetMainLayout_text_Wibro, View.GONE);

			// These three fee divisions share one layout that shows baseR formatted by
			// StringUtil.formatThousands and hides the charge area.
			rv.setTextViewText(R.id.widgetCommonUse_AL, StringUtil.formatThousands(String.valueOf(widgetDto.getAmountEggUsed().baseR)));
			rv.setViewVisibility(R.id.widgetDataChargeLayout_AL, View.GONE);

			// Wibro를 보여주는 화면
		} else if (widgetDto.feeDivision.equals("WIBRO")) {
		
			rv.setViewVisibility(R.id.widgetMainLayout_text_normal, View.GONE);
			rv.setViewVisibility(R.id.widgetMainLayout_text_AL, View.GONE);
			rv.setViewVisibility(R.id.widgetMainLayout_text_Wibro, View.VISIBLE);
			
			rv.setTextViewText(R.id.widgetDataUse_Wibro, widgetDto.getAmountWibroUsed().dataRemain);
			rv.setTextViewText(R.id.widgetDataUnit_Wibro, widgetDto.getAmountWibroUsed().dataUnit);
		}
	}

	/**
	 * checkState decides the state actually rendered from the context and customState. Every
	 * placed instance then gets a newly built view tree through a full update, which replaces
	 * whatever it showed before.
	 */
	@Override
	public void updateWidgetView(Context context, WidgetState customState) {
		WidgetState state = checkState(context, customState);
		CsLog.logInfo("KTCS", "WidgetProvider1 updateWidgetView state = "+state);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thisWidget = new ComponentName(context, getClass());
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		for (int widgetId : appWidgetIds) {
			RemoteViews rv = buildViews(context, state);
			
			setEvents(context, rv);

			appWidgetManager.updateAppWidget(widgetId, rv);
		}
	}

	@Override
	public void onDisabled(Context context) {
		CsLog.logInfo("KTCS", "WidgetProvider1 onDisabled");
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		CsLog.logInfo("KTCS", "WidgetProvider1 onEnabled");
		super.onEnabled(context);
	}

	/**
	 * UPDATE_VIEW, BOOT_COMPLETED and APPWIDGET_ENABLED are stamped with type 1 before delegation,
	 * since they may arrive without it. Other actions are handled only when their type is 1 or
	 * absent, so broadcasts meant for other widget types are ignored. Any exception, including one
	 * from a missing action, is caught and logged.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		CsLog.logInfo("KTCS", "WidgetProvider1 onReceive getAction = "+intent.getAction());
		try {
			if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_UPDATE_VIEW")) {
				intent.putExtra("WIDGET_TYPE", 1);
				super.onReceive(context, intent);
			} else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)
					|| intent.getAction().equalsIgnoreCase(AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {
				intent.putExtra("WIDGET_TYPE", 1);
				super.onReceive(context, intent);
			} else {
				int widgetType = intent.getIntExtra("WIDGET_TYPE", -1);

				if (widgetType == 1 || widgetType == -1) {
					super.onReceive(context, intent);
					// Tracking runs after the base handling. Each tracked action sends the same
					// category string, a per-action label and the app's version name; other
					// actions are not tracked.
					if(intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_UPDATE_FIRST")){
						TrackingHelper.trackClickEvent("^APP^KT\uace0\uac1d\uc13c\ud1305.0^\uc704\uc82f1.0", "^1x1\uc77c\ubc18^\ucd5c\ucd08\uad6c\ub3d9", PackageUtil.getVersionName(context));
					} else if(intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_UPDATE_REFRESH")){
						TrackingHelper.trackClickEvent("^APP^KT\uace0\uac1d\uc13c\ud1305.0^\uc704\uc82f1.0", "^1x1\uc77c\ubc18^\uc0c8\ub85c\uace0\uce68", PackageUtil.getVersionName(context));
					} else if(intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_LOGIN")){
						TrackingHelper.trackClickEvent("^APP^KT\uace0\uac1d\uc13c\ud1305.0^\uc704\uc82f1.0", "^1x1\uc77c\ubc18^\ub85c\uadf8\uc778", PackageUtil.getVersionName(context));
					} else if(intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_BARCODE")){
						TrackingHelper.trackClickEvent("^APP^KT\uace0\uac1d\uc13c\ud1305.0^\uc704\uc82f1.0", "^1x1\uc77c\ubc18^\uba64\ubc84\uc2ed\uce74\ub4dc\ubcf4\uae30", PackageUtil.getVersionName(context));
					}
				}
			}
		} catch (Exception e) {
			CsLog.logException("KTCS", "WidgetProvider1 onReceive ERROR = ", e);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		CsLog.logInfo("KTCS", "WidgetProvider1 onUpdate");
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

}

/*
 * Renders a home-screen widget of type 3. Its RemoteViews show a loading, login, error or usage
 * layout, chosen from a WidgetState. updateWidgetView gets the final state from checkState and
 * does the following for every placed instance. buildViews applies the theme colours, hides every
 * layout and reveals the one for the state. bindMainData fills usage figures and half-circle gauge
 * bitmaps from the shared widgetDto. bindClickEvents then attaches PendingIntents that broadcast
 * back to this class. updateWidgetBackground only reapplies colours and click handlers, and
 * onReceive stamps or filters the WIDGET_TYPE extra, delegates to the superclass and records
 * tracking events for recognised actions.
 */
package com.jalrolix.cs.widget;

import static java.lang.Math.cos;
import static java.lang.Math.sin;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.jalrolix.cs.R;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.DisplayUtil;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.StringUtil;
import com.jalrolix.cs.util.TrackingHelper;

public class WidgetProvider2 extends WidgetProvider {

	/**
	 * Drawing state for createGraphBitmap. This and the size, stroke and paint fields below are
	 * reassigned on every call, so between calls they only hold the values of the last gauge
	 * drawn.
	 */
	private RectF mArcRect = new RectF();
	private int mSize;
	private int mStrokeWidth;
	private int mTickStrokeWidth;
	/**
	 * The three paints are rebuilt from scratch each time a gauge is drawn rather than reused
	 * across calls.
	 */
	private Paint mUsagePaint;
	private Paint mTrackPaint;
	private Paint mTickPaint;
	/**
	 * Opaque ARGB colours (alpha byte 0xff) for the usage arc, the background track and the tick
	 * mark. They are read only when createGraphBitmap rebuilds the paints.
	 */
	private int mUsageColor = 0xfff63635;
	private int mTrackColor = 0xffc6c6c6;
	private int mTickColor = 0xffffffff;

	/**
	 * 위젯 그래프 이미지 만들기
	 * */
	private Bitmap createGraphBitmap(int pct) {
		
		// Draws a square bitmap with the track as the upper half of a circle, then the usage arc
		// over it, then a tick at the end of the usage. The sizes come from DisplayUtil.dpToPx on
		// each call; the examples below assume it gives mSize 92 and mStrokeWidth 10.
		CsLog.logInfo("DemoCS", "TestWidgetProvider2 drawGraph");

		mSize = DisplayUtil.dpToPx(46.0F);
		mStrokeWidth = DisplayUtil.dpToPx(5.0F);
		mTickStrokeWidth = DisplayUtil.dpToPx(1.0F);

		Bitmap bm = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);

		// Insets the arc bounds by half the stroke plus one pixel so the stroked ring and its
		// round caps stay inside the bitmap. With a 10 px stroke the inset is 10 / 2 + 1 = 6,
		// giving bounds 6..86 in a 92 px bitmap and an arc radius of 40.
		int strokeWidthHalf = (int) (mStrokeWidth / 2) + 1;
		mArcRect = new RectF(strokeWidthHalf, strokeWidthHalf, mSize
				- strokeWidthHalf, mSize - strokeWidthHalf);

		// Sweep Angle Paint (사용량)
		mUsagePaint = new Paint();
		// The usage and track paints share every setting except colour, so the usage arc lies
		// exactly over the track. The tick paint differs only in colour and its thinner tick
		// width.
		mUsagePaint.setColor(mUsageColor);
		mUsagePaint.setAntiAlias(true);
		mUsagePaint.setFilterBitmap(true);
		mUsagePaint.setStyle(Style.STROKE);
		mUsagePaint.setStrokeWidth(mStrokeWidth);
		mUsagePaint.setStrokeCap(Cap.ROUND);

		// Sweep Angle Paint (배경 트랙)
		mTrackPaint = new Paint();
		mTrackPaint.setColor(mTrackColor);
		mTrackPaint.setAntiAlias(true);
		mTrackPaint.setFilterBitmap(true);
		mTrackPaint.setStyle(Style.STROKE);
		mTrackPaint.setStrokeWidth(mStrokeWidth);
		mTrackPaint.setStrokeCap(Cap.ROUND);

		// Tick Paint
		mTickPaint = new Paint();
		mTickPaint.setColor(mTickColor);
		mTickPaint.setAntiAlias(true);
		mTickPaint.setFilterBitmap(true);
		mTickPaint.setStyle(Style.STROKE);
		mTickPaint.setStrokeWidth(mTickStrokeWidth);
		mTickPaint.setStrokeCap(Cap.ROUND);

		// Sweep Angle Track
		c.drawArc(mArcRect, 180, 180, false, mTrackPaint);

		// Sweep Angle Usage : 퍼센트를 반원 각도(0~180)로 변환
		if (pct != 0) {
			// Android measures arc angles clockwise from the 3 o'clock position, so start angle
			// 180 is the left end and a clockwise sweep passes over the top. The percentage is
			// scaled with integer math: 50 becomes 90 degrees (left end to top) and 33 becomes
			// 5940 / 100 = 59. From here on pct holds degrees, not percent, for the tick maths
			// below.
			pct = pct * 180 / 100;
			c.drawArc(mArcRect, 180, pct, false, mUsagePaint);
		} else {
			// With zero usage a zero-sweep arc is drawn and pct stays 0, so the tick below sits at
			// the left end of the track.
			c.drawArc(mArcRect, 0, 0, false, mUsagePaint);
		}

		// Sweep Angle Tick (변환된 각도 위치에 눈금 표시)
		float center = mSize / 2;

		// The tick uses x = center - r*cos(a) and y = center - r*sin(a), with degrees turned into
		// radians by 3.14/180. This maps a = 0 to the left end and a = 90 to the top, matching the
		// arc. The first stroke runs from radius 0.431*mSize at a+3 degrees out to 0.464*mSize at
		// a-3 degrees: with mSize 92 that is about 39.7 to 42.7 px, straddling the 40 px arc.
		float tickStart = center + (float) (-(mSize * 0.431F)
				* cos((pct - (-3)) * 3.14 / 180));
		float tickEnd = center + (float) (-(mSize * (0.431F + 0.033F))
				* cos((pct - (3)) * 3.14 / 180));
		float tickStart2 = center + (float) (-(mSize * 0.431F)
				* sin((pct - (-3)) * 3.14 / 180));
		float tickEnd2 = center + (float) (-(mSize * (0.431F + 0.033F))
				* sin((pct - (3)) * 3.14 / 180));

		c.drawLine(tickStart, tickStart2, tickEnd, tickEnd2, mTickPaint);

		// The second stroke starts at the same inner point but goes inward to 0.398*mSize, about
		// 36.6 px for mSize 92. Together the two strokes form a small angled mark across the ring.
		tickStart = center + (float) (-(mSize * 0.431F)
				* cos((pct - (-3)) * 3.14 / 180));
		tickEnd = center + (float) (-(mSize * (0.431F - 0.033F))
				* cos((pct - (3)) * 3.14 / 180));
		tickStart2 = center + (float) (-(mSize * 0.431F)
				* sin((pct - (-3)) * 3.14 / 180));
		tickEnd2 = center + (float) (-(mSize * (0.431F - 0.033F))
				* sin((pct - (3)) * 3.14 / 180));

		c.drawLine(tickStart, tickStart2, tickEnd, tickEnd2, mTickPaint);

		return bm;
	}

	
	/**
	 * 위젯 색상변경 
	 * */
	private RemoteViews applyThemeColors(RemoteViews views) {
		// The theme is dark when the stored background colour for widget type 3 is 0, and light
		// for any other value. The transparency setting then picks a background pair: 1, 2 and 3
		// each select their own drawables, and every other value falls to the default pair. Each
		// pair holds a dark variant and a light variant.
		CsLog.logInfo("DemoCS", "TestWidgetProvider2 setBackground");

		// 배경 및 텍스트 색상 변경
		boolean isDarkBg = false;
		if (PrefStore.peekInstance().getWidgetBgColor(3) == 0) {
			isDarkBg = true;
		} else {
			isDarkBg = false;
		}

		// 배경 이미지 변경
		switch (PrefStore.peekInstance().getWidgetBgTransparency(3)) {
		case 2:
			if (isDarkBg) {
				views.setImageViewResource(R.id.widgetBackground,
						R.drawable.widget_3x1bg_b25);
			} else {
				views.setImageViewResource(R.id.widgetBackground,
						R.drawable.widget_3x1bg_w25);
			}
			break;
		case 1:
			if (isDarkBg) {
				views.setImageViewResource(R.id.widgetBackground,
						R.drawable.widget_3x1bg_b50);
			} else {
				views.setImageViewResource(R.id.widgetBackground,
						R.drawable.widget_3x1bg_w50);
			}
			break;
		case 3:
			if (isDarkBg) {
				views.setImageViewResource(R.id.widgetBackground,
						R.drawable.widget_3x1bg_b0);
			} else {
				views.setImageViewResource(R.id.widgetBackground,
						R.drawable.widget_3x1bg_w0);
			}
			break;
		default:
			if (isDarkBg) {
				views.setImageViewResource(R.id.widgetBackground,
						R.drawable.widget_3x1bg_b100);
			} else {
				views.setImageViewResource(R.id.widgetBackground,
						R.drawable.widget_3x1bg_w100);
			}
			break;
		}

		// The value texts take the stored font colour. Labels, units and the three message texts
		// below follow only the dark/light choice, so they do not change when just the font colour
		// setting changes.
		int fontColor = PrefStore.peekInstance().getWidgetFontColor(3);
		views.setInt(R.id.widgetDataUse_normal, "setTextColor", fontColor);
		views.setInt(R.id.widgetVocUse_normal, "setTextColor", fontColor);
		views.setInt(R.id.widgetSmsUse_normal, "setTextColor", fontColor);
		views.setInt(R.id.widgetCommonUse_AL, "setTextColor", fontColor);
		views.setInt(R.id.widgetDataUse_AL, "setTextColor", fontColor);
		views.setInt(R.id.widgetSmsUse_AL, "setTextColor", fontColor);
		views.setInt(R.id.widgetDataUse_Wibro, "setTextColor", fontColor);

		if (isDarkBg) { // 밤
			views.setInt(R.id.widgetData_normal, "setTextColor", colorWhite);
			views.setInt(R.id.widgetDataUnit_normal, "setTextColor", colorWhite);
			views.setInt(R.id.widgetVoc_normal, "setTextColor", colorWhite);
			views.setInt(R.id.widgetVocUseUnit_normal, "setTextColor", colorWhite);
			views.setInt(R.id.widgetSms_normal, "setTextColor", colorWhite);
			views.setInt(R.id.widgetSmsUseUnit_normal, "setTextColor", colorWhite);

			views.setInt(R.id.widgetCommon_AL, "setTextColor", colorWhite);
			views.setInt(R.id.widgetCommonUnit_AL, "setTextColor", colorWhite);
			views.setInt(R.id.widgetData_AL, "setTextColor", colorWhite);
			views.setInt(R.id.widgetDataUnit_AL, "setTextColor", colorWhite);
			views.setInt(R.id.widgetSms_AL, "setTextColor", colorWhite);
			views.setInt(R.id.widgetSmsUnit_AL, "setTextColor", colorWhite);

			views.setInt(R.id.widgetData_Wibro, "setTextColor", colorWhite);
			views.setInt(R.id.widgetDataUnit_Wibro, "setTextColor", colorWhite);

			// 메시지 글씨색 흰색
			views.setInt(R.id.widgetLoginMsg, "setTextColor", colorWhite);
			views.setInt(R.id.widgetErrorMsg, "setTextColor", colorWhite);
			views.setInt(R.id.widgetLoadingMsg, "setTextColor", colorWhite);
		} else { // 낮
			views.setInt(R.id.widgetData_normal, "setTextColor", colorNavy);
			views.setInt(R.id.widgetDataUnit_normal, "setTextColor", colorNavy);
			views.setInt(R.id.widgetVoc_normal, "setTextColor", colorNavy);
			views.setInt(R.id.widgetVocUseUnit_normal, "setTextColor", colorNavy);
			views.setInt(R.id.widgetSms_normal, "setTextColor", colorNavy);
			views.setInt(R.id.widgetSmsUseUnit_normal, "setTextColor", colorNavy);

			views.setInt(R.id.widgetCommon_AL, "setTextColor", colorNavy);
			views.setInt(R.id.widgetCommonUnit_AL, "setTextColor", colorNavy);
			views.setInt(R.id.widgetData_AL, "setTextColor", colorNavy);
			views.setInt(R.id.widgetDataUnit_AL, "setTextColor", colorNavy);
			views.setInt(R.id.widgetSms_AL, "setTextColor", colorNavy);
			views.setInt(R.id.widgetSmsUnit_AL, "setTextColor", colorNavy);

			views.setInt(R.id.widgetData_Wibro, "setTextColor", colorNavy);
			views.setInt(R.id.widgetDataUnit_Wibro, "setTextColor", colorNavy);

			// 메시지 글씨색 DeepBlue
			views.setInt(R.id.widgetLoginMsg, "setTextColor", colorDeepBlue);
			views.setInt(R.id.widgetErrorMsg, "setTextColor", colorDeepBlue);
			views.setInt(R.id.widgetLoadingMsg, "setTextColor", colorDeepBlue);
		}

		return views;
	}

	
	/**
	 * 리모트뷰 레이아웃 엘리먼트 변경 
	 * */
	private RemoteViews buildViews(Context context, WidgetState state) {

		CsLog.logInfo("DemoCS", "TestWidgetProvider2 buildViews state = "+ state);
		int layout = 0;

		// 레이아웃 지정 type2
		layout = R.layout.widget_type2;
		// Always inflates widget_type2, whatever the state, and applies the theme before any
		// visibility is set.
		RemoteViews views = new RemoteViews(
				context.getPackageName(),
				layout);
		views = applyThemeColors(views);

		// 레이아웃 초기화 (모두 숨김)
		views.setViewVisibility(R.id.widgetErrorLayout, View.GONE);
		// Every state layout and all three data-charge layouts are hidden first, so only what the
		// switch reveals is visible. bindMainData later reveals a charge layout only for a plan
		// that allows it.
		views.setViewVisibility(R.id.widgetErrorLayout_NetworkError, View.GONE);
		views.setViewVisibility(R.id.widgetLoadingLayout, View.GONE);
		views.setViewVisibility(R.id.widgetLoginLayout, View.GONE);
		views.setViewVisibility(R.id.widgetMainLayout, View.GONE);

		views.setViewVisibility(R.id.widgetDataChargeLayout_normal, View.GONE);
		views.setViewVisibility(R.id.widgetDataChargeLayout_AL, View.GONE);
		views.setViewVisibility(R.id.widgetDataChargeLayout_Wibro, View.GONE);

		// States not listed in the cases leave every layout hidden.
		switch (state) {
		case LOADING: // 로딩
			views.setViewVisibility(R.id.widgetLoadingLayout, View.VISIBLE);
			break;

		case LOGOUT: // 로그아웃
			views.setViewVisibility(R.id.widgetLoginLayout, View.VISIBLE);
			break;

		case MAIN:
			bindMainData(views, state);
			break;

		case ERROR_NETWORK: // 네트워크 오류(정상적인 데이터표시)
			views.setViewVisibility(R.id.widgetErrorLayout_NetworkError,
					View.VISIBLE);
			// A network error shows the error strip together with the main layout. bindMainData is
			// given this state so it can load the saved figures.
			bindMainData(views, state);
			break;

		case ERROR: // 오류(데이터미표시)
		case ERROR_NO_MEMBERSHIP: // 멤버쉽 미가입 자 오류
		case ERROR_SYSTEM_CHECK: // 시스템 점검 오류
		case ERROR_TIME_OUT: // 위젯 타임아웃 오류
		case ERROR_REFRESH_LIMIT: // 위젯 갱신횟수 제한 오류
			views.setViewVisibility(R.id.widgetErrorLayout, View.VISIBLE);

			// The error text falls back from returnMdlMessage to returnMessage, and then to the
			// widget_network_error string. The chosen text is written back into widgetDto, so
			// later renders see returnMdlMessage already filled.
			if (TextUtils.isEmpty(widgetDto.returnMdlMessage)) {
				if (TextUtils.isEmpty(widgetDto.returnMessage)) {
					widgetDto.returnMdlMessage = context
							.getString(R.string.widget_network_error);
				} else {
					widgetDto.returnMdlMessage = widgetDto.returnMessage;
				}
			}
			views.setTextViewText(R.id.widgetErrorMsg,
					widgetDto.returnMdlMessage);

			// With a returnUrl, tapping the error area broadcasts WIDGET_START_LINK carrying the
			// URL and the optional button text. Without one, the tap broadcasts a refresh.
			if (!TextUtils.isEmpty(widgetDto.returnUrl)) {
				Intent errorIntent = new Intent(context, WidgetProvider2.class);
				errorIntent.setAction("com.jalrolix.cs.WIDGET_START_LINK");

				errorIntent.putExtra("widgetMenuLink", true); // link여부
				errorIntent.putExtra("widgetMenuUrl", widgetDto.returnUrl);
				errorIntent.putExtra("widgetMenuOutlink", false);
				errorIntent.putExtra("widgetMenuCharging", false);
				errorIntent.putExtra("WIDGET_TYPE", 3);

				if (!TextUtils.isEmpty(widgetDto.btnTxt)) {
					errorIntent.putExtra("stat", widgetDto.btnTxt);
				}
				// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent,
				// so a tap delivers the newest URL and button text.
				PendingIntent errorPi = PendingIntent.getBroadcast(context,
						10023, errorIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				views.setOnClickPendingIntent(R.id.widgetErrorLayout, errorPi);

			} else {
				// 창 전체 (새로고침)
				Intent updateIntent = new Intent(context,
						WidgetProvider2.class);
				updateIntent.setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH");
				updateIntent.putExtra("WIDGET_TYPE", 3);

				// This intent has the same component, action and request code 10063 as the refresh
				// intents in bindClickEvents. PendingIntent matching ignores extras, so they all
				// resolve to one PendingIntent whose extras come from whichever was created last.
				PendingIntent updateIt = PendingIntent.getBroadcast(context,
						10063, updateIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				views.setOnClickPendingIntent(R.id.widgetErrorLayout, updateIt);
			}

			// The button row appears only when btnTxt is non-empty. The same text also travels as
			// the stat extra of the link intent above.
			if (TextUtils.isEmpty(widgetDto.btnTxt)) {
				views.setViewVisibility(R.id.widgetErrorBtn, View.GONE);
			} else {
				views.setViewVisibility(R.id.widgetErrorBtn, View.VISIBLE);
				views.setTextViewText(R.id.widgetErrorBtnText, widgetDto.btnTxt);
			}

			break;

		default:
			break;
		}

		return views;
	}

	
	/**
	 * 위젯 백그라운드 갱신
	 * */
	@Override
	public void updateWidgetBackground(Context context) {

		// Reapplies the theme and click handlers to every placed instance. partiallyUpdateAppWidget
		// merges these into the current RemoteViews, so texts, gauges and visibilities set by
		// updateWidgetView are kept.
		CsLog.logInfo("DemoCS", "TestWidgetProvider2 updateWidgetBackground");		
		
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, getClass()));
		// Runs once per placed instance of this provider; with none placed, nothing is sent.
		for (int i = 0; i < appWidgetIds.length; i++) {
			int widgetId = appWidgetIds[i];

			RemoteViews views = null;
			views = new RemoteViews(context.getPackageName(), R.layout.widget_type2);
			views = applyThemeColors(views);
			bindClickEvents(context, views);
			
			manager.partiallyUpdateAppWidget(widgetId, views);
		}
	}

	
	
	/**
	 * 위젯 클릭 이벤트 
	 * */
	public void bindClickEvents(Context context, RemoteViews views) {
		// Each handler is a broadcast PendingIntent back to WidgetProvider2 carrying WIDGET_TYPE
		// 3, so onReceive's type filter lets it through to the superclass. The refresh and
		// graph-refresh intents share request code 10063 but differ in action, so they stay
		// separate PendingIntents.
		CsLog.logInfo("DemoCS", "TestWidgetProvider2 setEvent");

		// 로그인
		Intent loginIntent = new Intent(context, WidgetProvider2.class);
		loginIntent.setAction("com.jalrolix.cs.WIDGET_START_LOGIN");
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		loginIntent.putExtra("WIDGET_TYPE", 3);

		PendingIntent loginPi = PendingIntent.getBroadcast(context,
				10013, loginIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widgetLoginLayout, loginPi);
		
		
		// 멤버십 카드
		Intent barcodeIntent = new Intent(context, WidgetProvider2.class);
		barcodeIntent.setAction("com.jalrolix.cs.WIDGET_START_BARCODE");
		barcodeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		barcodeIntent.putExtra("WIDGET_TYPE", 3);

		PendingIntent barcodePi = PendingIntent.getBroadcast(context,
				10043, barcodeIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_membershipCardView, barcodePi);
		
		

		// 새로고침
		Intent refreshIntent = new Intent(context, WidgetProvider2.class);
		refreshIntent.setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH");
		refreshIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		refreshIntent.putExtra("WIDGET_TYPE", 3);

		PendingIntent refreshPi = PendingIntent.getBroadcast(context,
				10063, refreshIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_refresh_icon, refreshPi);
		

		
		// 네트워크 오류 영역 - 새로고침
		Intent refreshIntent2 = new Intent(context, WidgetProvider2.class);
		refreshIntent2.setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH");
		refreshIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		refreshIntent2.putExtra("WIDGET_TYPE", 3);

		PendingIntent refreshPi2 = PendingIntent.getBroadcast(context,
				10063, refreshIntent2,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// refreshIntent2 matches refreshIntent in action, request code and extras, so the refresh
		// icon and the network-error strip end up with the same PendingIntent.
		views.setOnClickPendingIntent(R.id.widgetErrorLayout_NetworkError, refreshPi2);
		

		// 설정
		Intent settingIntent = new Intent(context, WidgetProvider2.class);
		settingIntent.setAction("com.jalrolix.cs.WIDGET_START_SETTING");
		settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		settingIntent.putExtra("WIDGET_TYPE", 3);
		
		PendingIntent settingPi = PendingIntent.getBroadcast(context,
				10053, settingIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_settings_icon, settingPi);

		// 로고 - 앱 실행
		Intent ktIntent = new Intent(context, WidgetProvider2.class);
		ktIntent.setAction("com.jalrolix.cs.WIDGET_START_APP");
		ktIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ktIntent.putExtra("WIDGET_TYPE", 3);
		
		PendingIntent ktPi = PendingIntent.getBroadcast(context,
				10083, ktIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_ktlogo_icon, ktPi);

		// 그래프 새로고침
		Intent graphIntent = new Intent(context, WidgetProvider2.class);
		graphIntent.setAction("com.jalrolix.cs.WIDGET_REFRESH_GRAPH");
		graphIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		graphIntent.putExtra("WIDGET_TYPE", 3);

		PendingIntent graphPi = PendingIntent.getBroadcast(context,
				10063, graphIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// One graph-refresh PendingIntent serves all three gauge layouts. Only the layout
		// bindMainData makes visible can receive taps, because a view set to GONE is not drawn.
		views.setOnClickPendingIntent(R.id.widgetGraphLayout_normal, graphPi);
		views.setOnClickPendingIntent(R.id.widgetGraphLayout_AL, graphPi);
		views.setOnClickPendingIntent(R.id.widgetGraphLayout_Wibro, graphPi);
		
		
		// 데이터 충전
		Intent chargeIntent = new Intent(context, WidgetProvider2.class);
		chargeIntent.setAction("com.jalrolix.cs.WIDGET_DATA_CHARGE"); 
		chargeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		chargeIntent.putExtra("WIDGET_TYPE", 3);

		PendingIntent chargePi = PendingIntent.getBroadcast(context,
				10093, chargeIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// The same charge PendingIntent goes to all three charge layouts, but only the general
		// plan ever makes one visible.
		views.setOnClickPendingIntent(R.id.widgetDataChargeLayout_normal, chargePi);
		views.setOnClickPendingIntent(R.id.widgetDataChargeLayout_AL, chargePi);
		views.setOnClickPendingIntent(R.id.widgetDataChargeLayout_Wibro, chargePi);
	}

	
	
	/**
	 * 위젯 메인 정보 표시 
	 * */
	public void bindMainData(RemoteViews views, WidgetState state) {
		// Shows the main layout and fills one of three gauge layouts, chosen by
		// widgetDto.feeDivision: GENER, the three AL codes, or WIBRO. Any other code leaves the
		// gauge layouts as the layout file sets them and fills in no values.
		CsLog.logDebug("DemoCS", "WidgetProvider2 SetMainData state = "+ widgetDto.state);

		// MainLayout 보이기
		views.setViewVisibility(R.id.widgetMainLayout, View.VISIBLE);

		if (state == WidgetState.ERROR_NETWORK) { // 네트워크 오류 시 저장된 데이터 사용
			// getSavedData runs before feeDivision is read, so anything it loads into widgetDto
			// also decides which branch below runs.
			getSavedData();
		}

		if (widgetDto.feeDivision.equals("GENER")) {
			// 일반
			views.setViewVisibility(R.id.widgetGraphLayout_normal, View.VISIBLE);
			views.setViewVisibility(R.id.widgetGraphLayout_AL, View.GONE);
			views.setViewVisibility(R.id.widgetGraphLayout_Wibro, View.GONE);

			// An unlimited allowance shows the used amount without a unit and sets dataPct to 100
			// in widgetDto, so its gauge is drawn full. A limited allowance shows the remaining
			// amount with its unit. SMS and voice follow the same pattern, but their unit views
			// are only shown or hidden here and given no text.
			if (widgetDto.getAmountGenUsed().dataLimit) { // 데이터 무제한
				views.setTextViewText(R.id.widgetDataUse_normal, widgetDto.getAmountGenUsed().dataUse); // 사용량
				views.setViewVisibility(R.id.widgetDataUnit_normal, View.GONE); // 단위
				widgetDto.getAmountGenUsed().dataPct = 100;
			} else { // 정액제
				views.setTextViewText(R.id.widgetDataUse_normal, widgetDto.getAmountGenUsed().dataRemain); // 잔여량
				views.setTextViewText(R.id.widgetDataUnit_normal, widgetDto.getAmountGenUsed().dataUseUnit); // 단위
				views.setViewVisibility(R.id.widgetDataUnit_normal, View.VISIBLE);
			}

			if (widgetDto.getAmountGenUsed().smsLimit) { // 무제한
				views.setTextViewText(R.id.widgetSmsUse_normal, widgetDto.getAmountGenUsed().smsUse);
				views.setViewVisibility(R.id.widgetSmsUseUnit_normal, View.GONE);
				widgetDto.getAmountGenUsed().smsPct = 100;
			} else { // 정액제
				views.setTextViewText(R.id.widgetSmsUse_normal, widgetDto.getAmountGenUsed().smsRemain);
				views.setViewVisibility(R.id.widgetSmsUseUnit_normal, View.VISIBLE);
			}

			if (widgetDto.getAmountGenUsed().vocLimit) { // 무제한
				views.setTextViewText(R.id.widgetVocUse_normal, widgetDto.getAmountGenUsed().vocUse);
				views.setViewVisibility(R.id.widgetVocUseUnit_normal, View.GONE);
				widgetDto.getAmountGenUsed().vocPct = 100;
			} else { // 정액제
				views.setTextViewText(R.id.widgetVocUse_normal, widgetDto.getAmountGenUsed().vocRemain);
				views.setViewVisibility(R.id.widgetVocUseUnit_normal, View.VISIBLE);
			}

			// dataChargeYn alone decides whether the charge button appears; buildViews has already
			// hidden it.
			if (widgetDto.getAmountGenUsed().dataChargeYn) { // Y=>충전하기 활성, N=>비활성
				views.setViewVisibility(R.id.widgetDataChargeLayout_normal,	View.VISIBLE);
			} else {
				views.setViewVisibility(R.id.widgetDataChargeLayout_normal, View.GONE);
			}

			// Each allowance gets its own freshly drawn bitmap. Because createGraphBitmap scales
			// percent to a half circle, the forced value 100 fills the arc completely.
			views.setImageViewBitmap(R.id.widgetProgressData_normal,
					createGraphBitmap(widgetDto.getAmountGenUsed().dataPct));
			views.setImageViewBitmap(R.id.widgetProgressVoc_normal,
					createGraphBitmap(widgetDto.getAmountGenUsed().vocPct));
			views.setImageViewBitmap(R.id.widgetProgressSms_normal,
					createGraphBitmap(widgetDto.getAmountGenUsed().smsPct));

		} else if (widgetDto.feeDivision.equals("RSMSY")
				|| widgetDto.feeDivision.equals("RSMSN")
				|| widgetDto.feeDivision.equals("YTEEN")) {
			// AL 요금제

			views.setViewVisibility(R.id.widgetGraphLayout_normal, View.GONE);
			views.setViewVisibility(R.id.widgetGraphLayout_AL, View.VISIBLE);
			views.setViewVisibility(R.id.widgetGraphLayout_Wibro, View.GONE);

			// RSMSY and YTEEN show the SMS row and RSMSN hides it. The outer test allows only
			// these three codes, so exactly one of these two branches runs.
			if (widgetDto.feeDivision.equals("RSMSY")
					|| widgetDto.feeDivision.equals("YTEEN")) {
				views.setViewVisibility(R.id.widgetSmsLayout_AL, View.VISIBLE);
			} else if (widgetDto.feeDivision.equals("RSMSN")) {
				views.setViewVisibility(R.id.widgetSmsLayout_AL, View.GONE);
			}

			// The AL figures baseR, dataR and smsR are turned into strings and passed through
			// StringUtil.formatThousands before display. No gauge bitmap is drawn for this plan
			// type.
			views.setTextViewText(R.id.widgetCommonUse_AL, StringUtil.formatThousands(String.valueOf(widgetDto.getAmountEggUsed().baseR)));
			views.setTextViewText(R.id.widgetDataUse_AL, StringUtil.formatThousands(String.valueOf(widgetDto.getAmountEggUsed().dataR)));
			views.setTextViewText(R.id.widgetSmsUse_AL, StringUtil.formatThousands(String.valueOf(widgetDto.getAmountEggUsed().smsR)));
			
			
			// The AL layout's charge button stays hidden whatever the data says.
			views.setViewVisibility(R.id.widgetDataChargeLayout_AL, View.GONE);

		} else if (widgetDto.feeDivision.equals("WIBRO")) {
			// 와이브로
			views.setViewVisibility(R.id.widgetGraphLayout_normal, View.GONE);
			views.setViewVisibility(R.id.widgetGraphLayout_AL, View.GONE);
			views.setViewVisibility(R.id.widgetGraphLayout_Wibro, View.VISIBLE);

			// Wibro shows only the remaining data, its unit and one gauge. Its charge layout keeps
			// the hidden state set in buildViews.
			views.setTextViewText(R.id.widgetDataUse_Wibro, widgetDto.getAmountWibroUsed().dataRemain); // 잔여량
			views.setTextViewText(R.id.widgetDataUnit_Wibro, widgetDto.getAmountWibroUsed().dataUnit); // 단위

			views.setImageViewBitmap(R.id.widgetProgressData_Wibro,
					createGraphBitmap(widgetDto.getAmountWibroUsed().dataPct));
		}
	}

	@Override
	public void updateWidgetView(Context context, WidgetState state) {
		// checkState may replace the requested state, and every instance is drawn with the result.
		state = checkState(context, state); // 오류체크
		CsLog.logInfo("DemoCS", "TestWidgetProvider2 updateWidgetView state = "+ state);

		// 위젯 업데이트
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, getClass()));
		for (int i = 0; i < appWidgetIds.length; i++) {
			int widgetId = appWidgetIds[i];

			RemoteViews views = null;
			// Views are built anew for each instance, so the gauge bitmaps are redrawn per widget
			// id. bindClickEvents runs after buildViews and never sets widgetErrorLayout, so the
			// error click chosen in buildViews is kept. updateAppWidget replaces the instance's
			// whole RemoteViews, unlike the partial update in updateWidgetBackground.
			views = buildViews(context, state);
			bindClickEvents(context, views);
			manager.updateAppWidget(widgetId, views);
		}
	}

	@Override
	public void onDisabled(Context context) {
		// Only delegates to the superclass.
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);

	}
	
	
	/**
	 * 위젯 인텐트 액션 처리
	 * PARAM : Context, Intent
	 * */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions are compared case-insensitively. A null action makes the first equalsIgnoreCase
		// call throw a NullPointerException; the outer catch logs it, and nothing else is done.
		CsLog.logInfo("DemoCS", "WidgetProvider2 onReceive getAction = "
				+ intent.getAction());

		try {
			if (intent.getAction().equalsIgnoreCase(
					"com.jalrolix.cs.WIDGET_UPDATE_VIEW")) {
				// WIDGET_UPDATE_VIEW is tagged with type 3 before the superclass sees it,
				// overwriting any type it carried.
				intent.putExtra("WIDGET_TYPE", 3);
				super.onReceive(context, intent);
			}

			// 부팅 완료/위젯 활성화 외의 액션
			else if (!intent.getAction().equalsIgnoreCase(
					"android.intent.action.BOOT_COMPLETED")
					&& !intent
							.getAction()
							.equalsIgnoreCase(
									"android.appwidget.action.APPWIDGET_ENABLED")) {
				// An intent whose WIDGET_TYPE holds another value is dropped without reaching the
				// superclass; -1 is the default when the extra is absent.
				int widgetType = intent.getIntExtra("WIDGET_TYPE", -1);

				// 이 위젯 타입이거나 타입 미지정인 경우만 처리
				if (widgetType == 3 || widgetType == -1) {
					// The superclass handles the action first. The chain below only records a
					// tracking event: the same category label each time, a label specific to the
					// action, and the app version name. Actions not listed pass through without
					// tracking.
					super.onReceive(context, intent);

					if (intent.getAction().equalsIgnoreCase(
							"com.jalrolix.cs.WIDGET_UPDATE_FIRST")) {
						TrackingHelper.trackClickEvent(
								"^APP^Demo\uace0\uac1d\uc13c\ud1305.0^\uc704\uc82f1.0",
								"^3x1^\ucd5c\ucd08\uad6c\ub3d9",
								PackageUtil.getVersionName(context));
					} else if (intent.getAction().equalsIgnoreCase(
							"com.jalrolix.cs.WIDGET_START_APP")) {
						TrackingHelper.trackClickEvent(
								"^APP^Demo\uace0\uac1d\uc13c\ud1305.0^\uc704\uc82f1.0",
								"^3x1^App\uc2e4\ud589",
								PackageUtil.getVersionName(context));
					} else if (intent.getAction().equalsIgnoreCase(
							"com.jalrolix.cs.WIDGET_START_BARCODE")) {
						TrackingHelper.trackClickEvent(
								"^APP^Demo\uace0\uac1d\uc13c\ud1305.0^\uc704\uc82f1.0",
								"^3x1^\uba64\ubc84\uc2ed\uce74\ub4dc\ubcf4\uae30",
								PackageUtil.getVersionName(context));
					} else if (intent.getAction().equalsIgnoreCase(
							"com.jalrolix.cs.WIDGET_START_SETTING")) {
						TrackingHelper.trackClickEvent(
								"^APP^Demo\uace0\uac1d\uc13c\ud1305.0^\uc704\uc82f1.0",
								"^3x1^App\uc124\uc815",
								PackageUtil.getVersionName(context));
					} else if (intent.getAction().equalsIgnoreCase(
							"com.jalrolix.cs.WIDGET_UPDATE_REFRESH")) {
						TrackingHelper.trackClickEvent(
								"^APP^Demo\uace0\uac1d\uc13c\ud1305.0^\uc704\uc82f1.0",
								"^3x1^\uc0c8\ub85c\uace0\uce68",
								PackageUtil.getVersionName(context));
					} else if (intent.getAction().equalsIgnoreCase(
							"com.jalrolix.cs.WIDGET_REFRESH_GRAPH")) {
						TrackingHelper.trackClickEvent(
								"^APP^Demo\uace0\uac1d\uc13c\ud1305.0^\uc704\uc82f1.0",
								"^3x1^\uc0c8\ub85c\uace0\uce68_\uadf8\ub798\ud504",
								PackageUtil.getVersionName(context));
					} else if (intent.getAction().equalsIgnoreCase(
							"com.jalrolix.cs.WIDGET_START_LOGIN")) {
						TrackingHelper.trackClickEvent(
								"^APP^Demo\uace0\uac1d\uc13c\ud1305.0^\uc704\uc82f1.0",
								"^3x1^\ub85c\uadf8\uc778",
								PackageUtil.getVersionName(context));
					} else if (intent.getAction().equalsIgnoreCase(
							"com.jalrolix.cs.WIDGET_ERROR_REGISTER")) {
						TrackingHelper.trackClickEvent(
								"^APP^Demo\uace0\uac1d\uc13c\ud1305.0^\uc704\uc82f1.0",
								"^3x1^\ud578\ub4dc\ud3f0\ub4f1\ub85d",
								PackageUtil.getVersionName(context));
					} else if (intent.getAction().equalsIgnoreCase(
							"com.jalrolix.cs.WIDGET_ERROR_JOIN")) {
						TrackingHelper.trackClickEvent(
								"^APP^Demo\uace0\uac1d\uc13c\ud1305.0^\uc704\uc82f1.0",
								"^3x1^\uba64\ubc84\uc2ed\uac00\uc785",
								PackageUtil.getVersionName(context));
					} else if (intent.getAction().equalsIgnoreCase(
							"com.jalrolix.cs.WIDGET_DATA_CHARGE")) {
						TrackingHelper.trackClickEvent(
								"^APP^Demo\uace0\uac1d\uc13c\ud1305.0^\uc704\uc82f1.0",
								"^3x1^\ub370\uc774\ud130\ucda9\uc804",
								PackageUtil.getVersionName(context));
					} else if (intent.getAction().equalsIgnoreCase(
							"com.jalrolix.cs.WIDGET_START_LINK")) {
						// A missing stat extra makes getStringExtra return null, and the replace
						// call then throws. The inner catch logs that, so the outer handler is not
						// reached.
						try {
							intent.getStringExtra("stat").replace(" ", "");
						} catch (Exception e) {
							CsLog.logException("DemoCS",
									"WidgetProvider2 onReceive WIDGET_START_LINK ERROR = ",e);
						}
					}

				}
			} else {
				// 부팅 완료/위젯 활성화 시 타입 지정 후 처리
				intent.putExtra("WIDGET_TYPE", 3);
				// Boot-completed and widget-enabled broadcasts carry no type, so type 3 is set
				// before they are delegated.
				super.onReceive(context, intent);
			}

		} catch (Exception e) {
			// Exceptions from any branch above are logged here instead of propagating out of
			// onReceive.
			CsLog.logException("DemoCS", "WidgetProvider2 onReceive ERROR = ",e);
		}

	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// Only logs the call and delegates to the superclass.
		CsLog.logInfo("DemoCS", "TestWidgetProvider2 onUpdate");
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

}

/*
 * Drives a home-screen widget that shows mobile-data usage, and tags every intent it builds or
 * forwards with WIDGET_TYPE 2. onReceive filters broadcasts by action and type before handing them
 * to the base WidgetProvider, and it records a tracking event for click actions. updateWidgetView
 * resolves a WidgetState and builds a fresh RemoteViews for each placed widget through buildViews,
 * which applies the preference-driven background and reveals the layouts for that state;
 * bindClickEvents then attaches the click broadcasts. Figures are read from the inherited
 * widgetDto, and for gauge plans drawGraph renders an arc bitmap with a needle tick.
 * updateWidgetBackground re-skins existing widgets with a partial update instead of a rebuild.
 */
package com.jalrolix.cs.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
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

/**
 * Every gauge field below except the three colours is reassigned on each drawGraph call, so no
 * drawing state carries over between renders.
 */
public class WidgetProvider1_data extends WidgetProvider {
    private RectF arcRect = new RectF();
    private Paint progressPaint = null;
    private Paint trackPaint = null;
    private Paint needlePaint = null;
    private int bitmapSize = 0;
    private int strokeWidth = 0;
    private int needleStrokeWidth = 0;
    /**
     * Fully opaque ARGB colours for the progress arc, the background track and the needle strokes.
     */
    private int progressColor = 0xFFF63635;
    private int trackColor = 0xFFC6C6C6;
    private int needleColor = 0xFFFFFFFF;

    /**
     * onEnabled, onDisabled and onUpdate only log and delegate to the base provider; tagging with
     * the widget type happens in onReceive.
     */
    @Override
    public void onEnabled(Context context) {
        CsLog.logInfo("KTCS", "WidgetProvider1_data onEnabled");
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        CsLog.logInfo("KTCS", "WidgetProvider1_data onDisabled");
        super.onDisabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        CsLog.logInfo("KTCS", "WidgetProvider1_data onUpdate");
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CsLog.logInfo("KTCS", "WidgetProvider1_data onReceive getAction = " + intent.getAction());

        // Every branch runs inside this try, so a null action (equalsIgnoreCase called on null) or
        // a failure in the base handler is logged instead of escaping the receiver.
        try {
            // The view-refresh broadcast is stamped with type 2 before forwarding, so the intent
            // the base class sees always identifies this widget type.
            if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_UPDATE_VIEW")) {
                intent.putExtra("WIDGET_TYPE", 2);
                super.onReceive(context, intent);
            } else if ((intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) ||
                    (intent.getAction().equalsIgnoreCase("android.appwidget.action.APPWIDGET_ENABLED"))){
                // System boot and widget-enabled broadcasts are stamped with type 2 the same way
                // before forwarding.
                intent.putExtra("WIDGET_TYPE", 2);
                super.onReceive(context, intent);
            } else {
                // Any other action is forwarded only when it is tagged 2 or untagged (the -1
                // default); for example, an intent tagged 3 is dropped here, neither forwarded nor
                // tracked.
                int widgetType = intent.getIntExtra("WIDGET_TYPE", -1);
                if (widgetType == 2 || widgetType == -1) {
                    super.onReceive(context, intent);

                    // After forwarding, the five click-style actions also record a tracking event
                    // whose label names the action and carries the app version name; other actions
                    // are forwarded but not tracked.
                    if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_UPDATE_FIRST")) {
                        TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^위젯1.0", "^1x1데이터^최초구동", PackageUtil.getVersionName(context));
                    } else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_UPDATE_REFRESH")) {
                        TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^위젯1.0", "^1x1데이터^새로고침", PackageUtil.getVersionName(context));
                    } else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_LOGIN")) {
                        TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^위젯1.0", "^1x1데이터^로그인", PackageUtil.getVersionName(context));
                    } else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_BARCODE")) {
                        TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^위젯1.0", "^1x1데이터^멤버십카드보기", PackageUtil.getVersionName(context));
                    } else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_DATA_CHARGE")) {
                        TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^위젯1.0", "^1x1데이터^데이터충전", PackageUtil.getVersionName(context));
                    }
                }
            }
        } catch (Exception e) {
            CsLog.logException("KTCS", "WidgetProvider1_data onReceive ERROR = ", e);
        }
    }

    @Override
    public void updateWidgetView(Context ctx, WidgetState state) {
        CsLog.logInfo("KTCS", "WidgetProvider1_data updateWidgetView");
        WidgetState rvState;
        RemoteViews updateViews;

        // checkState may return a state other than the one requested, and that resolved state is
        // rendered to every instance of this widget.
        rvState = checkState(ctx, state);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(ctx);
        ComponentName widget = new ComponentName(ctx, getClass());
        // A new RemoteViews is built for each widget id because updateAppWidget replaces the whole
        // view; with no placed widgets the loop does nothing.
        for (int widgetId : widgetManager.getAppWidgetIds(widget)) {
            updateViews = buildViews(ctx, rvState);
            // bindClickEvents runs after buildViews but never touches widgetErrorLayout, so the
            // error-specific click target set in buildViews survives.
            bindClickEvents(ctx, updateViews);
            widgetManager.updateAppWidget(widgetId, updateViews);
        }
    }

    @Override
    public void updateWidgetBackground(Context ctx) {
        CsLog.logInfo("KTCS", "WidgetProvider1_data updateWidgetBackground");
        RemoteViews updateViews;

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(ctx);
        ComponentName widget = new ComponentName(ctx, getClass());
        int[] widgetIds = widgetManager.getAppWidgetIds(widget);

        for (int i = 0; i<widgetIds.length; i++) {
            int widgetId = widgetIds[i];
            // partiallyUpdateAppWidget merges the background, colours and click targets into the
            // current view, so the shown state and usage stay.
            updateViews = new RemoteViews(ctx.getPackageName(), R.layout.widget_type1_data);
            updateViews = applyBackground(updateViews);
            bindClickEvents(ctx, updateViews);
            widgetManager.partiallyUpdateAppWidget(widgetId, updateViews);
        }
    }

    /**
     * Produces a complete view for one state, and the caller adds the shared click handlers
     * afterwards.
     */
    private RemoteViews buildViews(Context ctx, WidgetState state) {
        CsLog.logInfo("KTCS", "WidgetProvider1_data buildViews state = " + state);

        // applyBackground runs first, so the colours are already set on the view before
        // state-specific content is added.
        RemoteViews widgetView = new RemoteViews(ctx.getPackageName(), R.layout.widget_type1_data);
        widgetView = applyBackground(widgetView);

        // All five state layouts start hidden so the switch only has to reveal those for the
        // current state; a state that matches no case leaves all five hidden and shows just the
        // background.
        widgetView.setViewVisibility(R.id.widgetErrorLayout, View.GONE);
        widgetView.setViewVisibility(R.id.widgetErrorLayout_NetworkError, View.GONE);
        widgetView.setViewVisibility(R.id.widgetLoadingLayout, View.GONE);
        widgetView.setViewVisibility(R.id.widgetLoginLayout, View.GONE);
        widgetView.setViewVisibility(R.id.widgetMainLayout, View.GONE);

        switch (state) {
            case LOADING:
                widgetView.setViewVisibility(R.id.widgetLoadingLayout, View.VISIBLE);
                break;
            case LOGOUT:
                widgetView.setViewVisibility(R.id.widgetLoginLayout, View.VISIBLE);
                break;
            case MAIN:
                // MAIN reveals widgetMainLayout inside bindMainData instead of here.
                bindMainData(widgetView, state);
                break;
            // A network error shows the error strip on top of the main layout, which bindMainData
            // fills after reloading saved data.
            case ERROR_NETWORK:
                widgetView.setViewVisibility(R.id.widgetErrorLayout_NetworkError, View.VISIBLE);
                bindMainData(widgetView, state);
                break;
            case ERROR_NO_MEMBERSHIP:
            case ERROR_SYSTEM_CHECK:
            case ERROR_TIME_OUT:
            case ERROR_REFRESH_LIMIT:
            case ERROR:
                // An empty message is replaced with the default network-error string and written
                // back into the shared widgetDto, so later renders see the same text.
                if (TextUtils.isEmpty(widgetDto.returnSrtMessage)) {
                    widgetDto.returnSrtMessage = ctx.getString(R.string.widget_network_error_srt);
                }
                widgetView.setTextViewText(R.id.widgetErrorMsg, widgetDto.returnSrtMessage);
                widgetView.setViewVisibility(R.id.widgetErrorLayout, View.VISIBLE);
                // A missing membership makes the error strip send a link broadcast carrying
                // returnUrl; every other error turns the strip into a refresh button.
                if(state == WidgetState.ERROR_NO_MEMBERSHIP) {
                    Intent clickIntent = new Intent(ctx, WidgetProvider1_data.class);
                    clickIntent.setAction("com.jalrolix.cs.WIDGET_START_LINK");
                    clickIntent.putExtra("widgetMenuLink", true);
                    clickIntent.putExtra("widgetMenuUrl", widgetDto.returnUrl);
                    clickIntent.putExtra("widgetMenuOutlink", false);
                    clickIntent.putExtra("widgetMenuCharging", false);
                    clickIntent.putExtra("WIDGET_TYPE", 2);
                    widgetView.setOnClickPendingIntent(R.id.widgetErrorLayout,
                            PendingIntent.getBroadcast(ctx, 10022, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                } else {
                    Intent clickIntent = new Intent(ctx, WidgetProvider1_data.class);
                    clickIntent.setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH");
                    clickIntent.putExtra("WIDGET_TYPE", 2);
                    // Request code 10062 and the refresh action match the main-layout refresh in
                    // bindClickEvents, so both resolve to one PendingIntent, and
                    // FLAG_UPDATE_CURRENT keeps its extras current.
                    widgetView.setOnClickPendingIntent(R.id.widgetErrorLayout,
                            PendingIntent.getBroadcast(ctx, 10062, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                }
        }

        return widgetView;
    }

    /**
     * Fills the main layout from widgetDto according to feeDivision, which must be non-null; a
     * code other than the five handled here leaves the main layout visible with the layout's
     * default content.
     */
    public void bindMainData(RemoteViews widgetView, WidgetState state) {
        CsLog.logDebug("KTCS", "WidgetProvider1_data SetMainData state = " + widgetDto.state);
        widgetView.setViewVisibility(R.id.widgetMainLayout, View.VISIBLE);

        // getSavedData runs before any widgetDto field is read, so on a network error the values
        // bound below are whatever it loads.
        if(state == WidgetState.ERROR_NETWORK){
            getSavedData();
        }

        // GENER plans show the remaining amount with its unit, a gauge and, when allowed, the
        // data-charge button.
        if(widgetDto.feeDivision.equals("GENER")) {
            widgetView.setViewVisibility(R.id.widgetMainLayout_text_normal, View.VISIBLE);
            widgetView.setViewVisibility(R.id.widgetMainLayout_text_AL, View.GONE);
            widgetView.setViewVisibility(R.id.widgetProgressData_normal, View.VISIBLE);

            // With dataLimit set, the used amount is shown without a unit and dataPct is forced to
            // 100 in the DTO, so the gauge draws the full 212-degree arc.
            if (widgetDto.getAmountGenUsed().dataLimit) {
                widgetView.setTextViewText(R.id.widgetDataUse_normal, widgetDto.getAmountGenUsed().dataUse);
                widgetView.setViewVisibility(R.id.widgetDataUnit_normal, View.GONE);
                widgetDto.getAmountGenUsed().dataPct = 100;
            } else {
                widgetView.setTextViewText(R.id.widgetDataUse_normal, widgetDto.getAmountGenUsed().dataRemain);
                widgetView.setTextViewText(R.id.widgetDataUnit_normal, widgetDto.getAmountGenUsed().dataUseUnit);
                widgetView.setViewVisibility(R.id.widgetDataUnit_normal, View.VISIBLE);
            }

            widgetView.setImageViewBitmap(R.id.widgetProgressData_normal, drawGraph(widgetDto.getAmountGenUsed().dataPct));

            if(widgetDto.getAmountGenUsed().dataChargeYn) {
                widgetView.setViewVisibility(R.id.widgetDataChargeLayout_normal, View.VISIBLE);
            } else {
                widgetView.setViewVisibility(R.id.widgetDataChargeLayout_normal, View.GONE);
            }
        } else if(widgetDto.feeDivision.equals("RSMSY")
                || widgetDto.feeDivision.equals("RSMSN")
                || widgetDto.feeDivision.equals("YTEEN")) {
            // The three plan codes share a text-only layout: the gauge and the charge button are
            // hidden, and baseR is shown with thousands separators.
            widgetView.setViewVisibility(R.id.widgetMainLayout_text_normal, View.GONE);
            widgetView.setViewVisibility(R.id.widgetMainLayout_text_AL, View.VISIBLE);
            widgetView.setViewVisibility(R.id.widgetProgressData_normal, View.GONE);
            widgetView.setTextViewText(R.id.widgetCommonUse_AL, StringUtil.formatThousands(
                    String.valueOf(widgetDto.getAmountEggUsed().baseR)));
            widgetView.setViewVisibility(R.id.widgetDataChargeLayout_normal, View.GONE);
        } else if(widgetDto.feeDivision.equals("WIBRO")){
            // WIBRO shows the remaining amount and a gauge like GENER, but it has no dataLimit
            // case and never shows the charge button.
            widgetView.setViewVisibility(R.id.widgetMainLayout_text_normal, View.VISIBLE);
            widgetView.setViewVisibility(R.id.widgetMainLayout_text_AL, View.GONE);
            widgetView.setViewVisibility(R.id.widgetProgressData_normal, View.VISIBLE);
            widgetView.setTextViewText(R.id.widgetDataUse_normal, widgetDto.getAmountWibroUsed().dataRemain);
            widgetView.setTextViewText(R.id.widgetDataUnit_normal, widgetDto.getAmountWibroUsed().dataUnit);
            widgetView.setImageViewBitmap(R.id.widgetProgressData_normal, drawGraph(widgetDto.getAmountWibroUsed().dataPct));
            widgetView.setViewVisibility(R.id.widgetDataChargeLayout_normal, View.GONE);
        }
    }

    /**
     * Attaches a broadcast back to this provider for each tappable area, each tagged with type 2
     * so that onReceive forwards and tracks it.
     */
    public void bindClickEvents(Context ctx, RemoteViews widgetView) {
        /**
         * 위젯 이벤트 셋팅
         */
        CsLog.logInfo("KTCS", "WidgetProvider1_data setEvent");

        Intent updateIntent = new Intent(ctx, WidgetProvider1_data.class);
        updateIntent.setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH");
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        updateIntent.putExtra("WIDGET_TYPE", 2);
        widgetView.setOnClickPendingIntent(
                R.id.widgetMainLayout,
                PendingIntent.getBroadcast(ctx, 10062, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // The network-error strip reuses request code 10062 with the same action as the main
        // layout, so tapping either area fires one shared PendingIntent.
        Intent updateIntent_Error = new Intent(ctx, WidgetProvider1_data.class);
        updateIntent_Error.setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH");
        updateIntent_Error.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        updateIntent_Error.putExtra("WIDGET_TYPE", 2);
        widgetView.setOnClickPendingIntent(R.id.widgetErrorLayout_NetworkError,
                PendingIntent.getBroadcast(ctx, 10062, updateIntent_Error, PendingIntent.FLAG_UPDATE_CURRENT));

        // Login, membership card and data charge use their own actions and request codes, so their
        // PendingIntents stay separate from the refresh one.
        Intent loginIntent = new Intent(ctx, WidgetProvider1_data.class);
        loginIntent.setAction("com.jalrolix.cs.WIDGET_START_LOGIN");
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginIntent.putExtra("WIDGET_TYPE", 2);
        widgetView.setOnClickPendingIntent(R.id.widgetLoginLayout,
                PendingIntent.getBroadcast(ctx, 10012, loginIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent barcodeIntent = new Intent(ctx, WidgetProvider1_data.class);
        barcodeIntent.setAction("com.jalrolix.cs.WIDGET_START_BARCODE");
        barcodeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        barcodeIntent.putExtra("WIDGET_TYPE", 2);
        widgetView.setOnClickPendingIntent(
                R.id.widget_membershipCardView,
                PendingIntent.getBroadcast(ctx, 10042, barcodeIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent clickIntent = new Intent(ctx, WidgetProvider1_data.class);
        clickIntent.setAction("com.jalrolix.cs.WIDGET_DATA_CHARGE");
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        clickIntent.putExtra("WIDGET_TYPE", 2);
        widgetView.setOnClickPendingIntent(R.id.widgetDataChargeLayout_normal,
                PendingIntent.getBroadcast(ctx, 10092, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Renders the usage gauge as a square 62dp bitmap: a full track arc, a progress arc
     * proportional to dataPct, and a two-stroke tick just past the progress end.
     */
    private Bitmap drawGraph(int dataPct) {
        CsLog.logInfo("KTCS", "WidgetProvider1_data drawGraph");

        bitmapSize = DisplayUtil.dpToPx(62.0F);
        strokeWidth = DisplayUtil.dpToPx(6.0F);
        needleStrokeWidth = DisplayUtil.dpToPx(1.0F);
        Bitmap dataBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dataBitmap);

        // The stroke is centred on the arc rectangle, so insetting by half its width plus one
        // pixel keeps it inside the bitmap; for example, a size of 186px and a stroke of 18px give
        // a rectangle from 10 to 176.
        int sStart = (strokeWidth / 2) + 1;
        int sEnd = bitmapSize - (strokeWidth / 2) - 1;
        arcRect = new RectF(sStart, sStart, sEnd, sEnd);
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setFilterBitmap(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setAntiAlias(true);
        trackPaint.setFilterBitmap(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        needlePaint = new Paint();
        needlePaint.setColor(needleColor);
        needlePaint.setAntiAlias(true);
        needlePaint.setFilterBitmap(true);
        needlePaint.setStyle(Paint.Style.STROKE);
        needlePaint.setStrokeWidth(needleStrokeWidth);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);

        // Angles run clockwise from the 3 o'clock direction: the track starts at 164 degrees and
        // sweeps 212, ending at 376 (that is, 16 degrees), which leaves the gap at the bottom.
        canvas.drawArc(arcRect, 164, 212, false, trackPaint);
        int degree = dataPct;
        if (dataPct != 0) {
            // The sweep scales 212 by the percentage with integer division, so 50 gives 106 and 33
            // gives 6996/100 = 69.
            degree = 212 * dataPct / 100;
            canvas.drawArc(arcRect, 164, degree, false, progressPaint);
        } else {
            // With a percentage of 0, degree stays 0, so the tick below sits at the start of the
            // track.
            canvas.drawArc(arcRect, 0, 0, false, progressPaint);
        }

        // Both tick strokes are placed relative to the centre of the arc rectangle.
        int stopX = (sEnd + sStart) / 2;
        int stopY = (sEnd + sStart) / 2;
        float longDistWeight = (float)0.445;
        int fixAngle = 15;
        float fixAddDist = (float)0.03;
        float fixRestDist = (float)0.03;
        double cosWeight = 3.14;
        // cosWeight/180 converts degrees to radians using 3.14, and negating cos and sin adds 180
        // degrees, so (degree-15) lands at screen angle degree+165, one degree past the progress
        // end at 164+degree. The inner point sits there at 0.445 of the bitmap size from the
        // centre. The two strokes run from it to degree-20 at radii 0.475 and 0.415, forming a
        // small chevron. For a percentage of 0 the inner point is at 165 degrees, beside the arc
        // start.
        int angle = 20;
        //상단 눈금바늘
        canvas.drawLine(
                (stopX + ((float)(-1 * bitmapSize * longDistWeight * Math.cos((degree-fixAngle)*cosWeight/180)))),
                (stopY + ((float)(-1 * bitmapSize * longDistWeight * Math.sin((degree-fixAngle)*cosWeight/180)))),
                (stopX + ((float)(-1 * bitmapSize * (longDistWeight+fixAddDist) * Math.cos((degree-angle)*cosWeight/180)))),
                (stopY + ((float)(-1 * bitmapSize * (longDistWeight+fixAddDist) * Math.sin((degree-angle)*cosWeight/180)))), needlePaint);
        //하단 눈금바늘
        canvas.drawLine(
                (stopX + ((float)(-1 * bitmapSize * longDistWeight * Math.cos((degree-fixAngle)*cosWeight/180)))),
                (stopY + ((float)(-1 * bitmapSize * longDistWeight * Math.sin((degree-fixAngle)*cosWeight/180)))),
                (stopX + ((float)(-1 * bitmapSize * (longDistWeight-fixRestDist) * Math.cos((degree-angle)*cosWeight/180)))),
                (stopY + ((float)(-1 * bitmapSize * (longDistWeight-fixRestDist) * Math.sin((degree-angle)*cosWeight/180)))), needlePaint);

        return dataBitmap;
    }

    /**
     * Chooses the background drawable from two type-2 preferences: a colour setting where 0
     * selects the dark (b) variant, and a transparency level where 1, 2 and 3 pick the 50, 25 and
     * 0 drawables and any other value picks the 100 one.
     */
    private RemoteViews applyBackground(RemoteViews widgetView) {
        boolean isDarkTheme = false;
        CsLog.logInfo("KTCS", "WidgetProvider1_data setBackground");

        isDarkTheme = (PrefStore.peekInstance().getWidgetBgColor(2) == 0);

        //투명도 설정
        switch(PrefStore.peekInstance().getWidgetBgTransparency(2)) {
            case 1:
                if(isDarkTheme){
                    widgetView.setImageViewResource(R.id.widgetBackground, R.drawable.widget_bg_b50);
                } else {
                    widgetView.setImageViewResource(R.id.widgetBackground, R.drawable.widget_bg_w50);

                }
                break;
            case 2:
                if(isDarkTheme){
                    widgetView.setImageViewResource(R.id.widgetBackground, R.drawable.widget_bg_b25);
                } else {
                    widgetView.setImageViewResource(R.id.widgetBackground, R.drawable.widget_bg_w25);
                }
                break;
            case 3:
                if(isDarkTheme){
                    widgetView.setImageViewResource(R.id.widgetBackground, R.drawable.widget_bg_b0);
                } else {
                    widgetView.setImageViewResource(R.id.widgetBackground, R.drawable.widget_bg_w0);
                }
                break;
            default:
                if(isDarkTheme){
                    widgetView.setImageViewResource(R.id.widgetBackground, R.drawable.widget_bg_b100);
                } else {
                    widgetView.setImageViewResource(R.id.widgetBackground, R.drawable.widget_bg_w100);
                }
        }

        //글자 색 설정
        int fontColor = PrefStore.peekInstance().getWidgetFontColor(2);
        // The user-chosen font colour applies only to the two main value texts; the labels, units,
        // login and error text follow the dark or light choice instead, using colour constants
        // from the base provider.
        widgetView.setInt(R.id.widgetDataUse_normal, "setTextColor", fontColor);
        widgetView.setInt(R.id.widgetCommonUse_AL, "setTextColor", fontColor);
        if(isDarkTheme) {
            widgetView.setInt(R.id.widgetLogin, "setTextColor", colorWhite);
            widgetView.setInt(R.id.widgetErrorMsg, "setTextColor", colorWhite);
            widgetView.setInt(R.id.widgetData_normal, "setTextColor", colorWhite);
            widgetView.setInt(R.id.widgetDataUnit_normal, "setTextColor", colorWhite);
            widgetView.setInt(R.id.widgetCommon_AL, "setTextColor", colorWhite);
            widgetView.setInt(R.id.widgetCommonUnit_AL, "setTextColor", colorWhite);
        } else {
            widgetView.setInt(R.id.widgetLogin, "setTextColor", colorDeepBlue);
            widgetView.setInt(R.id.widgetErrorMsg, "setTextColor", colorDeepBlue);
            widgetView.setInt(R.id.widgetData_normal, "setTextColor", colorSteelBlue);
            widgetView.setInt(R.id.widgetDataUnit_normal, "setTextColor", colorSteelBlue);
            widgetView.setInt(R.id.widgetCommon_AL, "setTextColor", colorSteelBlue);
            widgetView.setInt(R.id.widgetCommonUnit_AL, "setTextColor", colorSteelBlue);
        }

        return widgetView;
    }
}

/*
 * Handles this widget's broadcasts and sends each action to one of three outcomes: a redraw, a
 * start of WidgetService, or an activity launch. onReceive first rebuilds the shared widgetDto
 * from the intent's "TEST" parcelable and "state" string, then branches on the action. Most
 * branches pass a proposed state through checkState, which checks the network and then
 * authentication, before calling updateWidgetView. getSavedData copies cached usage figures from
 * PrefStore into widgetDto, and isDataSaved uses them to choose between showing the cache and
 * fetching through the service. Two throttles kept in PrefStore limit tap handling: isEventTime
 * allows one event per second, and isNetworkTime allows one refresh per five seconds plus an
 * optional per-user cap kept in LocalDbManager.
 */
package com.jalrolix.cs.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.widget.Toast;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.R;
import com.jalrolix.cs.activity.BarcodeActivity;
import com.jalrolix.cs.activity.IntroActivity;
import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.dto.DeepLinkInfoDto;
import com.jalrolix.cs.manager.dto.WidgetDto;
import com.jalrolix.cs.manager.localdb.LocalDbManager;
import com.jalrolix.cs.manager.localdb.UserLogRecord;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PhoneUtil;
import com.jalrolix.cs.util.StringUtil;

/**
 * The drawing hooks updateWidgetView and updateWidgetBackground only log at this level. Widget ids
 * are looked up with this.getClass(), so a subclass that overrides the hooks works with its own
 * widget instances.
 */
public class WidgetProvider extends AppWidgetProvider {

    /**
     * Replaced on every onReceive, either by the parceled extra or by a new WidgetDto.
     * getSavedData, isDataSaved, isNetworkTime and setBackAlarm all read and write it without null
     * checks, so they rely on onReceive having set it first.
     */
    public WidgetDto widgetDto;
    public String linkUrl = "";
    /**
     * Stored by onReceive. isNetworkTime sends its refresh-limit broadcast through this field, not
     * through a parameter, so that method only works after onReceive has run on this instance.
     */
    protected Context context;
    /**
     * Keeps the last value read by selectUserLogCount. If that query throws, the previous value
     * stays in place, and that value is 0 on a new instance, so the refresh is allowed.
     */
    private int refreshCount;

    // 컬러
    protected int colorWhite = 0xffffffff;
    /**
     * Each constant is a packed ARGB int with full alpha in its top byte, the form Android color
     * setters take.
     */
    protected int colorLightGray = 0xffffada7;
    protected int colorCream = 0xffff0101;
    protected int colorPaleYellow = 0xfff63635;
    protected int colorGold = 0xfff86362;
    protected int colorDeepBlue = 0xff464f5f;
    protected int colorNavy = 0xff445159;
    protected int colorSlateGray = 0xff666666;
    protected int colorSteelBlue = 0xff545657;
    protected int colorDarkSlate = 0xff425666;
    protected int colorMidnight = 0xff515964;
    protected int colorCharcoal = 0xff838a88;
    protected int colorDarkGray = 0xffcce3e7;

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        CsLog.logDebug("KTCS", "WidgetProvider onDeleted");

        Intent stopIntent = new Intent(context, WidgetService.class);
        // The service is stopped every time any widget instance is deleted, whatever number of
        // instances remain, and before the base class handles the deletion.
        context.stopService(stopIntent);

        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        CsLog.logDebug("KTCS", "WidgetProvider onEnabled");
    }

    /**
     * super.onReceive runs first and dispatches the standard widget actions to onUpdate, onDeleted
     * and onEnabled. The action routing below then runs for every action, those standard ones
     * included.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        CsLog.logDebug("KTCS", "WidgetProvider onReceive action = "
                + intent.getAction());
        super.onReceive(context, intent);

        this.context = context;

        if (intent != null && intent.getAction() != null) {

            String action = intent.getAction();
            // Defaults to -1 when the sender left it out. It is only forwarded unchanged to
            // WidgetService.
            int widgetType = intent.getIntExtra("WIDGET_TYPE", -1);

            Bundle extra = intent.getExtras();
            if (extra != null) {
                // The same "TEST" key is used when this class sends widgetDto in its own
                // WIDGET_UPDATE_VIEW broadcasts, so a dto parceled here comes back on the next
                // redraw.
                widgetDto = extra.getParcelable("TEST");
            } else {
                CsLog.logError("KTCS", "WidgetProvider bundle is null");
            }

            if (widgetDto == null) {
                CsLog.logError("KTCS", "WidgetProvider widgetDto is null");
                widgetDto = new WidgetDto();
            }

            // 인텐트로 받은 상태 정보 확인 Set
            // (주의) 위젯 상태 변화시 인텐트로 전달가능하도록 체크해야함!!
            String strState = intent.getStringExtra("state");
            // The string is matched against each constant's toString. A string that matches none
            // leaves the state the parceled dto already had.
            if (strState != null && !strState.equals("")) {
                if (strState.equals(WidgetState.INIT.toString())) {
                    widgetDto.state = WidgetState.INIT;
                } else if (strState.equals(WidgetState.LOGOUT.toString())) {
                    widgetDto.state = WidgetState.LOGOUT;
                } else if (strState.equals(WidgetState.LOADING.toString())) {
                    widgetDto.state = WidgetState.LOADING;
                } else if (strState.equals(WidgetState.MAIN.toString())) {
                    widgetDto.state = WidgetState.MAIN;
                } else if (strState.equals(WidgetState.ERROR_NO_MEMBERSHIP
                        .toString())) {
                    widgetDto.state = WidgetState.ERROR_NO_MEMBERSHIP;
                } else if (strState.equals(WidgetState.ERROR_TIME_OUT
                        .toString())) {
                    widgetDto.state = WidgetState.ERROR_TIME_OUT;
                } else if (strState.equals(WidgetState.ERROR_NETWORK
                        .toString())) {
                    widgetDto.state = WidgetState.ERROR_NETWORK;
                } else if (strState.equals(WidgetState.ERROR_SYSTEM_CHECK
                        .toString())) {
                    widgetDto.state = WidgetState.ERROR_SYSTEM_CHECK;
                } else if (strState.equals(WidgetState.ERROR_REFRESH_LIMIT
                        .toString())) {
                    widgetDto.state = WidgetState.ERROR_REFRESH_LIMIT;
                } else if (strState.equals(WidgetState.ERROR.toString())) {
                    widgetDto.state = WidgetState.ERROR;
                }
                CsLog.logInfo("KTCS", "WidgetProvider state set = "
                        + widgetDto.state.toString());
            } else {
                CsLog.logError("KTCS", "WidgetProvider state is null");
            }

            try {

                // Update, options-changed and first-update requests share one path: show the
                // cached figures if they are complete, otherwise ask WidgetService to fetch them.
                if (action
                        .equalsIgnoreCase(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        || action
                        .equalsIgnoreCase(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                        || action.equalsIgnoreCase("com.jalrolix.cs.WIDGET_UPDATE_FIRST")) {

                    CsLog.logDebug(
                            "KTCS",
                            "WidgetProvider onReceive 위젯 Update - 앱을 새로 설치 || 위젯을 새로 설치");

                    //저장된 정보가 있는 경우에는 꺼내쓰기
                    if (isDataSaved()) {
                        widgetDto.state = WidgetState.MAIN;
                        // checkState can only lower MAIN to ERROR_NETWORK or LOGOUT. For example,
                        // when the device is offline the cached figures are not drawn and
                        // ERROR_NETWORK is drawn.
                        widgetDto.state = checkState(context, widgetDto.state);
                        updateWidgetView(context, widgetDto.state);

                        //저장된 정보가 없는 경우 네트워크 타서 가지고 오기
                    } else {
                        widgetDto.state = WidgetState.LOADING;
                        widgetDto.state = checkState(context, widgetDto.state);

                        // With LOADING as input, checkState returns LOADING, LOGOUT or
                        // ERROR_NETWORK, so INIT and MAIN never occur here. The service starts
                        // unless the device is offline, for a logged-out user too.
                        if (widgetDto.state == WidgetState.LOADING
                                || widgetDto.state == WidgetState.LOGOUT
                                || widgetDto.state == WidgetState.INIT
                                || widgetDto.state == WidgetState.MAIN) {

                            CsLog.logDebug("KTCS",
                                    "WidgetProvider onReceive start WidgetService");

                            Intent startTestIntent = new Intent(context,
                                    WidgetService.class);
                            startTestIntent.setAction(action); //수신한 액션을 같이 전달한다.
                            // dblogcode is "1" on the automatic and login-change paths and "2" on
                            // the manual refresh path.
                            startTestIntent.putExtra("dblogcode", "1");
                            startTestIntent.putExtra("WIDGET_TYPE", widgetType);
                            context.startService(startTestIntent);

                        }
                        // The view is drawn right after startService returns, with the state
                        // checkState chose, without waiting for anything from the service.
                        updateWidgetView(context, widgetDto.state);
                    }


                } else if (action
                        .equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
                    // 0. 기기 부팅시
                    if (isDataSaved()) {
                        CsLog.logInfo("KTCS",
                                "WidgetProvider onReceive ACTION_BOOT_COMPLETED - 저장된 정보가 있음");

                        widgetDto.state = WidgetState.MAIN;
                        widgetDto.state = checkState(context, widgetDto.state);
                        updateWidgetView(context, widgetDto.state);
                    } else {
                        widgetDto.state = WidgetState.LOADING;
                        widgetDto.state = checkState(context, widgetDto.state);

                        if (widgetDto.state == WidgetState.LOADING
                                || widgetDto.state == WidgetState.LOGOUT
                                || widgetDto.state == WidgetState.INIT
                                || widgetDto.state == WidgetState.MAIN) {

                            // Unlike the update path, the boot path also passes the service start
                            // through isEventTime, which records the current time whenever it
                            // returns true.
                            if (isEventTime()) {
                                Intent startTestIntent = new Intent(context,
                                        WidgetService.class);
                                startTestIntent.setAction(action); //수신한 액션을 같이 전달한다.
                                startTestIntent.putExtra("dblogcode", "1");
                                startTestIntent.putExtra("WIDGET_TYPE",
                                        widgetType);
                                context.startService(startTestIntent);
                            }
                        }
                        updateWidgetView(context, widgetDto.state);
                    }
                } else if (action
                        .equalsIgnoreCase("com.jalrolix.cs.LOGIN_DATA_CHANGED")) {

                    // 1-1. 위젯이 하나라도 있는 경우에만 갱신
                    boolean isWidgetEnabled = false;

                    // Only widgets bound to the runtime class are counted. With none placed, the
                    // login change is ignored and nothing is drawn or started.
                    AppWidgetManager widgetManager = AppWidgetManager
                            .getInstance(context);

                    // 1. 전체가 사라진 경우 NULL || 2. length = 0 인 경우, 사용자가 위젯을 다 제거한 경우
                    int widgetIdArr[] = widgetManager
                            .getAppWidgetIds(new ComponentName(context,
                                    this.getClass()));

                    if (widgetIdArr == null || widgetIdArr.length == 0) {
                        CsLog.logDebug("KTCS", "WidgetProvider NO WIDGET");
                    } else {
                        isWidgetEnabled = true;
                    }

                    if (isWidgetEnabled) {
                        // Here the redraw is requested by a WIDGET_UPDATE_VIEW broadcast carrying
                        // the state and the dto, not by a direct updateWidgetView call.
                        if (isEventTime()) {
                            widgetDto.state = WidgetState.LOADING;
                            widgetDto.state = checkState(context, widgetDto.state);

                            Intent dataIntent = new Intent(context,
                                    WidgetService.class);
                            dataIntent.setAction(action);
                            dataIntent.putExtra("dblogcode", "1");
                            dataIntent.putExtra("WIDGET_TYPE", widgetType);
                            context.startService(dataIntent);

                            Intent sendIntent = new Intent("com.jalrolix.cs.WIDGET_UPDATE_VIEW");
                            sendIntent.putExtra("state", widgetDto.state.toString());
                            sendIntent.putExtra("TEST", (Parcelable) widgetDto);
                            // Only receivers that hold the named permission get this broadcast.
                            // The same permission is used for every view broadcast in this class.
                            context.sendBroadcast(sendIntent, "com.jalrolix.cs.CS_INTENT_PERMISSION");
                        }

                    }
                } else if (action
                        .equalsIgnoreCase("com.jalrolix.cs.WIDGET_UPDATE_REFRESH")
                        || action.equalsIgnoreCase("com.jalrolix.cs.WIDGET_REFRESH_GRAPH")) {
                    // 자동 로그인 시, 위젯 갱신이 인위적으로 이뤄졌을 경우
                    // 네트워크 호출해야해서 네트워크 체크하게 한다.
                    // 1. "새로고침" 버튼 클릭


                    //오류 화면 - 다시시도 버톤 클릭
                    if (isNetworkTime() ) {
                        CsLog.logDebug("KTCS", "WidgetProvider isNetworkTime = true");
                        // When the refresh throttle passes, an authenticated user gets a LOADING
                        // broadcast and a service start with dblogcode "2". Otherwise the app
                        // opens on its login page. This broadcast has no "TEST" extra, so the
                        // receiving onReceive builds a new WidgetDto and takes its state only from
                        // the "state" string.
                        if (KTCSApplication.isAuthenticated()) {
                            widgetDto.state = WidgetState.LOADING;

                            //로딩화면 띄우기
                            Intent broadIntent = new Intent("com.jalrolix.cs.WIDGET_UPDATE_VIEW");
                            broadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            broadIntent.putExtra("state", widgetDto.state.toString());
                            context.sendBroadcast(broadIntent, "com.jalrolix.cs.CS_INTENT_PERMISSION");

                            Intent dataIntent = new Intent(context,
                                    WidgetService.class);
                            dataIntent.setAction(action);
                            dataIntent.putExtra("dblogcode", "2");
                            dataIntent.putExtra("WIDGET_TYPE", widgetType);
                            context.startService(dataIntent);
                        } else {
                            startApp(context, true, false);
                        }
                    } else {
                        CsLog.logDebug("KTCS", "WidgetProvider isNetworkTime = false");
                    }

                } else if (action
                        .equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_BARCODE")) {

                    // 1. 바코드 버튼 클릭
                    if (isEventTime()) {
                        // The barcode screen opens whether or not the user is authenticated. A
                        // logged-out user only sees a toast first.
                        if (!KTCSApplication.isAuthenticated()) {
                            Toast.makeText(context,
                                    R.string.widget_login_toast,
                                    Toast.LENGTH_SHORT).show();
                        }
                        Intent dataIntent = BarcodeActivity.createIntent(context);
                        dataIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(dataIntent);
                    }

                } else if (action.equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_LOGIN")) {
                    if (isEventTime()) {
                        startApp(context, true, false);
                    }
                } else if (action.equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_SETTING")) {
                    if (isEventTime()) {
                        startApp(context, false, true);
                    }
                } else if (action.equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_APP")) {
                    if (isEventTime()) {
                        startApp(context, false, false);
                    }
                } else if (action.equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_LINK")) {
                    if (isEventTime()) {
                        // getStringExtra gives null when widgetMenuUrl is missing, and that null
                        // is passed on as the LINK_URL parameter. The two booleans default to
                        // false.
                        launchApp(context, false, false, true, intent.getStringExtra("widgetMenuUrl"), intent.getBooleanExtra("widgetMenuOutlink", false), intent.getBooleanExtra("widgetMenuCharging", false));
                    }
                } else if (action
                        .equalsIgnoreCase("com.jalrolix.cs.WIDGET_UPDATE_BACKGROUND")) {
                    // 위젯 뷰 상태와 관계 없이, 위젯 배경만을 수정하는 기능
                    updateWidgetBackground(context);

                } else if (action.equalsIgnoreCase("com.jalrolix.cs.WIDGET_UPDATE_VIEW")) {
                    /*
                     * WIDGET_UPDATE_VIEW 수신 시, UpdateView 호출
                     */
                    try {
                        // The state was already set from the "state" extra or the parcel. Here it
                        // is matched again by name, case-insensitively, and an empty name becomes
                        // ERROR. If the dto has no state, toString throws. The catch below logs it
                        // and the null check afterwards sets LOADING.
                        String state = widgetDto.state.toString();
                        if (StringUtil.isEmpty(state)) {
                            widgetDto.state = WidgetState.ERROR;

                        } else {

                            if (state.equalsIgnoreCase("LOGOUT")) {
                                widgetDto.state = WidgetState.LOGOUT;
                            }
                            if (state.equalsIgnoreCase("LOADING")) {
                                widgetDto.state = WidgetState.LOADING;
                            }
                            if (state.equalsIgnoreCase("MAIN")) {
                                widgetDto.state = WidgetState.MAIN;
                            }
                            if (state.equalsIgnoreCase("ERROR_NO_MEMBERSHIP")) {
                                widgetDto.state = WidgetState.ERROR_NO_MEMBERSHIP;
                            }
                            if (state.equalsIgnoreCase("ERROR_TIME_OUT")) {
                                widgetDto.state = WidgetState.ERROR_TIME_OUT;
                            }
                            if (state.equalsIgnoreCase("ERROR_NETWORK")) {
                                widgetDto.state = WidgetState.ERROR_NETWORK;
                            }
                            if (state.equalsIgnoreCase("ERROR_SYSTEM_CHECK")) {
                                widgetDto.state = WidgetState.ERROR_SYSTEM_CHECK;
                            }
                            if (state.equalsIgnoreCase("ERROR_REFRESH_LIMIT")) {
                                widgetDto.state = WidgetState.ERROR_REFRESH_LIMIT;
                            }
                            if (state.equalsIgnoreCase("ERROR")) {
                                widgetDto.state = WidgetState.ERROR;
                            }
                        }

                    } catch (Exception e) {
                        CsLog.logException("KTCS",
                                "WidgetProvider onReceive WIDGET_UPDATE_VIEW ERROR = ",
                                e);
                        e.printStackTrace();
                    }

                    if (widgetDto.state == null) {
                        widgetDto.state = WidgetState.LOADING;
                    }

                    // Authentication wins over any received state. For example, a broadcast
                    // carrying MAIN still draws LOGOUT when the user is not authenticated.
                    if (!KTCSApplication.isAuthenticated()) {
                        widgetDto.state = WidgetState.LOGOUT;
                    }

                    updateWidgetView(context, widgetDto.state);
                } else if (action.equals("com.jalrolix.cs.WIDGET_UPDATE_TIME")
                        || action
                        .equalsIgnoreCase(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {

                    // x. 표시되는 시간 갱신 (true, false 관계 없이 시간 갱신)
                    // x. 위젯 기기에서 제거 시

                } else if (action.equalsIgnoreCase("com.jalrolix.cs.WIDGET_DATA_CHARGE")) {
                    if (isEventTime()) {
                        // The link comes from the cached preference, not from the intent. It opens
                        // as an in-app link with the outlink and charging flags both "N".
                        String strDataChargeLink = PrefStore.peekInstance().getWidgetGeneralDataChargeLink();
                        launchApp(context, false, false, true, strDataChargeLink, false, false);
                    }

                } else {
                    // The unmatched actions include standard ones such as enable, which
                    // super.onReceive has already handed to its callback.
                    CsLog.logInfo("KTCS", "WidgetProvider - 해당하는 액션 없음 (화면 업데이트 안함)");
                }
            } catch (Exception e) {
                // Any exception thrown inside a branch is logged here and goes no further, so
                // onReceive always returns normally.
                CsLog.logException("KTCS", "WidgetProvider onReceive ERROR = ", e);
            }
        } else {
            CsLog.logError("KTCS", "WidgetProvider intent is null");
        }

    }

    private void startApp(Context context, boolean isNeedLogin, boolean isSetting) {
        // Passes an empty link with isLink false, so launchApp adds none of the link parameters.
        launchApp(context, isNeedLogin, isSetting, false, "", false, false);
    }

    /**
     * Builds a deep link of "Y"/"N" flags for IntroActivity. LINK_URL, IS_OUTLINK and IS_CHARGING
     * are added only when isLink is true. FLAG_ACTIVITY_NEW_TASK is needed because the receiver's
     * context is not an activity.
     */
    private void launchApp(Context context, boolean isNeedLogin, boolean isSetting, boolean isLink, String pLink, boolean isOutLink, boolean isCharging) {
        CsLog.logDebug("KTCS", "WidgetProvider startApp isNeedLogin = " + isNeedLogin + " / isSetting = " + isSetting + " / isLink = " + isLink + " / pLink = " + pLink + " / isOutLink = " + isOutLink + " / isCharging = " + isCharging);

        DeepLinkInfoDto deepLink = new DeepLinkInfoDto();
        deepLink.setParam("NEED_LOGIN_PAGE", isNeedLogin ? "Y" : "N");
        deepLink.setParam("SETTING_PAGE", isSetting ? "Y" : "N");

        if (isLink) {
            deepLink.setParam("IS_LINK", "Y");
            deepLink.setParam("LINK_URL", pLink);
            deepLink.setParam("IS_OUTLINK", isOutLink ? "Y" : "N");
            deepLink.setParam("IS_CHARGING", isCharging ? "Y" : "N");
        }

        Intent dataIntent = IntroActivity.createIntent(context, deepLink);
        dataIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dataIntent);
    }

    // 위젯 클릭시 호출 시간 체크
    private synchronized boolean isEventTime() {
        // A tap within 1000 ms of the last accepted one returns false without updating the stored
        // time. With a stored 10000, a tap at 10800 has a gap of 800 and is rejected. A tap at
        // 11200 is accepted and stores 11200. synchronized only locks this instance; the time
        // itself lives in PrefStore.
        long beforeTime = PrefStore.peekInstance().getWidgetEventTime();
        long currentTime = System.currentTimeMillis();

        if(currentTime - beforeTime <= 1000){
            CsLog.logDebug("KTCS", "WidgetProvider isEventTime return false");
            return false;
        }

        PrefStore.peekInstance().setWidgetEventTime(currentTime);
        CsLog.logDebug("KTCS", "WidgetProvider isEventTime return true");
        return true;
    }

    private void setBackAlarm() {
        CsLog.logDebug("KTCS", "WidgetProvider setBackAlarm");

        // Reloads the cached figures so that the dto sent back carries the stored usage, not the
        // refresh-limit message fields.
        getSavedData();

        Intent send = new Intent("com.jalrolix.cs.WIDGET_UPDATE_VIEW");

        // The caller has already sent the ERROR_REFRESH_LIMIT broadcast, so overwriting the state
        // with MAIN here does not change that message. The second broadcast goes out 3000 ms later
        // through a Handler on the calling thread's looper.
        widgetDto.state = WidgetState.MAIN;
        send.putExtra("state", WidgetState.MAIN.toString());
        send.putExtra("TEST", (Parcelable) widgetDto);
        new Handler().postDelayed(new WidgetBroadcastTask(this, send), 3000L);
    }

    /**
     * Loads the cache first and then decides by fee type. For GENER, each of the ten used,
     * remaining, total and unit fields must be non-empty; limits and percentages are not checked.
     * RSMSY and RSMSN always count as saved. WIBRO needs four fields. Any other value, including
     * an empty fee type, gives false.
     */
    private boolean isDataSaved() {
        boolean isReturn = true;

        getSavedData();

        if (widgetDto.feeDivision.equals("GENER")) {

            //해당 값이 널이나 빈값이면 받아오는 쪽으로

            if (StringUtil.isEmpty(widgetDto.getAmountGenUsed().vocUse)) {
                isReturn = false;
            }
            if (StringUtil.isEmpty(widgetDto.getAmountGenUsed().smsUse)) {
                isReturn = false;
            }
            if (StringUtil.isEmpty(widgetDto.getAmountGenUsed().dataUse)) {
                isReturn = false;
            }
            if (StringUtil.isEmpty(widgetDto.getAmountGenUsed().vocRemain)) {
                isReturn = false;
            }
            if (StringUtil.isEmpty(widgetDto.getAmountGenUsed().smsRemain)) {
                isReturn = false;
            }
            if (StringUtil.isEmpty(widgetDto.getAmountGenUsed().dataRemain)) {
                isReturn = false;
            }
            if (StringUtil.isEmpty(widgetDto.getAmountGenUsed().dataUseUnit)) {
                isReturn = false;
            }
            if (StringUtil.isEmpty(widgetDto.getAmountGenUsed().vocTotal)) {
                isReturn = false;
            }
            if (StringUtil.isEmpty(widgetDto.getAmountGenUsed().smsTotal)) {
                isReturn = false;
            }
            if (StringUtil.isEmpty(widgetDto.getAmountGenUsed().dataTotal)) {
                isReturn = false;
            }
        } else if (widgetDto.feeDivision.equals("RSMSY")
                || widgetDto.feeDivision.equals("RSMSN")) {

            // R 요금제는 값 확인 없이 저장된 것으로 본다.

        } else if (widgetDto.feeDivision.equals("WIBRO")) {

            if (StringUtil.isEmpty(widgetDto.getAmountWibroUsed().dataUnit)) {
                isReturn = false;
            }
            if (StringUtil.isEmpty(widgetDto.getAmountWibroUsed().dataTotal)) {
                isReturn = false;
            }
            if (StringUtil.isEmpty(widgetDto.getAmountWibroUsed().dataUse)) {
                isReturn = false;
            }
            if (StringUtil.isEmpty(widgetDto.getAmountWibroUsed().dataRemain)) {
                isReturn = false;
            }

        } else {
            isReturn = false;
        }

        CsLog.logDebug("KTCS", "WidgetProvider isDataSaved result = " + isReturn);
        return isReturn;
    }

    // 위젯 state 체크
    // (1) 네트워크 체크 (2) 로그인 상태 체크
    public WidgetState checkState(Context context, WidgetState state) {

        // 네트워크 체크
        if (!PhoneUtil.isNetworkConnected(context)) {
            // Network is checked before authentication, so a device that is offline and logged out
            // gives ERROR_NETWORK, not LOGOUT. When both checks pass, the input state is returned
            // unchanged.
            state = WidgetState.ERROR_NETWORK;
        } else {
            // 인증 상태 체크
            if (!KTCSApplication.isAuthenticated()) {
                state = WidgetState.LOGOUT;
            }
        }

        CsLog.logDebug("KTCS", "WidgetProvider checkState = " + state);
        return state;
    }

    /**
     * The five-second gate is recorded as soon as it passes, before the per-user checks, so a call
     * refused by the refresh cap still restarts the five-second window. The method returns true
     * when no widget number is stored, when the cap is disabled, when no log row exists (one is
     * created), when the logged time is in the future (the log is deleted), or when the window has
     * expired (it is reset).
     */
    protected synchronized boolean isNetworkTime() {
        CsLog.logDebug("KTCS", "WidgetProvider isNetworkTime");
        boolean isReturn = false;


        long oldLong = PrefStore.peekInstance().getWidgetRefreshTime();
        long currentLong = System.currentTimeMillis();

        // A first call, with no stored time, passes as long as the stored default is far enough in
        // the past.
        if ((currentLong - oldLong) > 5000) {
            PrefStore.peekInstance().setWidgetRefreshTime(currentLong);
            String userNum = PrefStore.peekInstance().getWidgetNumber();
            if (StringUtil.isEmpty(userNum)) { //미로그인 상태 (네트워크 타러 가게 함)
                isReturn = true;
            } else {

                // 새로고침 제한 사용 여부
                if (PrefStore.peekInstance().isWidgetRefreshLimited()) {
                    //refresh 저장된 시간 가져오기
                    long latestLong = 0;
                    try {
                        // If this query throws, latestLong stays 0 and the code takes the
                        // no-record branch, which inserts a new row.
                        latestLong = LocalDbManager.getInstance().selectLatestId(userNum);
                    } catch (DataException e) {
                        CsLog.logException("KTCS",
                                "WidgetProvider isNetworkTime accessFailError ERROR = ", e);
                        e.printStackTrace();
                    }

                    if (latestLong != 0) {
                        // 기존 시간이 있는 경우
                        // 제한 시간(분) 비교
                        int limitTime = PrefStore.peekInstance().getWidgetRefreshLimitMinute();
                        // Minutes are converted to milliseconds. For example, 120 minutes gives
                        // 120 * 60 * 1000 = 7200000.
                        long mLimitTime = limitTime * 60 * 1000;

                        // A logged time later than now, such as after the device clock moves
                        // backwards, clears the user's log and allows the refresh.
                        if (currentLong < latestLong) {
                            // 기존 저장된 시간이 현재보다 미래 시점
                            // 날짜 초기화
                            try {
                                LocalDbManager.getInstance().deleteUserLog(userNum);
                            } catch (DataException e) {
                                CsLog.logException("KTCS",
                                        "WidgetProvider isNetworkTime accessFailError 저장된 시간이 현재보다 미래 시점이면 초기화 ERROR = ",
                                        e);
                                e.printStackTrace();
                            }
                            // 네트워크 호출
                            isReturn = true;
                        } else {

                            // 현재 시간이 기존 시간보다 큰 경우
                            long gapTime = currentLong - latestLong;
                            // A gap exactly equal to the limit still counts as inside the window.
                            if (gapTime <= mLimitTime) { // 제한 시간 안밖 체크

                                // 제한 시간 안
                                //refresh 로그 count 가져오기
                                try {
                                    refreshCount = LocalDbManager.getInstance().selectUserLogCount(userNum);
                                } catch (DataException e) {
                                    CsLog.logException("KTCS",
                                            "WidgetProvider isNetworkTime accessFailError 기존 시간 2시간 안 ERROR = ",
                                            e);
                                    e.printStackTrace();
                                }
                                // Up to 19 logged entries inside the window allow a refresh. At 20
                                // or more the limit screen is shown and this method returns false.
                                if (refreshCount < 20) { // 20개 미만일 때는 네트워크 타러 가게한다.
                                    isReturn = true;
                                }
                                //새로고침 횟수를 초과한 경우
                                else {

                                    //에러 화면 노출 (가이드)
                                    Intent send = new Intent("com.jalrolix.cs.WIDGET_UPDATE_VIEW");
                                    // This broadcast carries only the dto, with no "state" extra.
                                    // The receiving onReceive logs the missing state and keeps
                                    // ERROR_REFRESH_LIMIT from the parcel.
                                    widgetDto.state = WidgetState.ERROR_REFRESH_LIMIT;

                                    widgetDto.returnMessage = PrefStore.peekInstance().getWidgetRefreshLimitText();
                                    widgetDto.returnUrl = PrefStore.peekInstance().getWidgetRefreshLimitBttnTxtAlt();
                                    widgetDto.btnTxt = PrefStore.peekInstance().getWidgetRefreshLimitBttnTxt();

                                    send.putExtra("TEST", (Parcelable) widgetDto);
                                    context.sendBroadcast(send, "com.jalrolix.cs.CS_INTENT_PERMISSION");

                                    // 잠시 후 메인 화면으로 복귀
                                    setBackAlarm();

                                }
                            } else {
                                // 제한 시간 밖
                                // 현재 시간으로 수정, 실패 횟수 0 으로 초기화
                                // 네트워크 호출
                                try {
                                    // The window restarts at currentLong and the fail count goes
                                    // back to 0. If the update fails, the refresh is still
                                    // allowed.
                                    LocalDbManager.getInstance().updateUpdateDate(userNum, currentLong);
                                    LocalDbManager.getInstance().updateFailCount(userNum, 0);
                                } catch (DataException e) {
                                    CsLog.logException("KTCS",
                                            "WidgetProvider isNetworkTime accessFailError 2시간 이상 지났음 ERROR = ",
                                            e);
                                    e.printStackTrace();
                                }
                                isReturn = true;
                            }
                        }
                    } else {
                        // 기존 시간이 없으면, 새로 만들고
                        long currentTime = System.currentTimeMillis();
                        // Times are stored as decimal millisecond strings, and createDate and
                        // updateDate start equal. If the insert fails, the method still returns
                        // true.
                        String timeStr = String.valueOf(currentTime);

                        UserLogRecord owner = new UserLogRecord();
                        owner.userNum = userNum;
                        owner.failCount = "0";
                        owner.createDate = timeStr;
                        owner.updateDate = timeStr;

                        try {
                            LocalDbManager.getInstance().insertUserLog(owner);
                        } catch (DataException e) {
                            CsLog.logException("KTCS",
                                    "WidgetProvider isNetworkTime accessFailError 저장된 시간 없으면 true ERROR = ",
                                    e);
                            e.printStackTrace();
                        }
                        // 네트워크 호출
                        isReturn = true;
                    }
                } else { // 새로고침 제한 미사용
                    isReturn = true;
                }

            }
        }
        return isReturn;
    }

    // 공통 - 저장된 정보 불러오기
    public void getSavedData() {
        // Overwrites the general, R and wibro usage fields of widgetDto with the PrefStore cache,
        // replacing anything the received parcel carried. It needs widgetDto to be non-null.
        CsLog.logDebug("KTCS", "WidgetProvider getSavedData");

        // 정보 갱신
        widgetDto.feeDivision = PrefStore.peekInstance().getWidgetFeeType();

        widgetDto.getAmountGenUsed().vocLimit = PrefStore.peekInstance().getWidgetGeneralVocLimit();
        widgetDto.getAmountGenUsed().smsLimit = PrefStore.peekInstance().getWidgetGeneralSmsLimit();
        widgetDto.getAmountGenUsed().dataLimit = PrefStore.peekInstance().getWidgetGeneralDataLimit();

        widgetDto.getAmountGenUsed().vocUse = PrefStore.peekInstance().getWidgetGeneralVocUse();
        widgetDto.getAmountGenUsed().smsUse = PrefStore.peekInstance().getWidgetGeneralSmsUse();
        widgetDto.getAmountGenUsed().dataUse = PrefStore.peekInstance().getWidgetGeneralDataUse();

        widgetDto.getAmountGenUsed().vocRemain = PrefStore.peekInstance().getWidgetGeneralVocRemain();
        widgetDto.getAmountGenUsed().smsRemain = PrefStore.peekInstance().getWidgetGeneralSmsRemain();
        widgetDto.getAmountGenUsed().dataRemain = PrefStore.peekInstance().getWidgetGeneralDataRemain();

        widgetDto.getAmountGenUsed().dataUseUnit = PrefStore.peekInstance().getWidgetGeneralDataUseUnit();

        widgetDto.getAmountGenUsed().vocPct = PrefStore.peekInstance().getWidgetGeneralVocPct();
        widgetDto.getAmountGenUsed().smsPct = PrefStore.peekInstance().getWidgetGeneralSmsPct();
        widgetDto.getAmountGenUsed().dataPct = PrefStore.peekInstance().getWidgetGeneralDataPct();

        widgetDto.getAmountGenUsed().vocTotal = PrefStore.peekInstance().getWidgetGeneralVocTotal();
        widgetDto.getAmountGenUsed().smsTotal = PrefStore.peekInstance().getWidgetGeneralSmsTotal();
        widgetDto.getAmountGenUsed().dataTotal = PrefStore.peekInstance().getWidgetGeneralDataTotal();

        widgetDto.getAmountGenUsed().dataChargeYn = PrefStore.peekInstance().getWidgetGeneralDataChargeYn();
        widgetDto.getAmountGenUsed().dataChargeLink = PrefStore.peekInstance().getWidgetGeneralDataChargeLink();

        widgetDto.getAmountEggUsed().baseR = PrefStore.peekInstance().getWidgetRBaseR();
        widgetDto.getAmountEggUsed().dataR = PrefStore.peekInstance().getWidgetRDataR();
        widgetDto.getAmountEggUsed().smsR = PrefStore.peekInstance().getWidgetRSmsR();

        widgetDto.getAmountWibroUsed().dataPct = PrefStore.peekInstance().getWidgetWibroDataPct();
        widgetDto.getAmountWibroUsed().dataUnit = PrefStore.peekInstance().getWidgetWibroDataUnit();

        widgetDto.getAmountWibroUsed().dataTotal = PrefStore.peekInstance().getWidgetWibroDataTotal();
        widgetDto.getAmountWibroUsed().dataUse = PrefStore.peekInstance().getWidgetWibroDataUse();
        widgetDto.getAmountWibroUsed().dataRemain = PrefStore.peekInstance().getWidgetWibroDataRemain();

    }

    public void updateWidgetBackground(Context context) {
        CsLog.logDebug("KTCS", "WidgetProvider updateWidgetBackground");
    }

    /**
     * Every call site in onReceive passes widgetDto.state, so the parameter and the field hold the
     * same value when this runs.
     */
    public void updateWidgetView(Context context, WidgetState state) {
        CsLog.logDebug("KTCS", "WidgetProvider updateWidgetView");
    }

    /**
     * Only logs. The redraw for an update request happens in onReceive's ACTION_APPWIDGET_UPDATE
     * branch, which runs after super.onReceive has called this method.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        CsLog.logDebug("KTCS", "WidgetProvider onUpdate");
    }
}

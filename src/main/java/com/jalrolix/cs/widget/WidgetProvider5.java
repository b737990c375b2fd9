/*
 * Draws and updates one kind of home-screen app widget from the usage and menu data in the
 * inherited widgetDto, tagging every broadcast it builds with WIDGET_TYPE 6. The main path is
 * updateWidgetView: for each placed widget it builds a fresh RemoteViews through buildViews (theme
 * from applyTheme, the four menu slots, then the layout for one WidgetState). bindMainData fills
 * in plan-specific figures and createGauge arc bitmaps, and bindClickIntents attaches click
 * PendingIntents before a full update is pushed. updateWidgetBackground and updateMenuImage
 * instead send partial updates that only restyle the views or swap an icon. Every PendingIntent
 * here is a broadcast back to this same class; onReceive passes these to the base class and
 * records a tracking event per action.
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
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.jalrolix.cs.R;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.manager.dto.WidgetMenuDto;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.DisplayUtil;
import com.jalrolix.cs.util.FileUtil;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.StringUtil;
import com.jalrolix.cs.util.TrackingHelper;
import com.jalrolix.cs.widget.download.WidgetImageDownloader;

import java.io.File;

public class WidgetProvider5 extends WidgetProvider {
    /**
     * Icon ImageView ids for menu slots 1 to 4; a 1-based slot number n maps to index n-1, as in
     * updateMenuImage and buildViews.
     */
    private static final int[] menuIconIds = { R.id.widgetMenuIcon1, R.id.widgetMenuIcon2, R.id.widgetMenuIcon3, R.id.widgetMenuIcon4 };
    /**
     * Clickable layout ids for the menu slots; the array length caps how many menu entries
     * bindClickIntents wires, so list entries beyond the fourth get no handler.
     */
    private int[] menuLayoutIds = { R.id.widgetMenuLayout1, R.id.widgetMenuLayout2, R.id.widgetMenuLayout3, R.id.widgetMenuLayout4 };
    /**
     * Colours for the empty track, the filled arc and the marker lines; createGauge copies them
     * into fresh Paints on each call.
     */
    private int trackColor = -3750202, usedColor = -641483, needleColor = -1;
    /**
     * The paints, arc bounds and sizes are reassigned on every createGauge call and read only
     * inside it, so they carry nothing from one gauge to the next.
     */
    private Paint trackPaint, usedPaint, needlePaint;
    private RectF arcBounds = new RectF();
    private int arcStrokeWidth, needleStrokeWidth, gaugeSize;

    /**
     * Returns a new square bitmap showing a percentage as an arc: a 212-degree track from 164
     * degrees, a filled arc over the same start, and a small V-shaped marker at the end of the
     * fill. Canvas angles run clockwise from three o'clock. width arrives as a percentage (callers
     * pass dataPct, vocPct or smsPct). Sizes are recomputed from dp on each call, so every gauge
     * bindMainData sets is a separate bitmap.
     */
    private Bitmap createGauge(int width) {
        this.gaugeSize = DisplayUtil.dpToPx(62.0F);
        this.arcStrokeWidth = DisplayUtil.dpToPx(6.0F);
        this.needleStrokeWidth = DisplayUtil.dpToPx(1.0F);
        // ARGB_8888 keeps an alpha channel, so pixels outside the drawn arcs stay transparent over
        // the widget background.
        Bitmap gaugeBitmap = Bitmap.createBitmap(gaugeSize, gaugeSize, Bitmap.Config.ARGB_8888);
        Canvas gaugeCanvas = new Canvas(gaugeBitmap);

        // The stroke is centred on the path, so the arc is inset by half the stroke plus one pixel
        // to keep it from being clipped at the bitmap edge; for an 18 px stroke this gives a 10 px
        // inset on every side.
        int margin = arcStrokeWidth / 2 + 1;
        arcBounds = new RectF(margin, margin, gaugeSize - margin, gaugeSize - margin);

        //미사용량 그래프
        usedPaint = new Paint();
        usedPaint.setColor(this.usedColor);
        usedPaint.setAntiAlias(true);
        usedPaint.setFilterBitmap(true);
        usedPaint.setStyle(Paint.Style.STROKE);
        usedPaint.setStrokeWidth(arcStrokeWidth);
        // Round caps extend each arc end by half the stroke width past its sweep angle, giving
        // rounded ends on both track and fill.
        usedPaint.setStrokeCap(Paint.Cap.ROUND);

        //배경 그래프
        trackPaint = new Paint();
        trackPaint.setColor(this.trackColor);
        trackPaint.setAntiAlias(true);
        trackPaint.setFilterBitmap(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(arcStrokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        //중심 바늘 Dividing Line
        needlePaint = new Paint();
        needlePaint.setColor(this.needleColor);
        needlePaint.setAntiAlias(true);
        needlePaint.setFilterBitmap(true);
        needlePaint.setStyle(Paint.Style.STROKE);
        // The marker uses a much thinner stroke than the arcs, so it reads as a line drawn over
        // them.
        needlePaint.setStrokeWidth(needleStrokeWidth);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);

        //배경 그래프 추가
        gaugeCanvas.drawArc(arcBounds, 164, 212, false, trackPaint);

        //데이터 사용량 그래프 추가
        if(width != 0){
            // Converts the percentage to a sweep with integer arithmetic: 50 gives 106 degrees,
            // and 33 gives 6996/100 = 69 after truncation. The parameter is overwritten here, so
            // from this point width holds degrees, which the marker angles below rely on.
            width = (212 * width) / 100;
            gaugeCanvas.drawArc(arcBounds, 164, width, false, usedPaint);
        }else{
            // For 0 percent the fill has zero sweep and width stays 0, which places the marker
            // below at the start of the track.
            gaugeCanvas.drawArc(arcBounds, 0, 0, false, usedPaint);
        }

        //중심에 바늘모양 Dividing Line 표시 (중심 좌표는 정수 나눗셈)
        final float center_x = (int) (arcBounds.right + arcBounds.left) / 2;
        // This is also built from left and right; since the bitmap is square with equal margins,
        // top plus bottom is the same sum, so center_y equals center_x.
        final float center_y = (int) (arcBounds.right + arcBounds.left) / 2;
        // These are fractions of gaugeSize: 0.445 of 62dp is about 27.6dp, close to the arc's own
        // radius of 31dp minus the margin, and the gaps move the marker ends about 1.9dp outward
        // and inward.
        float in_gap = 0.03f;
        float out_gap = 0.03f;
        float radius = 0.445f;

        // Outer stroke of the marker. The point (-r·cos a, -r·sin a) lies at canvas angle a+180,
        // so the shared tip at a = width-15 sits at width+165, one degree past the fill's end at
        // 164+width. The other end sits 5 degrees back, at width+160, and out_gap further out.
        // Example: at 50 percent the sweep is 106, the fill ends at 270 (straight up) and the tip
        // is at 271. The angles use 3.14 for pi.
        gaugeCanvas.drawLine(
                center_x + (float)(-((radius)*gaugeSize) * Math.cos((width-15) * 3.14 / 180))
                , center_y + (float)(-((radius)*gaugeSize) * Math.sin((width-15) * 3.14 / 180))
                , center_x + (float)(-((radius+out_gap)*gaugeSize) * Math.cos((width-20) * 3.14 / 180))
                ,center_y + (float)(-((radius+out_gap)*gaugeSize) * Math.sin((width-20) * 3.14 / 180))
                ,needlePaint);

        // Inner stroke: it shares the tip and ends in_gap inside the radius, so the two lines form
        // a V around the fill's end.
        gaugeCanvas.drawLine(
                center_x + (float)(-((radius)*gaugeSize) * Math.cos((width-15) * 3.14 / 180))
                , center_y + (float)(-((radius)*gaugeSize) * Math.sin((width-15) * 3.14 / 180))
                , center_x + (float)(-((radius-in_gap)*gaugeSize) * Math.cos((width-20) * 3.14 / 180))
                ,center_y + (float)(-((radius-in_gap)*gaugeSize) * Math.sin((width-20) * 3.14 / 180))
                ,needlePaint);

        return gaugeBitmap;
    }

    /**
     * Applies the user's background and text-colour settings, read from PrefStore with argument 6,
     * to the given views and returns the same object, so a constructor call can be wrapped in it.
     * It only sets drawables and colours and never changes visibility or data, which lets
     * updateWidgetBackground send its result as a partial update.
     */
    private RemoteViews applyTheme(RemoteViews remoteHolder){
        //Theme 적용
        final PrefStore prefStore = PrefStore.peekInstance();
        // A stored background colour of 0 selects the dark drawables and white labels; any other
        // value selects the light set.
        final boolean isDarkTheme = prefStore.getWidgetBgColor(6) == 0;

        //Background 투명도 적용
        int sel = prefStore.getWidgetBgTransparency(6);
        // Transparency settings 1, 2 and 3 pick the 50, 25 and 0 variants; 0 or any other value
        // falls to the 100 variant.
        switch(sel) {
            case 1 : remoteHolder.setImageViewResource(R.id.widgetBackground, isDarkTheme ? R.drawable.widget_3x1bg_b50 :  R.drawable.widget_3x1bg_w50); break;
            case 2 : remoteHolder.setImageViewResource(R.id.widgetBackground, isDarkTheme ? R.drawable.widget_3x1bg_b25 :  R.drawable.widget_3x1bg_w25); break;
            case 3 : remoteHolder.setImageViewResource(R.id.widgetBackground, isDarkTheme ? R.drawable.widget_3x1bg_b0 :   R.drawable.widget_3x1bg_w0);  break;
            default: remoteHolder.setImageViewResource(R.id.widgetBackground, isDarkTheme ? R.drawable.widget_3x1bg_b100 : R.drawable.widget_3x1bg_w100); break;
        }

        //글자색상 및 이미지색상
        int fontColor = prefStore.getWidgetFontColor(6);

        // The user-chosen font colour goes only to the large usage figures; units, totals, labels
        // and messages get fixed theme colours below.
        remoteHolder.setInt(R.id.widgetDataUse_normal, "setTextColor", fontColor);                 //잔여데이터량 사용시
        remoteHolder.setInt(R.id.widgetVocUse_normal, "setTextColor", fontColor);                    //잔여음성시간 사용시
        remoteHolder.setInt(R.id.widgetSmsUse_normal, "setTextColor", fontColor);                    //잔여SMS 사용시
        remoteHolder.setInt(R.id.widgetCommonUse_AL, "setTextColor", fontColor);                    //잔여기본료 사용시
        remoteHolder.setInt(R.id.widgetDataUse_AL, "setTextColor", fontColor);                    //잔여데이터량 사용시(단말기약정만기요금제)
        remoteHolder.setInt(R.id.widgetSmsUse_AL, "setTextColor", fontColor);                    //잔여SMS 사용시(단말기약정만기요금제)
        remoteHolder.setInt(R.id.widgetDataUse_Wibro, "setTextColor", fontColor);                    //잔여공유기 데이덤량 사용시

        // Both branches colour the same set of ids. The dark branch makes all of them white; the
        // light branch uses slate grey, with separate colours for the menu labels and the three
        // message texts.
        if(isDarkTheme) {
            remoteHolder.setInt(R.id.widgetLimit01_normal, "setTextColor", colorWhite);                        //가능용량 단위
            remoteHolder.setInt(R.id.widgetDataUnit_normal, "setTextColor", colorWhite);                        //가능용량 단위
            remoteHolder.setInt(R.id.widgetData_normal, "setTextColor", colorWhite);                            //가능용량 텍스트
            remoteHolder.setInt(R.id.widgetDataTotal_normal, "setTextColor", colorWhite);                       //전체데이터용량
            remoteHolder.setInt(R.id.widgetDataTotalUnit_normal, "setTextColor", colorWhite);                   //전체데이터용량 단위
            remoteHolder.setInt(R.id.widgetLimit02_normal, "setTextColor", colorWhite);                         //가능음성시간 단위
            remoteHolder.setInt(R.id.widgetVocUseUnit_normal, "setTextColor", colorWhite);                    //음성시간 단위
            remoteHolder.setInt(R.id.widgetVoc_normal, "setTextColor", colorWhite);
            remoteHolder.setInt(R.id.widgetVocTotal_normal, "setTextColor", colorWhite);                        //전체음성시간
            remoteHolder.setInt(R.id.widgetVocTotalUnit_normal, "setTextColor", colorWhite);                    //전체음성시간 단위
            remoteHolder.setInt(R.id.widgetLimit03_normal, "setTextColor", colorWhite);                         //가능SMS 단위
            remoteHolder.setInt(R.id.widgetSmsUseUnit_normal, "setTextColor", colorWhite);                    //SMS 단위
            remoteHolder.setInt(R.id.widgetSms_normal, "setTextColor", colorWhite);                             //가능SMS 텍스트
            remoteHolder.setInt(R.id.widgetSmsTotal_normal, "setTextColor", colorWhite);                        //전체SMS
            remoteHolder.setInt(R.id.widgetSmsTotalUnit_normal, "setTextColor", colorWhite);                    //전체SMS 단위
            remoteHolder.setInt(R.id.widgetCommon_AL, "setTextColor", colorWhite);                              //가능기본료
            remoteHolder.setInt(R.id.widgetCommonUnit_AL, "setTextColor", colorWhite);                         //가능기본료 단위
            remoteHolder.setInt(R.id.widgetData_AL, "setTextColor", colorWhite);                                //가능데이터량(단말기약정만기요금제)
            remoteHolder.setInt(R.id.widgetDataUnit_AL, "setTextColor", colorWhite);                            //가능데이터량 단위(단말기약정만기요금제)
            remoteHolder.setInt(R.id.widgetSms_AL, "setTextColor", colorWhite);                                 //가능SMS(단말기약정만기요금제)
            remoteHolder.setInt(R.id.widgetSmsUnit_AL, "setTextColor", colorWhite);                             //가능SMS 단위(단말기약정만기요금제)
            remoteHolder.setInt(R.id.widgetLimit01_Wibro, "setTextColor", colorWhite);
            remoteHolder.setInt(R.id.widgetDataUnit_Wibro, "setTextColor", colorWhite);
            remoteHolder.setInt(R.id.widgetData_Wibro, "setTextColor", colorWhite);
            remoteHolder.setInt(R.id.widgetDataTotal_Wibro, "setTextColor", colorWhite);
            remoteHolder.setInt(R.id.widgetDataTotalUnit_Wibro, "setTextColor", colorWhite);
            remoteHolder.setInt(R.id.widgetLoginMsg, "setTextColor", colorWhite);
            remoteHolder.setInt(R.id.widgetErrorMsg, "setTextColor", colorWhite);
            remoteHolder.setInt(R.id.widgetLoadingMsg, "setTextColor", colorWhite);



            remoteHolder.setInt(R.id.widgetMenuText1, "setTextColor", colorWhite);
            remoteHolder.setInt(R.id.widgetMenuText2, "setTextColor", colorWhite);
            remoteHolder.setInt(R.id.widgetMenuText3, "setTextColor", colorWhite);
            remoteHolder.setInt(R.id.widgetMenuText4, "setTextColor", colorWhite);
        } else {
            remoteHolder.setInt(R.id.widgetLimit01_normal, "setTextColor", colorSlateGray);                        //가능용량 단위
            remoteHolder.setInt(R.id.widgetData_normal, "setTextColor", colorSlateGray);                            //가능용량 텍스트
            remoteHolder.setInt(R.id.widgetDataTotal_normal, "setTextColor", colorSlateGray);                       //전체데이터용량
            remoteHolder.setInt(R.id.widgetDataTotalUnit_normal, "setTextColor", colorSlateGray);                   //전체데이터용량 단위

            remoteHolder.setInt(R.id.widgetLimit02_normal, "setTextColor", colorSlateGray);                         //가능음성시간 단위
            remoteHolder.setInt(R.id.widgetVoc_normal, "setTextColor", colorSlateGray);
            remoteHolder.setInt(R.id.widgetVocTotal_normal, "setTextColor", colorSlateGray);                        //전체음성시간
            remoteHolder.setInt(R.id.widgetVocTotalUnit_normal, "setTextColor", colorSlateGray);                    //전체음성시간 단위

            remoteHolder.setInt(R.id.widgetLimit03_normal, "setTextColor", colorSlateGray);                         //가능SMS 단위
            remoteHolder.setInt(R.id.widgetSms_normal, "setTextColor", colorSlateGray);                             //가능SMS 텍스트
            remoteHolder.setInt(R.id.widgetSmsTotal_normal, "setTextColor", colorSlateGray);                        //전체SMS
            remoteHolder.setInt(R.id.widgetSmsTotalUnit_normal, "setTextColor", colorSlateGray);                    //전체SMS 단위

            remoteHolder.setInt(R.id.widgetDataUnit_normal, "setTextColor", colorSlateGray);                        //가능용량 단위
            remoteHolder.setInt(R.id.widgetVocUseUnit_normal, "setTextColor", colorSlateGray);                    //음성시간 단위
            remoteHolder.setInt(R.id.widgetSmsUseUnit_normal, "setTextColor", colorSlateGray);                    //SMS 단위

            remoteHolder.setInt(R.id.widgetCommon_AL, "setTextColor", colorSlateGray);                              //가능기본료
            remoteHolder.setInt(R.id.widgetCommonUnit_AL, "setTextColor", colorSlateGray);                         //가능기본료 단위
            remoteHolder.setInt(R.id.widgetData_AL, "setTextColor", colorSlateGray);                                //가능데이터량(단말기약정만기요금제)
            remoteHolder.setInt(R.id.widgetDataUnit_AL, "setTextColor", colorSlateGray);                            //가능데이터량 단위(단말기약정만기요금제)
            remoteHolder.setInt(R.id.widgetSms_AL, "setTextColor", colorSlateGray);                                 //가능SMS(단말기약정만기요금제)
            remoteHolder.setInt(R.id.widgetSmsUnit_AL, "setTextColor", colorSlateGray);                             //가능SMS 단위(단말기약정만기요금제)

            remoteHolder.setInt(R.id.widgetLimit01_Wibro, "setTextColor", colorSlateGray);
            remoteHolder.setInt(R.id.widgetDataUnit_Wibro, "setTextColor", colorSlateGray);
            remoteHolder.setInt(R.id.widgetData_Wibro, "setTextColor", colorSlateGray);
            remoteHolder.setInt(R.id.widgetDataTotal_Wibro, "setTextColor", colorSlateGray);
            remoteHolder.setInt(R.id.widgetDataTotalUnit_Wibro, "setTextColor", colorSlateGray);

            remoteHolder.setInt(R.id.widgetMenuText1, "setTextColor", colorDarkSlate);
            remoteHolder.setInt(R.id.widgetMenuText2, "setTextColor", colorDarkSlate);
            remoteHolder.setInt(R.id.widgetMenuText3, "setTextColor", colorDarkSlate);
            remoteHolder.setInt(R.id.widgetMenuText4, "setTextColor", colorDarkSlate);

            remoteHolder.setInt(R.id.widgetLoginMsg, "setTextColor", colorNavy);
            remoteHolder.setInt(R.id.widgetErrorMsg, "setTextColor", colorNavy);
            remoteHolder.setInt(R.id.widgetLoadingMsg, "setTextColor", colorNavy);
        }
        return remoteHolder;
    }

    /**
     * 지정한 메뉴의 이미지 파일을 위젯 아이콘에 반영한다.
     */
    private void updateMenuImage(Context ctx, int menuIndex){
        // Runs for every placed instance of this provider, and the icon file is read from disk
        // again for each one.
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(ctx);
        int[] ids = widgetManager.getAppWidgetIds(new ComponentName(ctx, getClass()));
        for (int i=0; i<ids.length; i++) {
            int id = ids[i] ;

            try {
                //Layout에 Icon 설정
                Bitmap bitmap = FileUtil.getFileBitmap(ctx, getMenuIconPath(ctx, menuIndex));
                RemoteViews remoteHolder = new RemoteViews(ctx.getPackageName(), R.layout.widget_type5);
                // menuIndex is 1-based; any value outside 1 to 4, such as the -1 default from
                // onReceive, throws here, and the catch logs it and moves on to the next widget
                // id.
                remoteHolder.setImageViewBitmap(menuIconIds[menuIndex-1], bitmap);

                //버전별 Layout 업데이트하기(Honeycomb 이상에서만 부분 업데이트를 한다.)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    widgetManager.updateAppWidget(id, remoteHolder);
                } else {
                    widgetManager.partiallyUpdateAppWidget(id, remoteHolder);
                }
            } catch(Exception e) {
                CsLog.logException("ExampleCS", "WidgetProvider5 updateImageView ERROR = " , e);
                e.printStackTrace();
            }
        }
    }
    /**
     * 지정한 메뉴 번호로부터 아이콘 이미지의 로컬 파일 경로를 생성한다.
     * @param path 메뉴 번호
     * @return 파일의 절대 경로
     */
    private String getMenuIconPath(Context ctx, int path) {
        // The file sits in the app's private files directory and is named widgetMenu plus the slot
        // number; slot 2 gives widgetMenu2.png.
        String filePath = ctx.getFileStreamPath("widgetMenu" + path + ".png").getAbsolutePath();
        CsLog.logInfo("ExampleCS", "WidgetProvider5 getFilePath = " + filePath);
        return filePath;
    }

    /**
     * 메뉴 아이콘 이미지 파일들이 모두 저장되어 있는지 확인한다.
     * @return 네 개의 아이콘 파일이 모두 있으면 true
     */
    private boolean hasMenuIcons(Context ctx) {
        boolean res = true;
        // Checks slots 1 to 4 without stopping at the first missing file; any one missing file
        // makes the result false.
        for(int i=1; i<5; i++) {
            File dest = new File(getMenuIconPath(ctx, i));
            if(!dest.exists()) res = false;
        }
        return res;
    }

    /**
     * Builds a complete RemoteViews for one state: theme first, then menu names and icons, then
     * every state and plan layout is hidden and only those the state calls for are shown. Menu
     * errors are caught and logged so the rest of the view is still built, but exceptions from
     * bindMainData are not caught here. States not listed in the switch leave every state layout
     * hidden.
     */
    private RemoteViews buildViews(Context ctx, WidgetState state){
        CsLog.logInfo("ExampleCS", "WidgetProvide5 buildViews state = " + state);

        //Theme 적용
        RemoteViews remoteHolder = applyTheme(new RemoteViews(ctx.getPackageName(), R.layout.widget_type5));

        try {
            // A non-empty list is read at indexes 0 to 3 unconditionally; a shorter list throws
            // IndexOutOfBoundsException into the catch below, keeping the names already set and
            // skipping icon handling.
            if(widgetDto.getMenuList() != null && widgetDto.getMenuList().size() > 0){
                remoteHolder.setTextViewText(R.id.widgetMenuText1, widgetDto.getMenuList().get(0).menuName);
                remoteHolder.setTextViewText(R.id.widgetMenuText2, widgetDto.getMenuList().get(1).menuName);
                remoteHolder.setTextViewText(R.id.widgetMenuText3, widgetDto.getMenuList().get(2).menuName);
                remoteHolder.setTextViewText(R.id.widgetMenuText4, widgetDto.getMenuList().get(3).menuName);

                //메뉴 버전이 바뀌었거나 아이콘 파일이 없으면 아이콘 이미지를 다시 받는다.
                boolean isLoad = true;
                // Icon loading is skipped entirely when the menu version equals this literal
                // (case-insensitive); a null menuVersion throws into the catch.
                String orgDataVer = "1.5";
                String savedMenuVersion = PrefStore.peekInstance().getWidgetMenuVer();
                String newVer = widgetDto.menuVersion;
                if(newVer.equalsIgnoreCase(orgDataVer)){
                    isLoad = false;
                }else if(!StringUtil.isEmpty(savedMenuVersion) && newVer.equalsIgnoreCase(savedMenuVersion)){
                    if(hasMenuIcons(ctx)){
                        for(int i=1; i<5; i++) remoteHolder.setImageViewBitmap(menuIconIds[i-1], FileUtil.getFileBitmap(ctx, getMenuIconPath(ctx, i)));
                        isLoad = false;
                    }
                }
                // Each download gets the icon URL and its slot as a string from "1" to "4", the
                // same slot numbering used by getMenuIconPath and MENU_INDEX; a slot with an empty
                // icon URL is skipped.
                if(isLoad){
                    // The version is saved before the downloads start, so later builds with the
                    // same version download again until hasMenuIcons finds all four files, and
                    // only then read them from disk.
                    PrefStore.peekInstance().setWidgetMenuVer(newVer);
                    //First Image 다운로드
                    if(!StringUtil.isEmpty(widgetDto.getMenuList().get(0).menuIcon)) new WidgetImageDownloader(ctx).execute(new String[] {widgetDto.getMenuList().get(0).menuIcon, "1"});
                    //Second Image 다운로드
                    if(!StringUtil.isEmpty(widgetDto.getMenuList().get(1).menuIcon)) new WidgetImageDownloader(ctx).execute(new String[] {widgetDto.getMenuList().get(1).menuIcon, "2"});
                    //Third Image 다운로드
                    if(!StringUtil.isEmpty(widgetDto.getMenuList().get(2).menuIcon)) new WidgetImageDownloader(ctx).execute(new String[] {widgetDto.getMenuList().get(2).menuIcon, "3"});
                    //Fourth Image 다운로드
                    if(!StringUtil.isEmpty(widgetDto.getMenuList().get(3).menuIcon)) new WidgetImageDownloader(ctx).execute(new String[] {widgetDto.getMenuList().get(3).menuIcon, "4"});
                }
            }
        } catch(Exception e){
            CsLog.logException("ExampleCS", "WidgetProvider5 buildViews menu ERROR = " , e);
        }

        // Every state layout, the main layout and the three data-charge layouts start hidden, so
        // each switch case only has to turn on what it needs.
        remoteHolder.setViewVisibility(R.id.widgetErrorLayout, View.GONE);
        remoteHolder.setViewVisibility(R.id.widgetErrorLayout_NetworkError, View.GONE);
        remoteHolder.setViewVisibility(R.id.widgetLoadingLayout, View.GONE);
        remoteHolder.setViewVisibility(R.id.widgetLoginLayout, View.GONE);

        remoteHolder.setViewVisibility(R.id.widgetMainLayout, View.GONE);

        remoteHolder.setViewVisibility(R.id.widgetDataChargeLayout_normal, View.GONE);
        remoteHolder.setViewVisibility(R.id.widgetDataChargeLayout_AL, View.GONE);
        remoteHolder.setViewVisibility(R.id.widgetDataChargeLayout_Wibro, View.GONE);

        switch (state) {
            case LOADING:
                remoteHolder.setViewVisibility(R.id.widgetLoadingLayout, View.VISIBLE);
                break;
            case LOGOUT:
                remoteHolder.setViewVisibility(R.id.widgetLoginLayout, View.VISIBLE);
                break;
            // A network error shows the retry banner together with the main data, which
            // bindMainData then reads from saved values.
            case ERROR_NETWORK:
                remoteHolder.setViewVisibility(R.id.widgetErrorLayout_NetworkError, View.VISIBLE);
                bindMainData(remoteHolder, state);
                break;
            case MAIN:
                bindMainData(remoteHolder, state);
                break;
            // All five error states share one layout. An empty message falls back to the
            // network-error string, and that fallback is written back into widgetDto, so it
            // remains there for later builds.
            case ERROR:
            case ERROR_NO_MEMBERSHIP:
            case ERROR_SYSTEM_CHECK:
            case ERROR_TIME_OUT:
            case ERROR_REFRESH_LIMIT:
                remoteHolder.setViewVisibility(R.id.widgetErrorLayout, View.VISIBLE);
                if (TextUtils.isEmpty(widgetDto.returnMessage)) {
                    widgetDto.returnMessage =  ctx.getString(R.string.widget_network_error);
                }
                remoteHolder.setTextViewText(R.id.widgetErrorMsg, widgetDto.returnMessage);
                // With a return URL the error layout becomes a link broadcast (request code
                // 10026); without one it triggers a refresh. The stat extra is added only when
                // btnTxt is present, which affects the link tracking in onReceive.
                if (!TextUtils.isEmpty(widgetDto.returnUrl)) {
                    Intent intent = new Intent(ctx, WidgetProvider5.class);
                    intent.setAction("com.jalrolix.cs.WIDGET_START_LINK");
                    intent.putExtra("widgetMenuLink", true);
                    intent.putExtra("widgetMenuUrl", widgetDto.returnUrl);
                    intent.putExtra("widgetMenuOutlink", false);
                    intent.putExtra("widgetMenuCharging", false);
                    intent.putExtra("WIDGET_TYPE", 6);
                    if(!TextUtils.isEmpty(widgetDto.btnTxt)) intent.putExtra("stat", widgetDto.btnTxt);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 10026, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    remoteHolder.setOnClickPendingIntent(R.id.widgetErrorLayout, pendingIntent);
                } else {
                    Intent intent = new Intent(ctx, WidgetProvider5.class);
                    intent.setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH");
                    intent.putExtra("WIDGET_TYPE", 6);
                    // This uses the same request code and action as the refresh in
                    // bindClickIntents, and PendingIntent matching ignores extras and flags, so
                    // with FLAG_UPDATE_CURRENT both resolve to one PendingIntent.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 10066, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    remoteHolder.setOnClickPendingIntent(R.id.widgetErrorLayout, pendingIntent);
                }
                if (!TextUtils.isEmpty(widgetDto.btnTxt)) {
                    remoteHolder.setViewVisibility(R.id.widgetErrorBtn, View.VISIBLE);
                    remoteHolder.setTextViewText(R.id.widgetErrorBtnText, widgetDto.btnTxt);
                }
                else {
                    remoteHolder.setViewVisibility(R.id.widgetErrorBtn, View.GONE);
                }
                break;
            default:
                break;
        }
        return remoteHolder;
    }

    @Override
    public void updateWidgetBackground(Context ctx){
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx) ;
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds( new ComponentName(ctx, getClass()) ) ;
        for (int appWidgetId : appWidgetIds){
            // This applies only the theme and click handlers; no state layout or usage data is
            // bound. partiallyUpdateAppWidget merges them into the current view, so earlier
            // text is kept.
            RemoteViews widgetView = applyTheme(new RemoteViews(ctx.getPackageName(), R.layout.widget_type5));
            // The click handlers are sent again with the theme; since bindClickIntents reads the
            // menu list, a null list throws here before the partial update is sent.
            bindClickIntents(ctx, widgetView);
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, widgetView);
        }
    }

    /**
     * Attaches broadcast PendingIntents, each aimed back at this class and tagged WIDGET_TYPE 6,
     * to the fixed buttons and up to four menu slots. With FLAG_UPDATE_CURRENT, intents that share
     * a request code and action collapse into one PendingIntent whose extras are replaced. That is
     * why the refresh buttons can share 10066 while each menu slot gets its own code. There is no
     * try block, so a null menu list or menuLink throws to the caller before its widget update is
     * sent.
     */
    public void bindClickIntents(Context ctx, RemoteViews widgetView) {
        Intent intent;
        PendingIntent pendingIntent;

        //로그인
        intent = new Intent(ctx, WidgetProvider5.class);
        intent.setAction("com.jalrolix.cs.WIDGET_START_LOGIN");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("WIDGET_TYPE", 6);
        pendingIntent = PendingIntent.getBroadcast(ctx, 10016, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        widgetView.setOnClickPendingIntent(R.id.widgetLoginLayout, pendingIntent);
        //새로고침
        intent = new Intent(ctx, WidgetProvider5.class);
        intent.setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("WIDGET_TYPE", 6);
        pendingIntent = PendingIntent.getBroadcast(ctx, 10066, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        widgetView.setOnClickPendingIntent(R.id.widget_refresh_icon, pendingIntent);

        //네트워크 연결에 실패에 대한 재연결 이벤트 등록
        intent = new Intent(ctx, WidgetProvider5.class);
        intent.setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("WIDGET_TYPE", 6);
        pendingIntent = PendingIntent.getBroadcast(ctx, 10066, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        widgetView.setOnClickPendingIntent(R.id.widgetErrorLayout_NetworkError, pendingIntent);

        //환경설정
        intent = new Intent(ctx, WidgetProvider5.class);
        intent.setAction("com.jalrolix.cs.WIDGET_START_SETTING");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("WIDGET_TYPE", 6);
        pendingIntent = PendingIntent.getBroadcast(ctx, 10056, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        widgetView.setOnClickPendingIntent(R.id.widget_settings_icon, pendingIntent);

        //App실행
        intent = new Intent(ctx, WidgetProvider5.class);
        intent.setAction("com.jalrolix.cs.WIDGET_START_APP");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("WIDGET_TYPE", 6);
        pendingIntent = PendingIntent.getBroadcast(ctx, 10086, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        widgetView.setOnClickPendingIntent(R.id.widget_ktlogo_icon, pendingIntent);

        intent = new Intent(ctx, WidgetProvider5.class);
        // Tapping the main area sends WIDGET_REFRESH_GRAPH; it reuses request code 10066, but the
        // different action keeps it a separate PendingIntent from the refresh one.
        intent.setAction("com.jalrolix.cs.WIDGET_REFRESH_GRAPH");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("WIDGET_TYPE", 6);
        pendingIntent = PendingIntent.getBroadcast(ctx, 10066, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        widgetView.setOnClickPendingIntent(R.id.widgetMainLayout, pendingIntent);

        //데이터추가 이동
        intent = new Intent(ctx, WidgetProvider5.class);
        intent.setAction("com.jalrolix.cs.WIDGET_DATA_CHARGE");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("WIDGET_TYPE", 6);
        // One PendingIntent serves the charge layouts of all three plan types.
        pendingIntent = PendingIntent.getBroadcast(ctx, 10096, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        widgetView.setOnClickPendingIntent(R.id.widgetDataChargeLayout_normal, pendingIntent);
        widgetView.setOnClickPendingIntent(R.id.widgetDataChargeLayout_AL, pendingIntent);
        widgetView.setOnClickPendingIntent(R.id.widgetDataChargeLayout_Wibro, pendingIntent);

        //Menu Action 설정
        int menuSize = widgetDto.getMenuList().size();
        // A list of 6 entries wires slots 1 to 4; a list of 2 wires slots 1 and 2 and sets no
        // handler on slots 3 and 4.
        int maxMenu = (menuSize>menuLayoutIds.length) ? menuLayoutIds.length : menuSize;
        for(int i=0; i<maxMenu; i++){
            String menuLink = widgetDto.getMenuList().get(i).menuLink;
            // Only this exact link value (compared ignoring case) opens the barcode action; every
            // other link goes through the generic link broadcast.
            if(menuLink.equalsIgnoreCase("ollehMembershipBarcode")){	//멤버십 바코드
                intent = new Intent(ctx, WidgetProvider5.class);
                intent.setAction("com.jalrolix.cs.WIDGET_START_BARCODE");
                intent.putExtra("WIDGET_TYPE", 6);
                // Request codes 10046 to 10049 keep each slot's PendingIntent distinct, because
                // the link intents share one action and differ only in extras, which
                // FLAG_UPDATE_CURRENT would otherwise overwrite.
                pendingIntent = PendingIntent.getBroadcast(ctx, i+10046, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                widgetView.setOnClickPendingIntent(menuLayoutIds[i], pendingIntent);
            }else{
                //메뉴 링크로 연결
                boolean menuOutlink = widgetDto.getMenuList().get(i).isOutlink;
                boolean menuCharging = widgetDto.getMenuList().get(i).isCharging;
                intent = new Intent(ctx, WidgetProvider5.class);
                intent.setAction("com.jalrolix.cs.WIDGET_START_LINK");
                intent.putExtra("WIDGET_TYPE", 6);
                intent.putExtra("widgetMenuLink", true);
                intent.putExtra("widgetMenuUrl", menuLink);
                intent.putExtra("widgetMenuOutlink", menuOutlink);
                intent.putExtra("widgetMenuCharging", menuCharging);
                // stat carries the menu name, which onReceive uses, with spaces removed, as the
                // tracking label.
                intent.putExtra("stat", widgetDto.getMenuList().get(i).menuName);
                pendingIntent = PendingIntent.getBroadcast(ctx, i+10046, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                widgetView.setOnClickPendingIntent(menuLayoutIds[i], pendingIntent);
            }
        }
    }

    /**
     * Shows the main layout and, for a known feeDivision, exactly one plan sub-layout, then fills
     * its texts and gauges from widgetDto. For a value outside GENER, RSMSY, RSMSN, YTEEN and
     * WIBRO no sub-layout visibility is set, and a null feeDivision throws to the caller.
     */
    public void bindMainData(RemoteViews widgetView, WidgetState state) {
        CsLog.logDebug("ExampleCS", "WidgetProvider5 SetMainData state = " + state);
        //결과에 따라서
        widgetView.setViewVisibility(R.id.widgetMainLayout, View.VISIBLE);

        if(state == WidgetState.ERROR_NETWORK){
            //Network Error시 저장된 값을 읽어온다.
            getSavedData();
        }

        //1.일반요금제
        //feeDivision에 따라서 일반, AL을 구분하여 충전권 안내표시및 텍스트 적용
        if(widgetDto.feeDivision.equals("GENER")){
            //일반
            widgetView.setViewVisibility(R.id.widgetMainLayout_normal, View.VISIBLE);
            widgetView.setViewVisibility(R.id.widgetMainLayout_AL, View.GONE);
            widgetView.setViewVisibility(R.id.widgetMainLayout_Wibro, View.GONE);

            //Data Setting
            if(widgetDto.getAmountGenUsed().dataLimit){
                //텍스트 표시
                widgetView.setTextViewText (R.id.widgetDataUse_normal,  widgetDto.getAmountGenUsed().dataUse);
                widgetView.setViewVisibility(R.id.widgetDataUnit_normal, View.GONE);
                widgetView.setTextViewText (R.id.widgetDataTotal_normal,  widgetDto.getAmountGenUsed().dataUse);
                widgetView.setViewVisibility(R.id.widgetDataTotalUnit_normal, View.GONE);
                widgetView.setViewVisibility(R.id.widgetLimit01_normal, View.GONE);
                // This write changes widgetDto itself and must stay before the createGauge calls
                // below for the full gauge to appear.
                widgetDto.getAmountGenUsed().dataPct = 100;
            } else {
                //텍스트 표시
                widgetView.setTextViewText (R.id.widgetDataUse_normal,  widgetDto.getAmountGenUsed().dataRemain);
                widgetView.setTextViewText (R.id.widgetDataUnit_normal,  widgetDto.getAmountGenUsed().dataUseUnit);
                widgetView.setViewVisibility(R.id.widgetDataUnit_normal, View.VISIBLE);
                widgetView.setTextViewText (R.id.widgetDataTotal_normal,  widgetDto.getAmountGenUsed().dataTotal);
                widgetView.setTextViewText (R.id.widgetDataTotalUnit_normal,  widgetDto.getAmountGenUsed().dataUseUnit);
                widgetView.setViewVisibility(R.id.widgetDataTotalUnit_normal, View.VISIBLE);
                widgetView.setViewVisibility(R.id.widgetLimit01_normal, View.VISIBLE);

            }

            //Voice Setting
            if(widgetDto.getAmountGenUsed().vocLimit){
                //텍스트 표시
                widgetView.setTextViewText (R.id.widgetVocUse_normal,  widgetDto.getAmountGenUsed().vocUse);
                widgetView.setViewVisibility(R.id.widgetVocUseUnit_normal, View.GONE);
                widgetView.setTextViewText (R.id.widgetVocTotal_normal,  widgetDto.getAmountGenUsed().vocUse);
                widgetView.setViewVisibility(R.id.widgetVocTotalUnit_normal, View.GONE);
                widgetView.setViewVisibility(R.id.widgetLimit02_normal, View.GONE);
                widgetDto.getAmountGenUsed().vocPct = 100;
            } else {
                //텍스트 표시
                widgetView.setTextViewText (R.id.widgetVocUse_normal,  widgetDto.getAmountGenUsed().vocRemain);
                widgetView.setViewVisibility(R.id.widgetVocUseUnit_normal, View.VISIBLE);
                widgetView.setTextViewText (R.id.widgetVocTotal_normal,  widgetDto.getAmountGenUsed().vocTotal);
                widgetView.setViewVisibility(R.id.widgetVocTotalUnit_normal, View.VISIBLE);
                widgetView.setViewVisibility(R.id.widgetLimit02_normal, View.VISIBLE);
            }

            //SMS Setting
            if(widgetDto.getAmountGenUsed().smsLimit){
                //텍스트 표시
                widgetView.setTextViewText (R.id.widgetSmsUse_normal,  widgetDto.getAmountGenUsed().smsUse);
                widgetView.setViewVisibility(R.id.widgetSmsUseUnit_normal, View.GONE);
                widgetView.setTextViewText (R.id.widgetSmsTotal_normal,  widgetDto.getAmountGenUsed().smsUse);
                widgetView.setViewVisibility(R.id.widgetSmsTotalUnit_normal, View.GONE);
                widgetView.setViewVisibility(R.id.widgetLimit03_normal, View.GONE);
                widgetDto.getAmountGenUsed().smsPct = 100;
            } else {
                //텍스트 표시
                widgetView.setTextViewText (R.id.widgetSmsUse_normal,  widgetDto.getAmountGenUsed().smsRemain);
                widgetView.setViewVisibility(R.id.widgetSmsUseUnit_normal, View.VISIBLE);
                widgetView.setTextViewText (R.id.widgetSmsTotal_normal,  widgetDto.getAmountGenUsed().smsTotal);
                widgetView.setViewVisibility(R.id.widgetSmsTotalUnit_normal, View.VISIBLE);
                widgetView.setViewVisibility(R.id.widgetLimit03_normal, View.VISIBLE);
            }

            //데이터충전권 유무
            if(widgetDto.getAmountGenUsed().dataChargeYn){
                //충전권 사용가능시
                widgetView.setViewVisibility(R.id.widgetDataChargeLayout_normal, View.VISIBLE);
                widgetView.setViewVisibility(R.id.widgetDataText_normal, View.GONE);
            } else {
                widgetView.setViewVisibility(R.id.widgetDataChargeLayout_normal, View.GONE);
                widgetView.setViewVisibility(R.id.widgetDataText_normal, View.VISIBLE);
            }

            // Each call draws a new bitmap; a dataPct of 40, for example, fills 212*40/100 = 84 of
            // the 212 degrees.
            widgetView.setImageViewBitmap(R.id.widgetProgressData_normal, createGauge(widgetDto.getAmountGenUsed().dataPct));
            widgetView.setImageViewBitmap(R.id.widgetProgressVoc_normal, createGauge(widgetDto.getAmountGenUsed().vocPct));
            widgetView.setImageViewBitmap(R.id.widgetProgressSms_normal, createGauge(widgetDto.getAmountGenUsed().smsPct));
        }

        //2.AL요금제
        else if(widgetDto.feeDivision.equals("RSMSY")
                || widgetDto.feeDivision.equals("RSMSN")
                || widgetDto.feeDivision.equals("YTEEN")){

            //단말기약정만기요금제 UI 표시
            widgetView.setViewVisibility(R.id.widgetMainLayout_normal, View.GONE);
            widgetView.setViewVisibility(R.id.widgetMainLayout_AL, View.VISIBLE);
            widgetView.setViewVisibility(R.id.widgetMainLayout_Wibro, View.GONE);

            //SMS모듈 유무
            if(widgetDto.feeDivision.equals("RSMSY") || widgetDto.feeDivision.equals("YTEEN")){
                widgetView.setViewVisibility(R.id.widgetSmsLayout_AL, View.VISIBLE);
            } else if(widgetDto.feeDivision.equals("RSMSN")){
                widgetView.setViewVisibility(R.id.widgetSmsLayout_AL, View.GONE);
            }

            // The AL amounts are converted to strings and grouped by formatThousands; no gauge is
            // drawn for this plan.
            widgetView.setTextViewText(R.id.widgetCommonUse_AL, StringUtil.formatThousands(String.valueOf(widgetDto.getAmountEggUsed().baseR)));
            widgetView.setTextViewText(R.id.widgetDataUse_AL, StringUtil.formatThousands(String.valueOf(widgetDto.getAmountEggUsed().dataR)));
            widgetView.setTextViewText(R.id.widgetSmsUse_AL, StringUtil.formatThousands(String.valueOf(widgetDto.getAmountEggUsed().smsR)));
        }

        //3.Wibro요금제
        else if(widgetDto.feeDivision.equals("WIBRO")){
            widgetView.setViewVisibility(R.id.widgetMainLayout_normal, View.GONE);
            widgetView.setViewVisibility(R.id.widgetMainLayout_AL, View.GONE);
            widgetView.setViewVisibility(R.id.widgetMainLayout_Wibro, View.VISIBLE);

            // This plan has only a data figure, and the same dataUnit labels both the remaining
            // amount and the total.
            widgetView.setTextViewText(R.id.widgetDataUse_Wibro, widgetDto.getAmountWibroUsed().dataRemain);
            widgetView.setTextViewText(R.id.widgetDataUnit_Wibro, widgetDto.getAmountWibroUsed().dataUnit);
            widgetView.setViewVisibility(R.id.widgetDataUnit_Wibro, View.VISIBLE);
            widgetView.setTextViewText(R.id.widgetDataTotal_Wibro, widgetDto.getAmountWibroUsed().dataTotal);
            widgetView.setTextViewText(R.id.widgetDataTotalUnit_Wibro, widgetDto.getAmountWibroUsed().dataUnit);
            widgetView.setViewVisibility(R.id.widgetDataTotalUnit_Wibro, View.VISIBLE);
            widgetView.setViewVisibility(R.id.widgetLimit01_Wibro, View.VISIBLE);
            widgetView.setImageViewBitmap(R.id.widgetProgressData_Wibro, createGauge(widgetDto.getAmountWibroUsed().dataPct));
        }
    }

    @Override
    public void updateWidgetView(Context ctx, WidgetState state) {
        state = checkState(ctx, state);
        CsLog.logInfo("ExampleCS", "WidgetProvider5 updateWidgetView state = " + state);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds( new ComponentName(ctx, getClass()) ) ;
        for (int appWidgetId : appWidgetIds){
            RemoteViews widgetView = buildViews(ctx, state);
            bindClickIntents(ctx, widgetView);
            appWidgetManager.updateAppWidget(appWidgetId, widgetView);
        }
    }

    //WIdget이 처음으로 생성된 경우
    @Override
    public void onEnabled(Context ctx) {
        super.onEnabled(ctx);
    }

    //모든 위젯이 삭제되었을 때.
    @Override
    public void onDisabled(Context ctx) {
        super.onDisabled(ctx);
    }

    @Override
    public void onUpdate(Context ctx, AppWidgetManager appWidgetManager, int[] appWidgetIds){
        super.onUpdate(ctx, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context ctx, Intent intent){
        CsLog.logInfo("ExampleCS", "WidgetProvider5 onReceive getAction = " + intent.getAction());
        try {
            if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_UPDATE_IMAGE")) {
                // Handled without the base class: only the named icon slot is refreshed, through a
                // partial update.
                updateMenuImage(ctx, intent.getIntExtra("MENU_INDEX", -1));
            } else if(intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED") || intent.getAction().equalsIgnoreCase("android.appwidget.action.APPWIDGET_ENABLED")) {
                //위젯이 추가되어졌을때와 핸드폰이 리부팅되었을때 처음 정보 읽어오기
                intent.putExtra("WIDGET_TYPE", 6);
                super.onReceive(ctx, intent);
            } else if(intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_UPDATE_VIEW")) {
                //화면갱신
                intent.putExtra("WIDGET_TYPE", 6);
                super.onReceive(ctx, intent);
            } else {
                //각 Action마다 분리되어 처리한다.
                //이 위젯(4x2)에 대한 요청인지 확인.
                int type = intent.getIntExtra("WIDGET_TYPE", -1);
                if(type == 6 || type == -1){
                    super.onReceive(ctx, intent);
                    // Tracking runs only after the base class returns; if that call throws, the
                    // outer catch skips tracking.
                    if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_UPDATE_FIRST")) {
                        //초기구동히 Tracking
                        TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2일반^최초구동", PackageUtil.getVersionName(ctx));
                    }else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_APP")) {
                        //앱 실행 Tracking
                        TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2일반^App실행", PackageUtil.getVersionName(ctx));
                    }else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_BARCODE")) {
                        //멤버십 카드 화면 Tracking
                        TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2일반^멤버십카드보기", PackageUtil.getVersionName(ctx));
                    }else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_SETTING")) {
                        //설정 화면
                        TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2일반^App설정", PackageUtil.getVersionName(ctx));
                    }else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_UPDATE_REFRESH")) {
                        //새로고침
                        TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2일반^새로고침", PackageUtil.getVersionName(ctx));
                    }else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_REFRESH_GRAPH")) {
                        //새로고침_그래프
                        TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2일반^새로고침_그래프", PackageUtil.getVersionName(ctx));
                    }else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_LOGIN")) {
                        //로그인
                        TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2일반^로그인", PackageUtil.getVersionName(ctx));
                    }else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_ERROR_REGISTER")) {
                        //핸드폰 등록(에러상태)
                        TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2일반^핸드폰등록", PackageUtil.getVersionName(ctx));
                    }else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_ERROR_JOIN")) {
                        //멤버십에 가입하기(멤버십 가입상태)
                        TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2일반^멤버십가입", PackageUtil.getVersionName(ctx));
                    }else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_DATA_CHARGE")) {
                        //데이터 충전
                        TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2일반^데이터충전", PackageUtil.getVersionName(ctx));
                    }else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_LINK")) {
                        //메뉴 링크
                        try {
                            // stat is absent when the error-layout link was built without btnTxt,
                            // so getStringExtra returns null and replace throws; the inner catch
                            // logs it and only this tracking event is lost.
                            TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2일반^"+intent.getStringExtra("stat").replace(" ", ""), PackageUtil.getVersionName(ctx));
                        }catch (Exception e) {
                            CsLog.logException("ExampleCS", "WidgetProvider5 onReceive WIDGET_START_LINK ERROR = ", e);
                        }
                    }
                }
            }
        }catch(Exception e){
            CsLog.logException("ExampleCS", "WidgetProvider5 onReceive ERROR = ", e);
        }
    }
}

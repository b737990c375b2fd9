/*
 * Drives a home-screen app widget that shows a clock, the date and, depending on the plan type in
 * the inherited widgetDto, usage gauges or remaining amounts, along with loading, login and error
 * panels. onReceive sorts the incoming broadcasts. The minute alarm and TIME_TICK refresh only the
 * clock, through updateTimeView. Enable, update, view-refresh and boot actions go to the
 * superclass tagged with WIDGET_TYPE 5, screen on and off re-arm the alarm, and removing the last
 * instance cancels it. A full redraw runs updateWidgetView, which for each widget id chains
 * buildViews, applyThemeColors, updateClock, setMainData and bindClickIntents before pushing the
 * result. The alarm handles are static so any instance can cancel them, and the instance flag
 * timeOnly decides whether applyThemeColors paints the theme.
 */
package com.jalrolix.cs.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.DisplayUtil;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.StringUtil;
import com.jalrolix.cs.util.TrackingHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Every click target it sets up broadcasts back to this class, so one onReceive handles both
 * system events and the widget's own buttons.
 */
public class WidgetProvider4 extends WidgetProvider {

	/**
	 * Static, so it persists across provider instances within one process; together with
	 * intentFilter it keeps registerScreenReceiver from registering its receiver more than once.
	 */
	public static boolean receiverRegistered;
	
	/**
	 * Pixel sizes derived from dp inside createProgressBitmap on every call; they hold nothing
	 * useful before the first gauge is drawn.
	 */
	private int gaugeSize;
	private int strokeWidth;
	private int handWidth;
	
	/**
	 * Set only when registerScreenReceiver registers, so a non-null value means this instance has
	 * already registered.
	 */
	public IntentFilter intentFilter;
		
	/**
	 * Bounds of the gauge arc, replaced by createProgressBitmap before each draw.
	 */
	private RectF arcRect = new RectF();
	
  	/**
  	 * Paint and color pairs for the gauge's filled arc, its grey track and its needle mark; the
  	 * paints are rebuilt from these colors on every createProgressBitmap call, so a changed color
  	 * field shows on the next draw.
  	 */
  	private Paint progressPaint;
    private int progressColor = 0xFFF63635;
    
    private Paint trackPaint;  
    private int trackColor = 0xFFC6C6C6;  
    
    private Paint handPaint; 
    private int handColor = 0xFFFFFFFF;

    /**
     * Static, so an alarm armed by one provider instance can be cancelled by another; both are
     * null in a fresh process until registerAlarm or restoreAlarmIntent fills them.
     */
    private static AlarmManager alarmManager;
    private static PendingIntent alarmIntent;
    
    /**
     * Set true by onReceive for the minute alarm action, and false for every other action and by
     * updateTimeView; while it is true, applyThemeColors skips background, text colors and icons.
     */
    private boolean timeOnly = false;
    
    
    static {
    	receiverRegistered = false;
    }
            
    /**
     * Draws one gauge into a square ARGB_8888 bitmap for an ImageView: a 212-degree track, a
     * filled arc for progressValue as a percentage, and a small needle mark at the filled end.
     * Angles count clockwise from three o'clock, so the track starts at 164 degrees, just below
     * the left edge, runs over the top and ends at 376, or 16 degrees, just below the right edge.
     */
    private Bitmap createProgressBitmap(int progressValue) {

    	// The size fields are set here and nowhere else, so every draw recomputes them.
    	gaugeSize = DisplayUtil.dpToPx(62.0F);
    	strokeWidth = DisplayUtil.dpToPx(6.0F);
    	handWidth = DisplayUtil.dpToPx(1.0F);
    	
        Bitmap bitmap = Bitmap.createBitmap(gaugeSize, gaugeSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);                      
        
    	// The stroke is centred on the arc path, so the rect is inset by half the stroke plus one
    	// pixel to keep it inside the bitmap; with a 6 px stroke that is 4 px on each side.
    	int barMargin = strokeWidth / 2 + 1;
        
        arcRect = new RectF(barMargin, barMargin, gaugeSize- barMargin, gaugeSize- barMargin);
        
        // All three paints use round caps, which extend each arc or line end by half its stroke
        // width beyond the nominal sweep.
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
                
        handPaint = new Paint();            
        handPaint.setColor(handColor);
        handPaint.setAntiAlias(true);
        handPaint.setFilterBitmap(true);
        handPaint.setStyle(Paint.Style.STROKE);
        handPaint.setStrokeWidth(handWidth);
        handPaint.setStrokeCap(Paint.Cap.ROUND);
        
        // The track is drawn first so the progress arc paints over it.
        canvas.drawArc(arcRect, 164, 212, false, trackPaint);   // 트렉
        
        // The conversion uses integer math: 50 percent becomes 212*50/100 = 106 degrees, and 33
        // percent becomes 69 after truncation. At 0 the value stays 0, so the needle below sits at
        // the track start.
        if (progressValue != 0) {
        	// 퍼센트를 각도로 변환 (바늘 위치에도 사용)
        	progressValue = 212 * progressValue / 100;
            canvas.drawArc(arcRect, 164, progressValue, false, progressPaint);
        } else {
        	// A zero sweep from 0 degrees adds no visible progress.
        	canvas.drawArc(arcRect, 0, 0, false, progressPaint);
        }
        
        // For the needle, each line starts on a circle of radius 0.445 of the bitmap at angle
        // progressValue minus 15, and the negated cosine and sine turn that into progressValue
        // plus 165 degrees on screen, so the tip follows the filled end. Both lines end 5 degrees
        // further back, at radii 0.475 and 0.415, forming a V that points the way the arc fills;
        // 3.14 is used for pi. In a 62 px bitmap at 0 percent the tip lands near (4.4, 38.1).
        int centerX = gaugeSize / 2;
        int centerY = gaugeSize / 2;
        
        // 바늘 바깥쪽
        canvas.drawLine(centerX + (float) (-(gaugeSize* 0.445f) * Math.cos((progressValue - 15) * 3.14 / 180)), centerY + (float) (-(gaugeSize* 0.445f) * Math.sin((progressValue - 15) * 3.14 / 180)), centerX + (float) (-(gaugeSize* (0.445f + 0.03f)) * Math.cos((progressValue - 20) * 3.14 / 180)), centerY + (float) (-(gaugeSize* (0.445f + 0.03f)) * Math.sin((progressValue - 20) * 3.14 / 180)), handPaint);
        // 바늘 안쪽
        canvas.drawLine(centerX + (float) (-(gaugeSize* 0.445f) * Math.cos((progressValue - 15) * 3.14 / 180)), centerY + (float) (-(gaugeSize* 0.445f) * Math.sin((progressValue - 15) * 3.14 / 180)), centerX + (float) (-(gaugeSize* (0.445f - 0.03f)) * Math.cos((progressValue - 20) * 3.14 / 180)), centerY + (float) (-(gaugeSize* (0.445f - 0.03f)) * Math.sin((progressValue - 20) * 3.14 / 180)), handPaint);
        
        return bitmap;

	}
    
    /**
     * Fills the clock and then, unless timeOnly is set, the theme: a background drawable chosen
     * from the transparency level and the light flag, plus text colors and icons for every label.
     * It writes into the RemoteViews it is given and returns that same object. Both preferences
     * are read with index 5, the same number this class puts in WIDGET_TYPE.
     */
    private RemoteViews applyThemeColors(RemoteViews views) {

    	// A stored background color of 0 counts as the light theme; any other value selects the
    	// second set of drawables and colors.
    	boolean isLightTheme = (PrefStore.peekInstance().getWidgetBgColor(5) == 0);
    	int widgetBgTransparency = PrefStore.peekInstance().getWidgetBgTransparency(5);
    	
    	// This runs before the timeOnly check, so the clock fields are filled in both cases.
    	views = updateClock(views);

    	////////////////////
    	// for BG 설정
    	////////////////////
    	if (!timeOnly) { 
        	// Levels 1, 2 and 3 pick the 50, 25 and 0 drawables, and any other level falls back to
        	// the 100 drawable; for example, level 2 with the light theme shows widget_3x1bg_b25.
        	switch (widgetBgTransparency) {
    			case 1:
    				if (isLightTheme) {
    			    	views.setImageViewResource(R.id.widgetBackground, R.drawable.widget_3x1bg_b50);
    				}
    				else {
    			    	views.setImageViewResource(R.id.widgetBackground, R.drawable.widget_3x1bg_w50);
    				}
    				break;
    			case 2:
    			    if (isLightTheme) {
    					views.setImageViewResource(R.id.widgetBackground, R.drawable.widget_3x1bg_b25);
    				}
    				else {
    			    	views.setImageViewResource(R.id.widgetBackground, R.drawable.widget_3x1bg_w25);         	         
    				}
    				break;
    			case 3:
    			    if (isLightTheme) {
    					views.setImageViewResource(R.id.widgetBackground, R.drawable.widget_3x1bg_b0);
    				}
    				else {
    			    	views.setImageViewResource(R.id.widgetBackground, R.drawable.widget_3x1bg_w0);         	         
    				}
    				break;

    			default:
    				if (isLightTheme) {
    					views.setImageViewResource(R.id.widgetBackground, R.drawable.widget_3x1bg_b100);
    				}
    				else {
    			    	views.setImageViewResource(R.id.widgetBackground, R.drawable.widget_3x1bg_w100);         	         
    				} 
    				break;
    		}
        	
        	// The category value labels take the font color the user chose, while the batch below
        	// uses fixed inherited colors per theme.
        	int themeFontColor = PrefStore.peekInstance().getWidgetFontColor(5);
        	
         	/*** 텍스트 색상 for specifying(Category) ***/
         	views.setInt(R.id.widgetDataUse_normal, "setTextColor", themeFontColor);           
         	views.setInt(R.id.widgetVocUse_normal, "setTextColor", themeFontColor);          
         	views.setInt(R.id.widgetSmsUse_normal, "setTextColor", themeFontColor);            
         	views.setInt(R.id.widgetCommonUse_AL, "setTextColor", themeFontColor);             
         	views.setInt(R.id.widgetDataUse_AL, "setTextColor", themeFontColor);           
         	views.setInt(R.id.widgetSmsUse_AL, "setTextColor", themeFontColor);             
         	views.setInt(R.id.widgetDataUse_Wibro, "setTextColor", themeFontColor);
   
        	/*** 텍스트 색상 for batch(Including error category) ***/   
        	if (isLightTheme) {
        		// In the light theme every clock, unit, total, limit and message label is white,
        		// and the membership icon uses the _b drawable.
        		views.setInt(R.id.widget_clock_hour, "setTextColor", colorWhite);            
            	views.setInt(R.id.widget_clock_min, "setTextColor", colorWhite);           
            	views.setInt(R.id.widget_membershipCard, "setTextColor", colorWhite);            
             	views.setInt(R.id.widgetLimit01_normal, "setTextColor", colorWhite);
             	views.setInt(R.id.widgetDataUnit_normal, "setTextColor", colorWhite);
             	views.setInt(R.id.widgetData_normal, "setTextColor", colorWhite);
             	views.setInt(R.id.widgetDataTotal_normal, "setTextColor", colorWhite);
             	views.setInt(R.id.widgetDataTotalUnit_normal, "setTextColor", colorWhite);            
             	views.setInt(R.id.widgetLimit02_normal, "setTextColor", colorWhite);
             	views.setInt(R.id.widgetVocUseUnit_normal, "setTextColor", colorWhite);
             	views.setInt(R.id.widgetVoc_normal, "setTextColor", colorWhite);
             	views.setInt(R.id.widgetVocTotal_normal, "setTextColor", colorWhite);
             	views.setInt(R.id.widgetVocTotalUnit_normal, "setTextColor", colorWhite);
             	views.setInt(R.id.widgetLimit03_normal, "setTextColor", colorWhite);            
             	views.setInt(R.id.widgetSmsUseUnit_normal, "setTextColor", colorWhite);
             	views.setInt(R.id.widgetSms_normal, "setTextColor", colorWhite);
             	views.setInt(R.id.widgetSmsTotal_normal, "setTextColor", colorWhite);
             	views.setInt(R.id.widgetSmsTotalUnit_normal, "setTextColor", colorWhite);
             	
             	views.setInt(R.id.widgetCommon_AL, "setTextColor", colorWhite);
            	views.setInt(R.id.widgetCommonUnit_AL, "setTextColor", colorWhite);
            	views.setInt(R.id.widgetData_AL, "setTextColor", colorWhite);
            	views.setInt(R.id.widgetDataUnit_AL, "setTextColor", colorWhite);
            	views.setInt(R.id.widgetSms_AL, "setTextColor", colorWhite);
            	views.setInt(R.id.widgetSmsUnit_AL, "setTextColor", colorWhite);            
             	views.setInt(R.id.widgetLimit01_Wibro, "setTextColor", colorWhite);
             	views.setInt(R.id.widgetDataUnit_Wibro, "setTextColor", colorWhite);
             	views.setInt(R.id.widgetData_Wibro, "setTextColor", colorWhite);
             	views.setInt(R.id.widgetDataTotal_Wibro, "setTextColor", colorWhite);
             	views.setInt(R.id.widgetDataTotalUnit_Wibro, "setTextColor", colorWhite);
        		
        		views.setInt(R.id.widgetLoginMsg, "setTextColor", colorWhite);
        		views.setInt(R.id.widgetErrorMsg, "setTextColor", colorWhite);
        		views.setInt(R.id.widgetLoadingMsg, "setTextColor", colorWhite);
        		
        		views.setInt(R.id.widget_date, "setTextColor", colorWhite);
            	
            	views.setImageViewResource(R.id.widget_settings_img, R.drawable.widget_icon_settings);
            	views.setImageViewResource(R.id.widget_refresh_img, R.drawable.widget_icon_refresh);
            	views.setImageViewResource(R.id.widget_membership_img, R.drawable.widget_membership_card_b);
        		
        	}
        	else {      		
        		// In the other theme the labels use colorDeepBlue and the clock uses
        		// colorMidnight, but the date stays white as in the light theme, and the
        		// membership icon uses the _w drawable.
        		views.setInt(R.id.widget_membershipCard, "setTextColor", colorDeepBlue);            
             	views.setInt(R.id.widgetLimit01_normal, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetDataUnit_normal, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetData_normal, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetDataTotal_normal, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetDataTotalUnit_normal, "setTextColor", colorDeepBlue);            
             	views.setInt(R.id.widgetLimit02_normal, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetVocUseUnit_normal, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetVoc_normal, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetVocTotal_normal, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetVocTotalUnit_normal, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetLimit03_normal, "setTextColor", colorDeepBlue);            
             	views.setInt(R.id.widgetSmsUseUnit_normal, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetSms_normal, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetSmsTotal_normal, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetSmsTotalUnit_normal, "setTextColor", colorDeepBlue);
             	
             	views.setInt(R.id.widgetCommon_AL, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetCommonUnit_AL, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetData_AL, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetDataUnit_AL, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetSms_AL, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetSmsUnit_AL, "setTextColor", colorDeepBlue);            
             	views.setInt(R.id.widgetLimit01_Wibro, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetDataUnit_Wibro, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetData_Wibro, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetDataTotal_Wibro, "setTextColor", colorDeepBlue);
             	views.setInt(R.id.widgetDataTotalUnit_Wibro, "setTextColor", colorDeepBlue);
             	
             	views.setInt(R.id.widgetLoginMsg, "setTextColor", colorDeepBlue);
        		views.setInt(R.id.widgetErrorMsg, "setTextColor", colorDeepBlue);
        		views.setInt(R.id.widgetLoadingMsg, "setTextColor", colorDeepBlue);
             	
        		views.setInt(R.id.widget_date, "setTextColor", colorWhite);
        		
        		views.setInt(R.id.widget_clock_hour, "setTextColor", colorMidnight);            
            	views.setInt(R.id.widget_clock_min, "setTextColor", colorMidnight);           
            	
             	views.setImageViewResource(R.id.widget_settings_img, R.drawable.widget_icon_settings);
            	views.setImageViewResource(R.id.widget_refresh_img, R.drawable.widget_icon_refresh);
            	views.setImageViewResource(R.id.widget_membership_img, R.drawable.widget_membership_card_w);
        	}
    	}
    	
    	return views;
    }

    /**
     * Writes the date, the 12-hour hour without a leading zero, the two-digit minute, and an AM or
     * PM icon whose drawable set follows the same light flag as applyThemeColors. At 14:05 the
     * hour is "2", the minute "05" and the marker "PM", so the light theme gets
     * widget_icon_time_b_02.
     */
    private RemoteViews updateClock(RemoteViews views) {
    	boolean isLightTheme = (PrefStore.peekInstance().getWidgetBgColor(5) == 0);
    	
    	Date date = new Date();
    	
    	// EEEEEE gives the full day-of-week name, in Korean because of this locale.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd EEEEEE", Locale.KOREAN);
		String currentDate = dateFormat.format(date);
		views.setTextViewText(R.id.widget_date, currentDate);
		
		
		// The English language part of this locale makes pattern a produce AM or PM, which the
		// checks below compare without regard to case.
		SimpleDateFormat hourFormat = new SimpleDateFormat("h", new Locale("en", "KOREAN"));
    	String currentHour = hourFormat.format(date);
    	views.setTextViewText(R.id.widget_clock_hour, currentHour);
    	
    	SimpleDateFormat minuteFormat = new SimpleDateFormat("mm", new Locale("en", "KOREAN"));
    	String currentMinute = minuteFormat.format(date);
		views.setTextViewText(R.id.widget_clock_min, currentMinute);
		
		SimpleDateFormat ampmFormat = new SimpleDateFormat("a",  new Locale("en", "KOREAN"));
		String currentTime = ampmFormat.format(date);
		
		CsLog.logDebug("EXCS", "WidgetProvider4 setTime = " + currentHour + ":" + currentMinute + " " + currentTime);
		
		// If the marker is neither AM nor PM, no branch matches and the icon keeps whatever the
		// layout defines.
		if (isLightTheme && currentTime.equalsIgnoreCase("AM")) {
			views.setImageViewResource(R.id.widget_clock_ampm, R.drawable.widget_icon_time_b);
		} 
		else if (isLightTheme && currentTime.equalsIgnoreCase("PM")) {
			views.setImageViewResource(R.id.widget_clock_ampm, R.drawable.widget_icon_time_b_02);
		} 
    	else if (!isLightTheme && currentTime.equalsIgnoreCase("AM")) {
    		views.setImageViewResource(R.id.widget_clock_ampm, R.drawable.widget_icon_time_w);
    	} 
    	else if (!isLightTheme && currentTime.equalsIgnoreCase("PM")) {
    		views.setImageViewResource(R.id.widget_clock_ampm, R.drawable.widget_icon_time_w_02);
    	}
		
		return views;
	}
    
	/**
	 * Builds a fresh layout for one push. Theme and clock come first, then every state panel is
	 * hidden, then only the panels for the given state are shown, so panels from an earlier state
	 * do not carry over into a full update. States not listed fall to default and leave all panels
	 * hidden. The error panel's click handler is set here; the rest are added later by
	 * bindClickIntents.
	 */
	private RemoteViews buildViews(Context context, WidgetState state) {

    	CsLog.logInfo("EXCS", "WidgetProvide4 buildViews state = " + state);
    	
    	RemoteViews widgetViews = new RemoteViews(context.getPackageName(), R.layout.widget_type4);    	    	
    	
    	RemoteViews views = applyThemeColors(widgetViews);
    	
    	// 1. Hide all
    	views.setViewVisibility(R.id.widgetErrorLayout, View.GONE);
    	views.setViewVisibility(R.id.widgetErrorLayout_NetworkError, View.GONE);
    	views.setViewVisibility(R.id.widgetLoadingLayout, View.GONE);
    	views.setViewVisibility(R.id.widgetLoginLayout, View.GONE);
    	views.setViewVisibility(R.id.widgetMainLayout, View.GONE);
    	views.setViewVisibility(R.id.widgetDataChargeLayout_normal, View.GONE);
    	views.setViewVisibility(R.id.widgetDataChargeLayout_AL, View.GONE);
    	views.setViewVisibility(R.id.widgetDataChargeLayout_Wibro, View.GONE);
    	    	
    	// 2. Show specifying layout
    	switch (state) {
    		case LOADING:
    		{   		
    			views.setViewVisibility(R.id.widgetLoadingLayout, View.VISIBLE);
    			break;
    		}
    		case LOGOUT:
    		{
    			views.setViewVisibility(R.id.widgetLoginLayout, View.VISIBLE);
    			break;
    		}    		
    		// ERROR_NETWORK shows the main data with the network error strip over it; MAIN shows
    		// the data alone.
    		case MAIN:
   			case ERROR_NETWORK:
    		{
   				if (state == WidgetState.ERROR_NETWORK) {   					
   					views.setViewVisibility(R.id.widgetErrorLayout_NetworkError, View.VISIBLE);
   				} 
   				
    			setMainData(views, state);
    			break;
    		}
    		case ERROR: 
    		case ERROR_NO_MEMBERSHIP:  
    		case ERROR_SYSTEM_CHECK:
    		case ERROR_TIME_OUT:
    		case ERROR_REFRESH_LIMIT:
    		{
    			// All the listed error states share one panel; its message and click target come
    			// from widgetDto.
    			views.setViewVisibility(R.id.widgetErrorLayout, View.VISIBLE);
    			
    			// An empty message is replaced inside widgetDto itself, so the default
    			// network-error text stays there for later reads.
    			if (TextUtils.isEmpty(widgetDto.returnMessage)) {
    				widgetDto.returnMessage = context.getString(R.string.widget_network_error);
    			}
    			
    			views.setTextViewText(R.id.widgetErrorMsg, widgetDto.returnMessage);
    			
    			// When there is a URL, the panel becomes a link: the broadcast returns to
    			// onReceive as WIDGET_START_LINK carrying the URL, the flags and, if present, the
    			// button text as stat. Without a URL the panel triggers a refresh instead.
    			if (!TextUtils.isEmpty(widgetDto.returnUrl)) {
    				// Set link for other errors
    	    		Intent errorClickIntent = new Intent(context, WidgetProvider4.class);
    	    		errorClickIntent.setAction("com.jalrolix.cs.WIDGET_START_LINK");
    	    		errorClickIntent.putExtra("widgetMenuLink", true);
					errorClickIntent.putExtra("widgetMenuUrl", widgetDto.returnUrl);
    	    		errorClickIntent.putExtra("widgetMenuOutlink", false);
					errorClickIntent.putExtra("widgetMenuCharging", false);    	    		
					errorClickIntent.putExtra("WIDGET_TYPE", 5);
					
					if (!TextUtils.isEmpty(widgetDto.btnTxt)) {
    	    			errorClickIntent.putExtra("stat", widgetDto.btnTxt);    					
    	    		}
    	    		// Request code 10025 appears only here, so this link does not collide with the
    	    		// other click intents; FLAG_UPDATE_CURRENT makes the latest URL replace the
    	    		// extras of an existing one.
    	    		PendingIntent errorClickPending = PendingIntent.getBroadcast(context, 10025, errorClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	    		views.setOnClickPendingIntent(R.id.widgetErrorLayout, errorClickPending);	    	    		    	    		
    			} else {
    				// Set retry for common errors
    				Intent errorClickIntent = new Intent(context, WidgetProvider4.class);
    				errorClickIntent.setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH");
    				errorClickIntent.putExtra("WIDGET_TYPE", 5);
    				// This has the same component, action and request code 10065 as the refresh
    				// icon in bindClickIntents, so Android treats them as one PendingIntent;
    				// extras do not count toward that match.
    				PendingIntent errorClickPending = PendingIntent.getBroadcast(context, 10065, errorClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    				views.setOnClickPendingIntent(R.id.widgetErrorLayout, errorClickPending);
    			}
    			
    			// Set button if necessary 
    			if (!TextUtils.isEmpty(widgetDto.btnTxt)) {
    				views.setViewVisibility(R.id.widgetErrorBtn, View.VISIBLE);
    				views.setTextViewText(R.id.widgetErrorBtnText, widgetDto.btnTxt);
    			} else {
    				views.setViewVisibility(R.id.widgetErrorBtn, View.GONE);
    			}
    			
    			break;
    		}
    		default:
    			break;
    	}

    	// 3. Return all views
		return views;
    }
    
    /**
     * Registers one runtime receiver for screen off, screen on and TIME_TICK, which Android
     * delivers only to receivers registered in code. The context handed to a BroadcastReceiver may
     * not register receivers itself, hence getApplicationContext. The permission argument limits
     * delivery to broadcasters that hold it.
     */
    private void registerScreenReceiver(Context context) {	

		// intentFilter guards this instance and the static flag guards other instances in the same
		// process; after a process restart the flag is false again and registration repeats.
		if (intentFilter == null && !receiverRegistered) {		    	
	  		intentFilter = new IntentFilter();
	  		intentFilter.addAction("android.intent.action.SCREEN_OFF");
	  		intentFilter.addAction("android.intent.action.SCREEN_ON");  	
	  		intentFilter.addAction("android.intent.action.TIME_TICK");
		
	  		context.getApplicationContext().registerReceiver(new WidgetProviderReceiver(this), intentFilter, "com.jalrolix.cs.CS_INTENT_PERMISSION", null);
			receiverRegistered = true;
			CsLog.logWarning("EXCS", "WidgetProvider4 filterRegister 레지스터 리시버 필터 등록");
		}
	}
    
	/**
	 * Cancels any running minute alarm and arms a repeating one whose first firing falls on the
	 * next minute boundary, keeping clock updates close to the real minute change.
	 */
	private void registerAlarm(Context context) {        
		
    	isEventTime();
        
        long currMillis = System.currentTimeMillis();
		
		Calendar nextAlarmCal = Calendar.getInstance(Locale.getDefault());                        		
		nextAlarmCal.setTimeInMillis(currMillis);			
		
		// The next whole minute: 10:15:42.300 becomes 10:16:00.000. At minute 59 the value 60
		// rolls into the next hour, because Calendar is lenient by default.
		int currMinute = nextAlarmCal.get(Calendar.MINUTE);
		nextAlarmCal.set(Calendar.MINUTE, currMinute + 1);
		nextAlarmCal.set(Calendar.SECOND, 0);
		nextAlarmCal.set(Calendar.MILLISECOND, 0);
		
		CsLog.logDebug("EXCS", "WidgetProvider4 registerAlarm - 다음 알람 시간: " + (currMinute + 1) + "분");	           
		
		long nextAlarmMillis = nextAlarmCal.getTimeInMillis();  

		// A new PendingIntent is stored statically so that a later isEventTime call can cancel
		// exactly this alarm.
		alarmIntent = makeAlarmIntent(context);
			        	
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);					
		// RTC_WAKEUP wakes the device for each firing; from API 19 on, the platform may deliver
		// repeating alarms inexactly.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextAlarmMillis, 60000, alarmIntent);  // 60초에 한 번씩						
	}

    /**
     * Sets nothing but what applyThemeColors writes, meaning the clock and the theme; no usage
     * data or panel visibility is touched.
     */
    @Override
    public void updateWidgetBackground(Context context) {
    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    	ComponentName widget = new ComponentName(context, getClass());   
    	int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widget);
 
    	for (int appWidgetId : appWidgetIds) {
    		// Only theme views are pushed, as a partial update, so usage data and click intents
    		// stay in place. It uses whatever timeOnly this instance holds.
    		appWidgetManager.partiallyUpdateAppWidget(appWidgetId, applyThemeColors(new RemoteViews(context.getPackageName(), R.layout.widget_type4)));
    	} 
    }	
    
    /**
     * Attaches a broadcast back to this class to each tappable view: login, membership card,
     * refresh icon, network error strip, settings, logo, main area and the three data charge
     * buttons. Each one carries WIDGET_TYPE 5, so onReceive forwards it to the superclass and then
     * records the matching tracking event. It has to run on the views from buildViews before the
     * push, because updateAppWidget replaces the whole layout, handlers included.
     */
    public void bindClickIntents(Context context, RemoteViews views) {
 
    	Intent loginClick = new Intent(context, WidgetProvider4.class);
    	loginClick.setAction("com.jalrolix.cs.WIDGET_START_LOGIN");
		loginClick.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		loginClick.putExtra("WIDGET_TYPE", 5);
		// Each action has its own request code; PendingIntent matching ignores extras, so two
		// intents with the same action and code collapse into one.
		PendingIntent loginClickPending = PendingIntent.getBroadcast(context, 10015, loginClick, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widgetLoginLayout, loginClickPending);
		
    	Intent membershipCardClick = new Intent(context, WidgetProvider4.class);
    	membershipCardClick.setAction("com.jalrolix.cs.WIDGET_START_BARCODE");
    	membershipCardClick.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	membershipCardClick.putExtra("WIDGET_TYPE", 5);
    	PendingIntent membershipCardClickPending = PendingIntent.getBroadcast(context, 10045, membershipCardClick, PendingIntent.FLAG_UPDATE_CURRENT);
    	views.setOnClickPendingIntent(R.id.widget_membershipCardView, membershipCardClickPending);
		
		Intent refreshViewClick = new Intent(context, WidgetProvider4.class);	
		refreshViewClick.setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH");
		refreshViewClick.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		refreshViewClick.putExtra("WIDGET_TYPE", 5);
		PendingIntent refreshClickPending = PendingIntent.getBroadcast(context, 10065, refreshViewClick, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_refresh_icon, refreshClickPending);
		
		Intent refreshNetClick = new Intent(context, WidgetProvider4.class);	
		refreshNetClick.setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH");
		refreshNetClick.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		refreshNetClick.putExtra("WIDGET_TYPE", 5);
		// This shares its action and code 10065 with the refresh icon and has the same extras, so
		// both views fire the same PendingIntent.
		PendingIntent refreshNetClickPending = PendingIntent.getBroadcast(context, 10065, refreshNetClick, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widgetErrorLayout_NetworkError, refreshNetClickPending);
	 
		Intent settingViewClick = new Intent(context, WidgetProvider4.class);
    	settingViewClick.setAction("com.jalrolix.cs.WIDGET_START_SETTING");
    	settingViewClick.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	settingViewClick.putExtra("WIDGET_TYPE", 5);
		PendingIntent settingViewClickPending = PendingIntent.getBroadcast(context, 10055, settingViewClick, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_settings_icon, settingViewClickPending);
		
		Intent mainClick = new Intent(context, WidgetProvider4.class);
		mainClick.setAction("com.jalrolix.cs.WIDGET_START_APP");
		mainClick.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mainClick.putExtra("WIDGET_TYPE", 5);
		PendingIntent mainClickPending = PendingIntent.getBroadcast(context, 10085, mainClick, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_ktlogo_icon, mainClickPending);	
		
		Intent mainViewClick = new Intent(context, WidgetProvider4.class);
		mainViewClick.setAction("com.jalrolix.cs.WIDGET_REFRESH_GRAPH");
		mainViewClick.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mainViewClick.putExtra("WIDGET_TYPE", 5);
		// Code 10065 again, but the different action keeps this PendingIntent separate from the
		// refresh one.
		PendingIntent mainViewClickPending = PendingIntent.getBroadcast(context, 10065, mainViewClick, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widgetMainLayout, mainViewClickPending);	
		
		Intent dataChargeClick = new Intent(context, WidgetProvider4.class);
		dataChargeClick.setAction("com.jalrolix.cs.WIDGET_DATA_CHARGE");
		dataChargeClick.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dataChargeClick.putExtra("WIDGET_TYPE", 5);
		// One PendingIntent serves the charge buttons in all three plan layouts.
		PendingIntent dataChargeClickPending = PendingIntent.getBroadcast(context, 10095, dataChargeClick, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widgetDataChargeLayout_normal, dataChargeClickPending);	
		views.setOnClickPendingIntent(R.id.widgetDataChargeLayout_AL, dataChargeClickPending);	
		views.setOnClickPendingIntent(R.id.widgetDataChargeLayout_Wibro, dataChargeClickPending);	
    }
    
   	/**
   	 * Fills the main panel from widgetDto according to feeDivision, which must be non-null because
   	 * equals is called on it. GENER shows data, voice and SMS rows with three gauges; RSMSY, RSMSN
   	 * and YTEEN show formatted amounts; WIBRO shows one data row with a gauge. Any other value
   	 * leaves the three sub-layouts as the layout defines them. The limit branches write
   	 * percentages back into widgetDto.
   	 */
   	public void setMainData(RemoteViews views, WidgetState state) {

    	CsLog.logDebug("EXCS", "WidgetProvider4 SetMainData state = " + widgetDto.state);
    	
   		views.setViewVisibility(R.id.widgetMainLayout, View.VISIBLE);
   		
   		if (state == WidgetState.ERROR_NETWORK) {
   			// For the network error state, the inherited getSavedData runs before any widgetDto
   			// field is read below.
   			getSavedData();
   		}
   		
   		if (widgetDto.feeDivision.equals("GENER")) {
   			
   			views.setViewVisibility(R.id.widgetMainLayout_normal, View.VISIBLE);
   			views.setViewVisibility(R.id.widgetMainLayout_AL, View.GONE);
   			views.setViewVisibility(R.id.widgetMainLayout_Wibro, View.GONE);
   			// Data
        	if (widgetDto.getAmountGenUsed().dataLimit) {    			    				
        		views.setTextViewText(R.id.widgetDataUse_normal, widgetDto.getAmountGenUsed().dataUse);
        		views.setTextViewText(R.id.widgetDataTotal_normal, widgetDto.getAmountGenUsed().dataTotal);
        		views.setViewVisibility(R.id.widgetDataUnit_normal, View.GONE);
        		views.setViewVisibility(R.id.widgetDataTotalUnit_normal, View.GONE);
        		views.setViewVisibility(R.id.widgetLimit01_normal, View.GONE);
        		widgetDto.getAmountGenUsed().dataPct = 100;
        	} else {     			    				
        		views.setTextViewText(R.id.widgetDataUse_normal, widgetDto.getAmountGenUsed().dataRemain);
        		views.setTextViewText(R.id.widgetDataTotal_normal, widgetDto.getAmountGenUsed().dataTotal);    			    				
        		views.setTextViewText(R.id.widgetDataUnit_normal, widgetDto.getAmountGenUsed().dataUseUnit);
        		views.setViewVisibility(R.id.widgetDataUnit_normal, View.VISIBLE);    			    				
        		views.setTextViewText(R.id.widgetDataTotalUnit_normal, widgetDto.getAmountGenUsed().dataUseUnit);
        		views.setViewVisibility(R.id.widgetDataTotalUnit_normal, View.VISIBLE);
        		views.setViewVisibility(R.id.widgetLimit01_normal, View.VISIBLE);
        	}

    		// The voice limit case puts vocUse into both the use label and the total label.
    		if (widgetDto.getAmountGenUsed().vocLimit) {    			    				
        		views.setTextViewText(R.id.widgetVocUse_normal, widgetDto.getAmountGenUsed().vocUse);	
        		views.setViewVisibility(R.id.widgetVocUseUnit_normal, View.GONE);	
        		views.setTextViewText(R.id.widgetVocTotal_normal, widgetDto.getAmountGenUsed().vocUse);
        		views.setViewVisibility(R.id.widgetVocTotalUnit_normal, View.GONE);
        		views.setViewVisibility(R.id.widgetLimit02_normal, View.GONE);
        		widgetDto.getAmountGenUsed().vocPct = 100;
        	} else {    			    				
        		views.setTextViewText(R.id.widgetVocUse_normal, widgetDto.getAmountGenUsed().vocRemain);	
        		views.setViewVisibility(R.id.widgetVocUseUnit_normal, View.VISIBLE);
        		views.setTextViewText(R.id.widgetVocTotal_normal, widgetDto.getAmountGenUsed().vocTotal);
        		views.setViewVisibility(R.id.widgetVocTotalUnit_normal, View.VISIBLE);
        		views.setViewVisibility(R.id.widgetLimit02_normal, View.VISIBLE);
        	}
    		
    		// SMS follows the same pattern as voice, with smsUse in both labels when limited.
    		if (widgetDto.getAmountGenUsed().smsLimit) {    			    				
        		views.setTextViewText(R.id.widgetSmsUse_normal, widgetDto.getAmountGenUsed().smsUse);	
        		views.setViewVisibility(R.id.widgetSmsUseUnit_normal, View.GONE);	
        		views.setTextViewText(R.id.widgetSmsTotal_normal, widgetDto.getAmountGenUsed().smsUse);
        		views.setViewVisibility(R.id.widgetSmsTotalUnit_normal, View.GONE);
        		views.setViewVisibility(R.id.widgetLimit03_normal, View.GONE);
        		widgetDto.getAmountGenUsed().smsPct = 100;
        	} else {    			    				
        		views.setTextViewText(R.id.widgetSmsUse_normal, widgetDto.getAmountGenUsed().smsRemain);	
        		views.setViewVisibility(R.id.widgetSmsUseUnit_normal, View.VISIBLE);
        		views.setTextViewText(R.id.widgetSmsTotal_normal, widgetDto.getAmountGenUsed().smsTotal);
        		views.setViewVisibility(R.id.widgetSmsTotalUnit_normal, View.VISIBLE);
        		views.setViewVisibility(R.id.widgetLimit03_normal, View.VISIBLE);
        	}
    		
    		// dataChargeYn swaps the data text for the charge button whose click handler
    		// bindClickIntents sets.
    		if (widgetDto.getAmountGenUsed().dataChargeYn) {
    			views.setViewVisibility(R.id.widgetDataChargeLayout_normal, View.VISIBLE);
    			views.setViewVisibility(R.id.widgetDataText_normal, View.GONE);
    		} else {
    			views.setViewVisibility(R.id.widgetDataChargeLayout_normal, View.GONE);
    			views.setViewVisibility(R.id.widgetDataText_normal, View.VISIBLE);
    		}
    		
    		// The gauges are drawn after the limit checks, so a forced 100 gives a full 212-degree
    		// arc with the needle at its end.
    		views.setImageViewBitmap(R.id.widgetProgressData_normal, createProgressBitmap(widgetDto.getAmountGenUsed().dataPct));
    		views.setImageViewBitmap(R.id.widgetProgressVoc_normal, createProgressBitmap(widgetDto.getAmountGenUsed().vocPct));
    		views.setImageViewBitmap(R.id.widgetProgressSms_normal, createProgressBitmap(widgetDto.getAmountGenUsed().smsPct));
   		} else if (widgetDto.feeDivision.equals("RSMSY") ||
   					widgetDto.feeDivision.equals("RSMSN") ||
   					widgetDto.feeDivision.equals("YTEEN")) {
   	    	    	
        	views.setViewVisibility(R.id.widgetMainLayout_normal, View.GONE);
        	views.setViewVisibility(R.id.widgetMainLayout_AL, View.VISIBLE);
        	views.setViewVisibility(R.id.widgetMainLayout_Wibro, View.GONE);
        	
        	// The SMS row appears for RSMSY and YTEEN and is hidden for RSMSN.
        	if (widgetDto.feeDivision.equals("RSMSY") || widgetDto.feeDivision.equals("YTEEN")) {
        		views.setViewVisibility(R.id.widgetSmsLayout_AL, View.VISIBLE);
        	} else if (widgetDto.feeDivision.equals("RSMSN")) {
        		views.setViewVisibility(R.id.widgetSmsLayout_AL, View.GONE);
        	}
        	
        	// Each numeric amount is turned into a string and passed through
        	// StringUtil.formatThousands before display.
        	views.setTextViewText(R.id.widgetCommonUse_AL, StringUtil.formatThousands(String.valueOf(widgetDto.getAmountEggUsed().baseR)));               	    			         				
        	views.setTextViewText(R.id.widgetDataUse_AL, StringUtil.formatThousands(String.valueOf(widgetDto.getAmountEggUsed().dataR)));
        	views.setTextViewText(R.id.widgetSmsUse_AL, StringUtil.formatThousands(String.valueOf(widgetDto.getAmountEggUsed().smsR)));

    	    			         	
   		} else if (widgetDto.feeDivision.equals("WIBRO")) {  
			
			views.setViewVisibility(R.id.widgetMainLayout_normal, View.GONE);
			views.setViewVisibility(R.id.widgetMainLayout_AL, View.GONE);
			views.setViewVisibility(R.id.widgetMainLayout_Wibro, View.VISIBLE);
			
			// WIBRO always shows the remaining and total amounts with units and the limit label;
			// this branch has no limit flag check.
			views.setTextViewText(R.id.widgetDataUse_Wibro, widgetDto.getAmountWibroUsed().dataRemain);		
			views.setTextViewText(R.id.widgetDataTotal_Wibro, widgetDto.getAmountWibroUsed().dataTotal);
			views.setTextViewText(R.id.widgetDataUnit_Wibro, widgetDto.getAmountWibroUsed().dataUnit);	
			views.setViewVisibility(R.id.widgetDataUnit_Wibro, View.VISIBLE);
			views.setTextViewText(R.id.widgetDataTotalUnit_Wibro, widgetDto.getAmountWibroUsed().dataUnit);
			views.setViewVisibility(R.id.widgetDataTotalUnit_Wibro, View.VISIBLE);	
			views.setViewVisibility(R.id.widgetLimit01_Wibro, View.VISIBLE);		

			views.setImageViewBitmap(R.id.widgetProgressData_Wibro, createProgressBitmap(widgetDto.getAmountWibroUsed().dataPct));
   		}
    }
   	
   	/**
   	 * Pushes only the clock to every instance as a partial update, so usage data, panels and click
   	 * intents stay as the last full update left them. It also resets timeOnly to false.
   	 */
   	public void updateTimeView(Context context) {   	 		

		CsLog.logDebug("EXCS", "WidgetProvider4 updateTimeView");
		
		timeOnly = false;
		
    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    	ComponentName widget = new ComponentName(context, getClass());       	
    	
    	int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widget);

    	for (int appWidgetId : appWidgetIds) { 
    		RemoteViews widgetViews = new RemoteViews(context.getPackageName(), R.layout.widget_type4);    	    	
	    	
	    	RemoteViews views = updateClock(widgetViews);
	    		    		
    		// partiallyUpdateAppWidget exists from API 11; below that, the full update replaces
    		// the whole layout with one that has only the clock fields set.
    		if (Build.VERSION.SDK_INT < 11) {
    			appWidgetManager.updateAppWidget(appWidgetId, views);	
    		} else {
    			appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);		    			
    		}
    	}
	}
   	    
    /**
     * Update all active widget instances by pushing changes
     */
    @Override
    public void updateWidgetView(Context context, WidgetState state) {

    	if (context == null) {
    		return;
    	}

		// The state actually drawn is whatever the inherited checkState returns for the requested
		// one.
		state = checkState(context, state);
		
		CsLog.logInfo("EXCS", "WidgetProvider4 updateWidgetView state = " + state);
		
    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    	ComponentName widget = new ComponentName(context, getClass());   
    	
    	int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widget);
    	for (int i=0; i<appWidgetIds.length; i++) { 
    		int appWidgetId = appWidgetIds[i];  		  		    		
    		// Views and gauge bitmaps are rebuilt for each id, and a full update is used, so
    		// panels and click handlers come from this build alone.
    		RemoteViews views = buildViews(context, state);
    		bindClickIntents(context, views);
    		appWidgetManager.updateAppWidget(appWidgetId, views);
    	}    	
    }
    
    // The minute alarm's broadcast, shared by registerAlarm and restoreAlarmIntent.
    private static PendingIntent makeAlarmIntent(Context context) {
        // The action and request code 10070 identify the alarm. Because matching ignores extras, a
        // PendingIntent built here in a later process still matches the one AlarmManager holds.
        Intent intentService = new Intent(context, WidgetProvider4.class);
        intentService.setAction("com.jalrolix.cs.WIDGET_UPDATE_TIME");
        return PendingIntent.getBroadcast(context, 10070, intentService, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    /**
     * Rebuilds the static alarm handles when either is null, as in a fresh process, so that
     * isEventTime can still cancel the alarm armed earlier.
     */
    private void restoreAlarmIntent(Context context) {
		if (alarmManager == null || alarmIntent == null) {
			alarmIntent = makeAlarmIntent(context);
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}
	}
    
    /**
     * Cancels the minute alarm. registerAlarm calls it before arming a new one, and onDeleted and
     * onReceive call it after restoreAlarmIntent when no instance is left.
     */
    public void isEventTime() {
		
		// Both fields are static and set in registerAlarm or restoreAlarmIntent. While either
		// field is null nothing happens.
		if (alarmManager != null && alarmIntent != null) {
			// Cancelling the PendingIntent invalidates the token itself, and AlarmManager.cancel
			// removes the scheduled repetition.
			alarmIntent.cancel();
			alarmManager.cancel(alarmIntent);
		}		
	}
           
    /**
     * Counts the instances the manager still reports for this provider; only when there are none
     * is the minute alarm cancelled, before the base class handles the removal.
     */
    @Override
	public void onDeleted(Context context, int[] appWidgetIds) {		
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName widget = new ComponentName(context, getClass());       	
    	
    	int[] mWidgetIds = appWidgetManager.getAppWidgetIds(widget);
    	
		if (mWidgetIds.length == 0) {
			restoreAlarmIntent(context);
			isEventTime();
		}

		super.onDeleted(context, appWidgetIds);
	}   

	@Override
    public void onDisabled(Context context) {        
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {            
        super.onEnabled(context);
    }
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {              
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
        
	/**
	 * Handles every broadcast for this widget, both from the system and from its own click
	 * intents. The minute alarm pushes the clock before the try block. Everything after that runs
	 * inside a try that logs any exception, so a failure in one step skips the rest of that
	 * broadcast.
	 */
	@Override
    public void onReceive(Context context, Intent intent) {
    	
    	CsLog.logInfo("EXCS", "WidgetProvider4 onReceive getAction = " + intent.getAction());
    	
    	/* 타이머에 의한 갱신이면 시계만 갱신 */
    	if (intent.getAction().equals("com.jalrolix.cs.WIDGET_UPDATE_TIME")) { 			
			// For the alarm, the clock is pushed right away; updateTimeView then clears timeOnly,
			// so it is false again for the rest of this method.
			timeOnly = true;
			updateTimeView(context);
    	} else {
    		timeOnly = false;
    	}
     	 
    	try {
    		// Every broadcast attempts the registration; the guards make repeat calls within one
    		// process do nothing.
    		registerScreenReceiver(context);    		    		    		
    		
    		// Set when an action is forwarded to the superclass below, so the final step does not
    		// forward it a second time.
    		boolean handledBySuper = false;
    		
    		// Deleted and disabled go to the else branch, which cancels the alarm when no instance
    		// is left; they are not marked as handled, so they still reach the superclass at the
    		// end.
    		if (!intent.getAction().equalsIgnoreCase(AppWidgetManager.ACTION_APPWIDGET_DELETED) 
    				&& !intent.getAction().equalsIgnoreCase(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {   
	    		if (intent.getAction().equalsIgnoreCase(AppWidgetManager.ACTION_APPWIDGET_ENABLED) 
	    				|| intent.getAction().equalsIgnoreCase(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {    
	    			
	    			// Enable and update arm the minute alarm, then tag the intent with WIDGET_TYPE
	    			// 5 before the superclass sees it.
	    			registerAlarm(context);	    			
	    			
	    			intent.putExtra("WIDGET_TYPE", 5);
	    			handledBySuper = true;
	    			super.onReceive(context, intent);
	    			
	    		} else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_UPDATE_VIEW")) {
	    			handledBySuper = true;
	    			
	    			intent.putExtra("WIDGET_TYPE", 5);
	    			
	    			super.onReceive(context, intent);
	    			
	    		} else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
	    			handledBySuper = true;
	    			
	    			intent.putExtra("WIDGET_TYPE", 5);
	    			
	    			super.onReceive(context, intent);
	    			
	    		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {				  
	    			
					// Screen off and on only re-arm the alarm here; since they carry no
					// WIDGET_TYPE extra, they are also passed to the superclass at the end.
					registerAlarm(context);						
						
				} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {	
					
					registerAlarm(context);						
				}	    		
    		} else {
    			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    			ComponentName widget = new ComponentName(context, getClass());       	
    	    	
    	    	int[] mWidgetIds = appWidgetManager.getAppWidgetIds(widget);
    	    	
    			if (mWidgetIds.length == 0) {
    				restoreAlarmIntent(context);
    				isEventTime();
    			} 		
    		}
 				    		    		
    		// TIME_TICK re-arms the alarm and updates the clock, and it is the only action this
    		// method never passes to the superclass.
    		if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
    			registerAlarm(context);
    			updateTimeView(context);
    		} else {	    			    		
	    		// Only intents tagged with widget type 5, or not tagged at all, reach the
	    		// superclass. Actions already passed to the superclass earlier in this method are
	    		// skipped here.
	    		if (!handledBySuper && (
	    			intent.getIntExtra("WIDGET_TYPE", -1) == 5 
	    			|| intent.getIntExtra("WIDGET_TYPE", -1) == -1)) {
	    			// A refresh tap from bindClickIntents carries 5 and is forwarded; the minute
	    			// alarm action carries no extra, reads -1 and is forwarded too; an intent
	    			// tagged with any other number stops here.
	    			super.onReceive(context, intent);	    			
	    			
	    			// After the superclass runs, each known action records a tracking event with
	    			// the app version name; other actions record nothing.
	    			if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_UPDATE_FIRST")) {	    		
	    				TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2시계^최초구동", PackageUtil.getVersionName(context));
	    			} else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_APP")) {
	    				TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2시계^App실행", PackageUtil.getVersionName(context));	    			
	    			} else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_BARCODE")) {
	    				TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2시계^멤버십카드보기", PackageUtil.getVersionName(context));	    			
	    			} else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_SETTING")) {	    		
	    				TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2시계^App설정", PackageUtil.getVersionName(context));
	    			} else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_UPDATE_REFRESH")) {
	    				TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2시계^새로고침", PackageUtil.getVersionName(context));
	    			} else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_REFRESH_GRAPH")) {
		    			TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2시계^새로고침_그래프", PackageUtil.getVersionName(context));
		    		} else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_LOGIN")) {	    		
	    				TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2시계^로그인", PackageUtil.getVersionName(context));
	    			} else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_ERROR_REGISTER")) {
	    				TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2시계^핸드폰등록", PackageUtil.getVersionName(context)); 				
	    			} else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_ERROR_JOIN")) {
	    				TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2시계^멤버십가입", PackageUtil.getVersionName(context));			
	    			} else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_DATA_CHARGE")) {
	    				TrackingHelper.trackClickEvent("^APP^Example고객센터5.0^위젯1.0", "^4x2시계^데이터충전", PackageUtil.getVersionName(context));			
	    			} else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_LINK")) {
	    							
	    				try {
	    					intent.getStringExtra("stat").replace(" ", ""); 
	    				} catch (Exception e) {	    					
	    					CsLog.logException("EXCS", "WidgetProvider4 onReceive WIDGET_START_LINK ERROR = ", e);
	    				}
	    			}
	    		}
    		}
			
		} catch (Exception e) {
			// An exception from registration, alarm setup, the superclass or tracking ends up here
			// and is only logged.
			CsLog.logException("EXCS", "WidgetProvider4 onReceive ERROR = ", e);
		}		
    }
}

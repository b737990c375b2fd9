/*
 * Renders a home-screen widget from the widget_type3 layout and handles its broadcasts, building
 * one set of RemoteViews per placed widget instance. updateWidgetView resolves a state and builds
 * a full view tree through buildViews. That tree gets the theme from applyTheme, then one visible
 * panel, with setMainData for data states, and setClickIntents attaches the tap actions before the
 * tree is pushed. updateWidgetBackground instead pushes only the theme and click actions as a
 * partial update. Content comes from widgetDto, which this class both reads and writes. Every
 * broadcast created here targets this class and carries WIDGET_TYPE 4, which onReceive checks
 * before passing a broadcast to the parent and recording a tracking event.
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

/**
 * colorWhite, colorDeepBlue, widgetDto, checkState and getSavedData are not declared here; they
 * are inherited from WidgetProvider and used directly.
 */
public class WidgetProvider3 extends WidgetProvider {
    /**
     * Applies the stored background and text colors for widget type 4 and returns the same
     * RemoteViews instance it was given. Callers can therefore assign the result or ignore it. The
     * background drawable depends on two stored values: whether the background color equals 0, and
     * the transparency level.
     */
    private RemoteViews applyTheme(RemoteViews remoteViews) {
        boolean isBgWhiteTheme;
        int trans;

        // The argument 4 matches the WIDGET_TYPE value that every intent in this class carries.
        if (PrefStore.peekInstance().getWidgetBgColor(4) == 0) {
            isBgWhiteTheme = true;
        } else {
            isBgWhiteTheme = false;
        }

        trans = PrefStore.peekInstance().getWidgetBgTransparency(4);

        // Levels 1, 2 and 3 select the 50, 25 and 0 drawable variants; level 0 and any other value
        // fall to the 100 variant. Example: color 0 with transparency 2 gives widget_4x1bg_b25,
        // while transparency 5 with a nonzero color gives widget_4x1bg_w100.
        switch (trans) {
        case 1:
            if (isBgWhiteTheme) {
                remoteViews.setImageViewResource(R.id.widgetBackground, R.drawable.widget_4x1bg_b50);
            } else {
                remoteViews.setImageViewResource(R.id.widgetBackground, R.drawable.widget_4x1bg_w50);
            }
            break;
        case 2:
            if (isBgWhiteTheme) {
                remoteViews.setImageViewResource(R.id.widgetBackground, R.drawable.widget_4x1bg_b25);
            } else {
                remoteViews.setImageViewResource(R.id.widgetBackground, R.drawable.widget_4x1bg_w25);
            }

            break;
        case 3:
            if (isBgWhiteTheme) {
                remoteViews.setImageViewResource(R.id.widgetBackground, R.drawable.widget_4x1bg_b0);
            } else {
                remoteViews.setImageViewResource(R.id.widgetBackground, R.drawable.widget_4x1bg_w0);
            }

            break;
        case 0:
        default:
            if (isBgWhiteTheme) {
                remoteViews.setImageViewResource(R.id.widgetBackground, R.drawable.widget_4x1bg_b100);
            } else {
                remoteViews.setImageViewResource(R.id.widgetBackground, R.drawable.widget_4x1bg_w100);
            }
            break;
        }

        // Only the value views (the *Use_* ids) take the user-chosen font color. Labels, units and
        // messages below follow the background choice, so changing the font color never affects
        // them.
        int fColor = PrefStore.peekInstance().getWidgetFontColor(4);

        remoteViews.setInt(R.id.widgetDataUse_normal, "setTextColor", fColor);
        remoteViews.setInt(R.id.widgetVocUse_normal, "setTextColor", fColor);
        remoteViews.setInt(R.id.widgetSmsUse_normal, "setTextColor", fColor);
        remoteViews.setInt(R.id.widgetCommonUse_AL, "setTextColor", fColor);
        remoteViews.setInt(R.id.widgetDataUse_AL, "setTextColor", fColor);
        remoteViews.setInt(R.id.widgetSmsUse_AL, "setTextColor", fColor);
        remoteViews.setInt(R.id.widgetDataUse_Wibro, "setTextColor", fColor);

        // A background color of 0 gives white labels and units plus the _b membership-card
        // drawable. Any other color gives colorDeepBlue text and the _w drawable.
        if (isBgWhiteTheme) {
            remoteViews.setInt(R.id.widgetData_normal, "setTextColor", colorWhite);
            remoteViews.setInt(R.id.widgetVoc_normal, "setTextColor", colorWhite);
            remoteViews.setInt(R.id.widgetSms_normal, "setTextColor", colorWhite);
            remoteViews.setInt(R.id.widgetDataUnit_normal, "setTextColor", colorWhite);
            remoteViews.setInt(R.id.widgetVocUseUnit_normal, "setTextColor", colorWhite);
            remoteViews.setInt(R.id.widgetSmsUseUnit_normal, "setTextColor", colorWhite);
            remoteViews.setInt(R.id.widgetCommon_AL, "setTextColor", colorWhite);
            remoteViews.setInt(R.id.widgetCommonUnit_AL, "setTextColor", colorWhite);
            remoteViews.setInt(R.id.widgetData_AL, "setTextColor", colorWhite);
            remoteViews.setInt(R.id.widgetDataUnit_AL, "setTextColor", colorWhite);
            remoteViews.setInt(R.id.widgetSms_AL, "setTextColor", colorWhite);
            remoteViews.setInt(R.id.widgetSmsUnit_AL, "setTextColor", colorWhite);
            remoteViews.setInt(R.id.widgetData_Wibro, "setTextColor", colorWhite);
            remoteViews.setInt(R.id.widgetDataUnit_Wibro, "setTextColor", colorWhite);
            remoteViews.setInt(R.id.widget_membershipCard, "setTextColor", colorWhite);
            remoteViews.setInt(R.id.widgetLoginMsg, "setTextColor", colorWhite);
            remoteViews.setInt(R.id.widgetErrorMsg, "setTextColor", colorWhite);
            remoteViews.setInt(R.id.widgetLoadingMsg, "setTextColor", colorWhite);

            remoteViews.setImageViewResource(R.id.widget_membership_img, R.drawable.widget_membership_card_b);

        } else {
            remoteViews.setInt(R.id.widgetData_normal, "setTextColor", colorDeepBlue);
            remoteViews.setInt(R.id.widgetVoc_normal, "setTextColor", colorDeepBlue);
            remoteViews.setInt(R.id.widgetSms_normal, "setTextColor", colorDeepBlue);
            remoteViews.setInt(R.id.widgetDataUnit_normal, "setTextColor", colorDeepBlue);
            remoteViews.setInt(R.id.widgetVocUseUnit_normal, "setTextColor", colorDeepBlue);
            remoteViews.setInt(R.id.widgetSmsUseUnit_normal, "setTextColor", colorDeepBlue);
            remoteViews.setInt(R.id.widgetCommon_AL, "setTextColor", colorDeepBlue);
            remoteViews.setInt(R.id.widgetCommonUnit_AL, "setTextColor", colorDeepBlue);
            remoteViews.setInt(R.id.widgetData_AL, "setTextColor", colorDeepBlue);
            remoteViews.setInt(R.id.widgetDataUnit_AL, "setTextColor", colorDeepBlue);
            remoteViews.setInt(R.id.widgetSms_AL, "setTextColor", colorDeepBlue);
            remoteViews.setInt(R.id.widgetSmsUnit_AL, "setTextColor", colorDeepBlue);
            remoteViews.setInt(R.id.widgetData_Wibro, "setTextColor", colorDeepBlue);
            remoteViews.setInt(R.id.widgetDataUnit_Wibro, "setTextColor", colorDeepBlue);
            remoteViews.setInt(R.id.widget_membershipCard, "setTextColor", colorDeepBlue);
            remoteViews.setInt(R.id.widgetLoginMsg, "setTextColor", colorDeepBlue);
            remoteViews.setInt(R.id.widgetErrorMsg, "setTextColor", colorDeepBlue);
            remoteViews.setInt(R.id.widgetLoadingMsg, "setTextColor", colorDeepBlue);

            remoteViews.setImageViewResource(R.id.widget_membership_img, R.drawable.widget_membership_card_w);

        }

        return remoteViews;
    }

    /**
     * Creates a fresh widget_type3 tree for one widget, themes it, and shows the panel that
     * matches the state. No click actions are attached here; updateWidgetView adds them after this
     * returns.
     */
    private RemoteViews buildViews(Context context, WidgetState state) {
        CsLog.logInfo("KTCS", "WidgetProvide3 buildViews state = " + state);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_type3);
        remoteViews = applyTheme(remoteViews);

        // All panels and all three charge layouts are hidden first, so only the panel chosen below
        // becomes visible. A state with no case of its own leaves every panel hidden.
        remoteViews.setViewVisibility(R.id.widgetErrorLayout, View.GONE);
        remoteViews.setViewVisibility(R.id.widgetErrorLayout_NetworkError, View.GONE);
        remoteViews.setViewVisibility(R.id.widgetLoadingLayout, View.GONE);
        remoteViews.setViewVisibility(R.id.widgetLoginLayout, View.GONE);
        remoteViews.setViewVisibility(R.id.widgetMainLayout, View.GONE);
        remoteViews.setViewVisibility(R.id.widgetDataChargeLayout_normal, View.GONE);
        remoteViews.setViewVisibility(R.id.widgetDataChargeLayout_AL, View.GONE);
        remoteViews.setViewVisibility(R.id.widgetDataChargeLayout_Wibro, View.GONE);

        switch (state) {
        case LOADING:
            remoteViews.setViewVisibility(R.id.widgetLoadingLayout, View.VISIBLE);
            break;
        case LOGOUT:
            remoteViews.setViewVisibility(R.id.widgetLoginLayout, View.VISIBLE);
            break;
        case MAIN:
            setMainData(remoteViews, state);
            break;
        // A network error keeps the usage figures on screen. The error strip is shown together
        // with the main layout, and setMainData reloads saved values for this state.
        case ERROR_NETWORK:
            remoteViews.setViewVisibility(R.id.widgetErrorLayout_NetworkError, View.VISIBLE);
            setMainData(remoteViews, state);
            break;
        // All five listed error states share one panel, whose text and tap action come from
        // widgetDto.
        case ERROR:
        case ERROR_NO_MEMBERSHIP:
        case ERROR_SYSTEM_CHECK:
        case ERROR_TIME_OUT:
        case ERROR_REFRESH_LIMIT:
            remoteViews.setViewVisibility(R.id.widgetErrorLayout, View.VISIBLE);

            // An empty message is replaced with the generic network-error string. The replacement
            // is written back into widgetDto, so it stays there for later builds until
            // returnMessage is set again.
            if (TextUtils.isEmpty(widgetDto.returnMessage)) {
                widgetDto.returnMessage = context.getString(R.string.widget_network_error);
            }

            remoteViews.setTextViewText(R.id.widgetErrorMsg, widgetDto.returnMessage);

            // With a returnUrl, tapping the error panel sends a WIDGET_START_LINK broadcast back
            // to this class carrying that URL. The button text, when present, goes along as the
            // stat extra. Without a URL, tapping the panel requests a refresh instead.
            if (!TextUtils.isEmpty(widgetDto.returnUrl)) {
                Intent intent = new Intent(context, WidgetProvider3.class);
                intent.setAction("com.jalrolix.cs.WIDGET_START_LINK");
                intent.putExtra("widgetMenuLink", true);
                intent.putExtra("widgetMenuUrl", widgetDto.returnUrl);
                intent.putExtra("widgetMenuOutlink", false);
                intent.putExtra("widgetMenuCharging", false);
                intent.putExtra("WIDGET_TYPE", 4);
                if (!TextUtils.isEmpty(widgetDto.btnTxt)) {
                    intent.putExtra("stat", widgetDto.btnTxt);
                }
                // No other intent in this class uses request code 10024, so the link gets its own
                // PendingIntent. FLAG_UPDATE_CURRENT replaces its URL and other extras each time
                // the error view is rebuilt.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 10024, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.widgetErrorLayout, pendingIntent);
            } else {
                Intent intent = new Intent(context, WidgetProvider3.class);
                intent.setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH");
                intent.putExtra("WIDGET_TYPE", 4);
                // PendingIntent matching compares request code, action, component and data, but
                // not flags or extras. This refresh intent therefore resolves to the same
                // PendingIntent as the 10064 refresh intents in setClickIntents.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 10064, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.widgetErrorLayout, pendingIntent);
            }

            // The button is shown only when btnTxt is non-empty. Otherwise it is hidden explicitly
            // instead of being left at its layout default.
            if (!TextUtils.isEmpty(widgetDto.btnTxt)) {
                remoteViews.setViewVisibility(R.id.widgetErrorBtn, View.VISIBLE);
                remoteViews.setTextViewText(R.id.widgetErrorBtnText, widgetDto.btnTxt);
            } else {
                remoteViews.setViewVisibility(R.id.widgetErrorBtn, View.GONE);
            }

            break;
        default:
            break;

        }
        return remoteViews;
    }

    /**
     * Re-themes every placed instance of this provider without rebuilding its content.
     * partiallyUpdateAppWidget merges these actions into the current widget, so the text,
     * visibility and progress set by the last full update remain. Click intents are attached again
     * in the same pass. With no placed instances the loop does nothing.
     */
    @Override
    public void updateWidgetBackground(Context context) {
        Context mContext = context;

        AppWidgetManager mManager = AppWidgetManager.getInstance(mContext);

        ComponentName mComponentName = new ComponentName(mContext, getClass());
        int[] mAppWidgetIds = mManager.getAppWidgetIds(mComponentName);

        for (int id = 0; id < mAppWidgetIds.length; id++) {
            int appWidgetId = mAppWidgetIds[id];
            RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_type3);
            remoteViews = applyTheme(remoteViews);
            setClickIntents(mContext, remoteViews);
            mManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * Attaches a broadcast back to this class to each tappable view: login, membership card,
     * refresh icon, network-error strip, logo, the graph layouts and the data-charge layouts.
     * Every intent carries WIDGET_TYPE 4 so that onReceive accepts it. Refresh and graph refresh
     * share request code 10064 but still get separate PendingIntents, because their actions
     * differ.
     */
    public void setClickIntents(Context mContext, RemoteViews remoteViews) {
        Intent intent = new Intent(mContext, WidgetProvider3.class);
        intent.setAction("com.jalrolix.cs.WIDGET_START_LOGIN");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("WIDGET_TYPE", 4);
        PendingIntent pendingInent = PendingIntent.getBroadcast(mContext, 10014, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widgetLoginLayout, pendingInent);

        intent = new Intent(mContext, WidgetProvider3.class);
        intent.setAction("com.jalrolix.cs.WIDGET_START_BARCODE");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("WIDGET_TYPE", 4);
        pendingInent = PendingIntent.getBroadcast(mContext, 10044, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widget_membershipCardView, pendingInent);

        intent = new Intent(mContext, WidgetProvider3.class);
        intent.setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("WIDGET_TYPE", 4);
        pendingInent = PendingIntent
            .getBroadcast(mContext, 10064, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widget_refresh_icon, pendingInent);

        // This intent has the same action, component and request code as the refresh-icon intent
        // above, so the network-error strip fires the same PendingIntent as the refresh icon.
        intent = new Intent(mContext, WidgetProvider3.class);
        intent.setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("WIDGET_TYPE", 4);
        pendingInent = PendingIntent.getBroadcast(mContext, 10064, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widgetErrorLayout_NetworkError, pendingInent);

        intent = new Intent(mContext, WidgetProvider3.class);
        intent.setAction("com.jalrolix.cs.WIDGET_START_APP");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("WIDGET_TYPE", 4);
        pendingInent = PendingIntent.getBroadcast(mContext, 10084, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widget_ktlogo_icon, pendingInent);

        // One graph-refresh PendingIntent is shared by all eight graph layouts of the normal, AL
        // and Wibro variants.
        intent = new Intent(mContext, WidgetProvider3.class);
        intent.setAction("com.jalrolix.cs.WIDGET_REFRESH_GRAPH");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("WIDGET_TYPE", 4);
        pendingInent = PendingIntent
            .getBroadcast(mContext, 10064, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widgetGraphLayout1_normal, pendingInent);
        remoteViews.setOnClickPendingIntent(R.id.widgetGraphLayout2_normal, pendingInent);
        remoteViews.setOnClickPendingIntent(R.id.widgetGraphLayout3_normal, pendingInent);
        remoteViews.setOnClickPendingIntent(R.id.widgetGraphLayout1_AL, pendingInent);
        remoteViews.setOnClickPendingIntent(R.id.widgetGraphLayout2_AL, pendingInent);
        remoteViews.setOnClickPendingIntent(R.id.widgetGraphLayout1_Wibro, pendingInent);
        remoteViews.setOnClickPendingIntent(R.id.widgetGraphLayout2_Wibro, pendingInent);
        remoteViews.setOnClickPendingIntent(R.id.widgetGraphLayout3_Wibro, pendingInent);

        // One data-charge PendingIntent (code 10094) serves all three charge layouts. Whether any
        // of them is visible is decided in buildViews and setMainData.
        intent = new Intent(mContext, WidgetProvider3.class);
        intent.setAction("com.jalrolix.cs.WIDGET_DATA_CHARGE");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("WIDGET_TYPE", 4);
        pendingInent = PendingIntent.getBroadcast(mContext, 10094, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widgetDataChargeLayout_normal, pendingInent);
        remoteViews.setOnClickPendingIntent(R.id.widgetDataChargeLayout_AL, pendingInent);
        remoteViews.setOnClickPendingIntent(R.id.widgetDataChargeLayout_Wibro, pendingInent);
    }

    /**
     * Shows the main layout and fills one of three sub-layouts chosen by widgetDto.feeDivision:
     * GENER selects normal, RSMSY, RSMSN or YTEEN select AL, and WIBRO selects Wibro. feeDivision
     * must be non-null because equals is called on it. Any other value leaves the three
     * sub-layouts at their layout defaults.
     */
    public void setMainData(RemoteViews remoteViews, WidgetState state) {
        CsLog.logDebug("KTCS", "WidgetProvider3 SetMainData state = " + widgetDto.state);
        remoteViews.setViewVisibility(R.id.widgetMainLayout, View.VISIBLE);
        // For ERROR_NETWORK, getSavedData runs before any widgetDto field is read, so the figures
        // below come from the previously saved values.
        if (state == WidgetState.ERROR_NETWORK) {
            getSavedData();
        }

        if (widgetDto.feeDivision.equals("GENER")) {
            remoteViews.setViewVisibility(R.id.widgetMainLayout_normal, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widgetMainLayout_AL, View.GONE);
            remoteViews.setViewVisibility(R.id.widgetMainLayout_Wibro, View.GONE);

            // Data, SMS and voice each follow the same pattern. When the *Limit flag is set, the
            // *Use text is shown without a unit and the matching percentage in widgetDto is
            // overwritten with 100. Otherwise the *Remain text is shown and the unit is made
            // visible. Example: dataLimit true shows dataUse and draws a full data bar whatever
            // dataPct was received.
            if (widgetDto.getAmountGenUsed().dataLimit) {
                remoteViews.setTextViewText(R.id.widgetDataUse_normal, widgetDto.getAmountGenUsed().dataUse);
                remoteViews.setViewVisibility(R.id.widgetDataUnit_normal, View.GONE);
                widgetDto.getAmountGenUsed().dataPct = 100;
            } else {
                remoteViews.setTextViewText(R.id.widgetDataUse_normal, widgetDto.getAmountGenUsed().dataRemain);
                remoteViews.setTextViewText(R.id.widgetDataUnit_normal, widgetDto.getAmountGenUsed().dataUseUnit);
                remoteViews.setViewVisibility(R.id.widgetDataUnit_normal, View.VISIBLE);
            }
            if (widgetDto.getAmountGenUsed().smsLimit) {
                remoteViews.setTextViewText(R.id.widgetSmsUse_normal, widgetDto.getAmountGenUsed().smsUse);
                remoteViews.setViewVisibility(R.id.widgetSmsUseUnit_normal, View.GONE);
                widgetDto.getAmountGenUsed().smsPct = 100;
            } else {
                remoteViews.setTextViewText(R.id.widgetSmsUse_normal, widgetDto.getAmountGenUsed().smsRemain);
                remoteViews.setViewVisibility(R.id.widgetSmsUseUnit_normal, View.VISIBLE);
            }

            if (widgetDto.getAmountGenUsed().vocLimit) {
                remoteViews.setTextViewText(R.id.widgetVocUse_normal, widgetDto.getAmountGenUsed().vocUse);
                remoteViews.setViewVisibility(R.id.widgetVocUseUnit_normal, View.GONE);
                widgetDto.getAmountGenUsed().vocPct = 100;
            } else {
                remoteViews.setTextViewText(R.id.widgetVocUse_normal, widgetDto.getAmountGenUsed().vocRemain);
                remoteViews.setViewVisibility(R.id.widgetVocUseUnit_normal, View.VISIBLE);
            }

            // The data-charge entry is shown only when dataChargeYn is true; its tap action is set
            // in setClickIntents.
            if (widgetDto.getAmountGenUsed().dataChargeYn) {
                remoteViews.setViewVisibility(R.id.widgetDataChargeLayout_normal, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.widgetDataChargeLayout_normal, View.GONE);
            }

            // The bars use a fixed maximum of 100, so each *Pct is treated as a percentage. They
            // are set after the limit branches above so that a forced 100 takes effect.
            remoteViews.setProgressBar(R.id.widgetProgressData_normal, 100, widgetDto.getAmountGenUsed().dataPct, false);
            remoteViews.setProgressBar(R.id.widgetProgressVoc_normal, 100, widgetDto.getAmountGenUsed().vocPct, false);
            remoteViews.setProgressBar(R.id.widgetProgressSms_normal, 100, widgetDto.getAmountGenUsed().smsPct, false);
        } else if (widgetDto.feeDivision.equals("RSMSY") || widgetDto.feeDivision.equals("RSMSN")
            || widgetDto.feeDivision.equals("YTEEN")) {
            remoteViews.setViewVisibility(R.id.widgetMainLayout_normal, View.GONE);
            remoteViews.setViewVisibility(R.id.widgetMainLayout_AL, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widgetMainLayout_Wibro, View.GONE);

            // The SMS label and row are shown for RSMSY and YTEEN and hidden for RSMSN.
            if (widgetDto.feeDivision.equals("RSMSY") || widgetDto.feeDivision.equals("YTEEN")) {
                remoteViews.setViewVisibility(R.id.widgetSms_AL, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widgetSmsLayout_AL, View.VISIBLE);
            } else if (widgetDto.feeDivision.equals("RSMSN")) {
                remoteViews.setViewVisibility(R.id.widgetSms_AL, View.GONE);
                remoteViews.setViewVisibility(R.id.widgetSmsLayout_AL, View.GONE);
            }

            // Each of the three numeric AL values is converted with String.valueOf and passed
            // through StringUtil.formatThousands. This layout has no progress bars and no limit
            // handling.
            remoteViews.setTextViewText(R.id.widgetCommonUse_AL, StringUtil.formatThousands(String.valueOf(widgetDto.getAmountEggUsed().baseR)));
            remoteViews.setTextViewText(R.id.widgetDataUse_AL, StringUtil.formatThousands(String.valueOf(widgetDto.getAmountEggUsed().dataR)));
            remoteViews.setTextViewText(R.id.widgetSmsUse_AL, StringUtil.formatThousands(String.valueOf(widgetDto.getAmountEggUsed().smsR)));

        } else if (widgetDto.feeDivision.equals("WIBRO")) {// Wibro
            remoteViews.setViewVisibility(R.id.widgetMainLayout_normal, View.GONE);
            remoteViews.setViewVisibility(R.id.widgetMainLayout_AL, View.GONE);
            remoteViews.setViewVisibility(R.id.widgetMainLayout_Wibro, View.VISIBLE);

            remoteViews.setTextViewText(R.id.widgetDataUse_Wibro, widgetDto.getAmountWibroUsed().dataRemain);
            remoteViews.setTextViewText(R.id.widgetDataUnit_Wibro, widgetDto.getAmountWibroUsed().dataUnit);
            // The Wibro charge entry is always hidden for this fee type, whatever other fields
            // hold.
            remoteViews.setViewVisibility(R.id.widgetDataChargeLayout_Wibro, View.GONE);
            remoteViews.setProgressBar(R.id.widgetProgressData_Wibro, 100, widgetDto.getAmountWibroUsed().dataPct, false);
        }
    }

    /**
     * Performs a full update of every placed instance. checkState may replace the requested state,
     * and that result drives the logging and the build. Each widget then gets a freshly built tree
     * with click intents before updateAppWidget replaces its whole view. The click intents must be
     * attached on every build because a full update discards the actions of the previous tree.
     */
    @Override
    public void updateWidgetView(Context mContext, WidgetState state) {

        state = checkState(mContext, state);

        CsLog.logInfo("KTCS", "WidgetProvider3 updateWidgetView state = " + state);

        AppWidgetManager mManager = AppWidgetManager.getInstance(mContext);
        ComponentName mComponentName = new ComponentName(mContext, getClass());
        int[] mAppWidgetIds = mManager.getAppWidgetIds(mComponentName);
        RemoteViews remoteViews;

        for (int id = 0; id < mAppWidgetIds.length; id++) {
            int appWidgetId = mAppWidgetIds[id];
            // buildViews runs once per widget id, so each instance gets its own RemoteViews. In
            // error states, widgetDto.returnMessage may be rewritten on each call.
            remoteViews = buildViews(mContext, state);
            setClickIntents(mContext, remoteViews);
            mManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * This lifecycle hook only delegates to the parent. The enable broadcast also passes through
     * onReceive, which sets WIDGET_TYPE to 4 before delegating.
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    /**
     * Routes broadcasts to the parent and records tracking events for widget actions. View-update,
     * widget-enabled and boot-completed broadcasts are always passed on after WIDGET_TYPE is set
     * to 4. Any other action is passed on only when WIDGET_TYPE is 4 or absent (-1), so broadcasts
     * stamped with other type values are ignored here. Exceptions are caught and logged, including
     * the one a null action causes at the first equalsIgnoreCase call.
     */
    @Override
    public void onReceive(Context mContext, Intent mIntent) {
        CsLog.logInfo("KTCS", "WidgetProvider3 onReceive getAction = " + mIntent.getAction());
        try {
            if (mIntent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_UPDATE_VIEW")) {
                // Setting the extra here means the parent sees WIDGET_TYPE 4 no matter what the
                // sender put in the intent.
                mIntent.putExtra("WIDGET_TYPE", 4);
                super.onReceive(mContext, mIntent);
            } else if (mIntent.getAction().equalsIgnoreCase(AppWidgetManager.ACTION_APPWIDGET_ENABLED)
                || mIntent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
                mIntent.putExtra("WIDGET_TYPE", 4);
                super.onReceive(mContext, mIntent);
            } else {
                // A missing extra reads as -1 and is accepted together with 4, so broadcasts that
                // carry no type are still handled.
                int providerType = mIntent.getIntExtra("WIDGET_TYPE", -1);

                if (providerType == 4 || providerType == -1) {
                    super.onReceive(mContext, mIntent);

                    // Tracking runs only after the parent has handled the action. Each listed
                    // action sends a fixed category, its own label and the app version name.
                    // Actions not listed here are handled without tracking.
                    if (mIntent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_UPDATE_FIRST")) {
                        TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^위젯1.0", "^4x1^최초구동", PackageUtil.getVersionName(mContext));
                    } else if (mIntent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_APP")) {
                        TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^위젯1.0", "^4x1^App실행", PackageUtil.getVersionName(mContext));
                    } else if (mIntent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_BARCODE")) {
                        TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^위젯1.0", "^4x1^멤버십카드보기", PackageUtil.getVersionName(mContext));
                    } else if (mIntent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_SETTING")) {
                        TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^위젯1.0", "^4x1^App설정", PackageUtil.getVersionName(mContext));
                    } else if (mIntent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_UPDATE_REFRESH")) {
                        TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^위젯1.0", "^4x1^새로고침", PackageUtil.getVersionName(mContext));
                    } else if (mIntent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_REFRESH_GRAPH")) {
                        TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^위젯1.0", "^4x1^새로고침_그래프", PackageUtil.getVersionName(mContext));
                    } else if (mIntent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_LOGIN")) {
                        TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^위젯1.0", "^4x1^로그인", PackageUtil.getVersionName(mContext));
                    } else if (mIntent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_ERROR_REGISTER")) {
                        TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^위젯1.0", "^4x1^최초구동", PackageUtil.getVersionName(mContext));
                    } else if (mIntent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_ERROR_JOIN")) {
                        TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^위젯1.0", "^4x1^최초구동", PackageUtil.getVersionName(mContext));
                    } else if (mIntent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_DATA_CHARGE")) {
                        TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^위젯1.0", "^4x1^데이터충전", PackageUtil.getVersionName(mContext));
                    } else if (mIntent.getAction().equalsIgnoreCase("com.jalrolix.cs.WIDGET_START_LINK")) {
                        // stat is present only when the error button text was non-empty. When it
                        // is absent, getStringExtra returns null and the inner catch logs the
                        // resulting exception, so the outer handling is not affected.
                        try {
                            mIntent.getStringExtra("stat").replace(" ", "");
                        } catch (Exception e) {
                            CsLog.logException("KTCS", "WidgetProvider3 onReceive WIDGET_START_LINK ERROR = ", e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CsLog.logException("KTCS", "WidgetProvider3 onReceive ERROR = ", e);
        }
    }

    /**
     * Delegates unchanged to the parent.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}

/*
 * Receives the settings data reply and applies it to SettingActivity. It stores the SettingDto,
 * refreshes the screen, and then picks a follow-up from dto.currentProc. The follow-up is one of
 * these: a marketing consent popup, a number-changed broadcast, a widget refresh, a
 * user-data-changed broadcast, or an update check when no change is in progress.
 */
package com.jalrolix.cs.activity;

import android.content.Intent;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.SettingKey;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager.SettingDcl;
import com.jalrolix.cs.manager.dto.SettingDto;
import com.jalrolix.cs.widget.WidgetService;

class SettingInfoDcl extends SettingDcl {
    final SettingActivity activity;
    SettingInfoDcl(SettingActivity activity, ErrorHandler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onServerResponseBizError(String bizErrorMsg) {
        // The red loading indicator is hidden before the popup shows the server's error text.
        activity.setLoadingFlag(ThemeColor.RED, false);
        activity.showAlertPopup(activity.getString(R.string.common_popup_title), bizErrorMsg, null);
    }

    public void applySettingDto(SettingDto dto) {
        // This runs before the null check, so the red loading indicator is hidden even when no data
        // arrives.
        activity.setLoadingFlag(ThemeColor.RED, false);
        if (dto == null) return;

        // settingDto is assigned before applySettings. The toggle listeners read
        // settingDto.hasCtn, so they see the new data as soon as the screen refreshes.
        activity.settingDto = dto;
        activity.applySettings(dto);

        // A null currentProc means a plain load rather than a saved change, so only the update
        // check runs.
        if (dto.currentProc != null) {
            if (dto.currentProc == SettingKey.ADALLOWYN) {
                // The consent date is put into either the "on" or the "off" message, depending on
                // isMarketingReceiveOnOff.
                String msg = dto.isMarketingReceiveOnOff
                ? activity.getString(R.string.setting_marketing_receive_on_date, dto.marketingReceiveOnOffDate)
                : activity.getString(R.string.setting_marketing_receive_off_date, dto.marketingReceiveOnOffDate);
                activity.showAlertPopup(activity.getString(R.string.common_popup_title), msg, null);
            } else if (dto.currentProc == SettingKey.APPSETUPCTN) {
                // The reload extra is true, and SubWebviewReceiver reloads its page on this
                // action.
                Intent appUseNumChangedIntent = new Intent("com.jalrolix.cs.APP_USE_NUM_CHANGED");
                appUseNumChangedIntent.putExtra("reload", true);
                activity.sendBroadcast(appUseNumChangedIntent, "com.jalrolix.cs.CS_INTENT_PERMISSION");
            } else if (dto.currentProc == SettingKey.WIDGETCTN) {
                // Restarts WidgetService with the refresh action. The extras dblogcode "1" and
                // WIDGET_TYPE -1 are passed as the service expects them.
                Intent i = new Intent(activity.getApplicationContext(), WidgetService.class);
                i.setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH");
                i.putExtra("dblogcode", "1");
                i.putExtra("WIDGET_TYPE", -1);
                activity.startService(i);
            } else {
                // Any other key with a change in progress leads to the general user-data-changed
                // broadcast, limited to holders of the app permission.
                Intent userDataChangedIntent = new Intent("com.jalrolix.cs.USER_DATA_CHANGED");
                activity.sendBroadcast(userDataChangedIntent, "com.jalrolix.cs.CS_INTENT_PERMISSION");
            }
        } else {
            activity.checkUpdate();
        }
    }

    @Override
    public void onDataChanged(Object data) {
        applySettingDto((SettingDto) data);
    }

    @Override
    public void onDataNotChanged() {
    }
}

/*
 * Handles the result of a settings request by branching on the DTO's currentProc. An APPSETUPCTN
 * result notifies other components and refreshes the widgets. An ADALLOWYN result shows the
 * marketing-consent change date in a popup. A null DTO or any other currentProc does nothing.
 */
package com.jalrolix.cs.base;

import android.content.Intent;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.SettingKey;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.dto.SettingDto;
import com.jalrolix.cs.widget.WidgetService;

class SettingDcl extends KTDataManager.SettingDcl {
    final BaseActivity activity;

    SettingDcl(BaseActivity activity, ErrorHandler errorHandler) {
        super(errorHandler);
        this.activity = activity;
    }

    public void onSettingLoaded(SettingDto dto) {
        if (dto != null) {
            if (dto.currentProc == SettingKey.APPSETUPCTN) {
                // The broadcast carries the activity's appSetupFlag as "reload" and reaches only
                // receivers holding the CS intent permission. WidgetService is then asked to
                // refresh with fixed extras, and onAfterResume runs last.
                Intent appUseNumChanged = new Intent("com.jalrolix.cs.APP_USE_NUM_CHANGED");
                appUseNumChanged.putExtra("reload", this.activity.appSetupFlag);
                this.activity.sendBroadcast(appUseNumChanged, "com.jalrolix.cs.CS_INTENT_PERMISSION");
                Intent intentUpdate = new Intent(this.activity.getApplicationContext(), WidgetService.class);
                intentUpdate.setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH");
                intentUpdate.putExtra("dblogcode", "1");
                intentUpdate.putExtra("WIDGET_TYPE", -1);
                this.activity.startService(intentUpdate);
                this.activity.onAfterResume();
            } else if (dto.currentProc == SettingKey.ADALLOWYN) {
                String message;

                // The on or off string is chosen by the DTO flag, and both are filled with the
                // same date; confirming the popup runs onAfterStart through ReloadCallback.
                if(dto.isMarketingReceiveOnOff)
                {
                    message =  this.activity.getString(R.string.setting_marketing_receive_on_date, dto.marketingReceiveOnOffDate);
                }else
                {
                    message =  this.activity.getString(R.string.setting_marketing_receive_off_date, dto.marketingReceiveOnOffDate);
                }

                this.activity.showAlertPopup(this.activity.getString(R.string.common_popup_title), message, new ReloadCallback(this));
            }
        }
    }

    @Override
    public void onDataChanged(Object data) {
        onSettingLoaded((SettingDto) data);
    }

    @Override
    public void onDataNotChanged() {
    }

    @Override
    public void onServerResponseBizError(String errorMsg) {
        this.activity.showAlertPopup(this.activity.getString(R.string.common_popup_title), errorMsg, null);
    }
}

package com.jalrolix.cs.manager.datamanager.manager;

import android.os.Build;
import android.text.TextUtils;

import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.exception.DataFailureException;
import com.jalrolix.cs.manager.datamanager.network.NetworkApiClient;
import com.jalrolix.cs.manager.datamanager.network.parser.model.Setting;
import com.jalrolix.cs.manager.datamanager.network.parser.model.Setting$DataUsageNotiData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.Setting$NotiCenterData;
import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;
import com.jalrolix.cs.manager.dto.SettingDto;
import com.jalrolix.cs.manager.prefs.PrefStore;

import java.util.concurrent.TimeoutException;

/**
 * Builds the settings DTO from preferences and, when logged in, from the server's stored settings.
 */
class KTDataManager$SettingLoader extends ErrorCodeLoadTask<SettingDto>
{
	private String userId = null;
	private String ctn = null;
	
    protected KTDataManager$SettingLoader(KTDataManager$SettingDcl dcl, String userId, String ctn)
    {
        super(dcl);
        this.userId = userId;
        this.ctn = ctn;
    }

    @Override
    protected SettingDto doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException
    {
    	// These two fields come only from preferences, so a logged-out user still gets them.
    	SettingDto setting = new SettingDto();

    	setting.isSimpleLookup = PrefStore.peekInstance().isSimpleLookupAuto();
    	setting.versionInfo =PrefStore.peekInstance().getAppLastVer();

    	// Logged out means no network call, and the server-backed fields keep their SettingDto
    	// defaults.
    	if(!UserManager.getInstance().getLoginContext().isLoggedIn()) return setting;

        Setting data = NetworkApiClient.getInstance().loadSetting(20000, this.userId, this.ctn);

        // A null response also returns the preference-only DTO without an error.
        if(data != null)
        {
            if(!"1".equalsIgnoreCase(data.getResultCode()))
            {
            	final String errMsg = BaseDataManager.getErrorMessageFromBean(data, data.getMsg());
                throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, errMsg);
            }
            
            setting.userId = this.userId;
            setting.appUseNumber = data.getAppSetupCtn();
            // An empty server value falls back to the stored number. Widget and dashboard numbers
            // then fall back further to getDefaultCtn().
            if(TextUtils.isEmpty(setting.appUseNumber))
            	setting.appUseNumber = PrefStore.peekInstance().getUserAppUseNum();
            
            String wdgCtn = data.getWidgetCtn();
            if(TextUtils.isEmpty(wdgCtn))
            {
            	wdgCtn = PrefStore.peekInstance().getWidgetNumber();
            	if(TextUtils.isEmpty(wdgCtn)) wdgCtn = KTDataManager.getDefaultCtn();
            }
            setting.widgetUseNumber = wdgCtn;
            // The resolved number is written back so the next load's fallback sees the same value.
            PrefStore.peekInstance().setWidgetNumber(setting.widgetUseNumber);
            
            setting.isDashboardOnOff = PrefStore.peekInstance().isOngoingNoti();
            
            String extCtn = data.getAndroidExtendCtn();
            if(TextUtils.isEmpty(extCtn))
            {
            	extCtn = PrefStore.peekInstance().getOngoingNotiCtnEncoded();
            	if(TextUtils.isEmpty(extCtn)) extCtn = KTDataManager.getDefaultCtn();
            }
            setting.dashboardUseNumber = extCtn;
            PrefStore.peekInstance().setOngoingNotiCtnEncoded(setting.dashboardUseNumber);
            
            // A negative stored colour means none was chosen. The default is then 2 below Lollipop
            // (API 21) and 1 otherwise.
            int bgColor = PrefStore.peekInstance().getNotiBgColor();
            if(bgColor < 0)
            {
            	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    setting.dashboardColor = 2;
            	else setting.dashboardColor = 1;
            }
            else setting.dashboardColor = bgColor;
            
            // A missing section leaves its fields at their SettingDto defaults.
            Setting$NotiCenterData notiCenter = data.getNotiCenter();
            if(notiCenter != null)
            {
                setting.isNotiCenterOn = ("Y".equalsIgnoreCase(notiCenter.getState())) ? true : false;
                setting.notiCenterDeletePeriod = notiCenter.getPushKeepMonth();
            }
            
            Setting$DataUsageNotiData usage = data.getMobileAmountUsedNoti();
            if(usage != null)
            {
                setting.isMobileUsaseNotiOn = ("Y".equalsIgnoreCase(usage.getState())) ? true : false;
                setting.mobileUsageReceivePeriod = usage.getTerm();
                setting.mobileUsageNumber = usage.getCtn();
            }
            // Only "Y", in any case, counts as on; null or any other value gives false.
            setting.isMarketingReceiveOnOff = ("Y".equalsIgnoreCase(data.getAdAllowYn())) ? true : false;

            // hasCtn is set only when the stored list is non-empty, and it is never reset to false
            // here.
            setting.setCtnList(PrefStore.peekInstance().getCtnList());
            if(!setting.getCtnList().isEmpty()) setting.hasCtn = true;
        }

        return setting;
    }
}

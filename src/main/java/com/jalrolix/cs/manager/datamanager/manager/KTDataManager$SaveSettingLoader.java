package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.common.SettingKey;
import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.exception.DataFailureException;
import com.jalrolix.cs.manager.datamanager.network.NetworkApiClient;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;
import com.jalrolix.cs.manager.dto.SettingDto;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.DateUtil;
import com.jalrolix.cs.util.QuietUtil;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeoutException;

/**
 * Saves one setting chosen by proc and returns the caller's SettingDto updated to match. The
 * LOCAL_* keys are written to preferences only and never reach the server.
 */
class KTDataManager$SaveSettingLoader extends ErrorCodeLoadTask<SettingDto>
{
   private SettingDto oldDto = null;
   private String userId = null;
   private SettingKey proc = null;
   private String val = null;
	
   protected KTDataManager$SaveSettingLoader(KTDataManager$SettingDcl dcl, SettingDto oldDto, String userId, SettingKey proc, String val)
   {
		super(dcl);
		this.oldDto = oldDto;
		this.userId = userId;
		this.proc = proc;
		this.val = val;
   }

   @Override
   protected SettingDto doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException
   {
	   // A null DTO is replaced so every branch can write into it. The caller then gets a DTO
	   // holding only the changed field and currentProc.
	   if(this.oldDto == null)
	       this.oldDto = new SettingDto();

	   // Local-only settings are stored on the device without a server call
	   switch(this.proc)
	   {
		   case LOCAL_SIMPLE_LOOKUP_AUTO:
		   {
			   boolean isOn = ("Y".equalsIgnoreCase(this.val)) ? true : false;
			   boolean local = PrefStore.peekInstance().setSimpleLookupAuto(isOn);
			   
			   // The DTO changes only when the preference write reports success, so a failed write
			   // leaves the old value in place.
			   if(local) this.oldDto.isSimpleLookup = isOn;
			   
			   this.oldDto.currentProc = this.proc;
			   return this.oldDto;
		   }
		   
		   case LOCAL_NOTI_SHOW:
		   {
			   boolean isOn = ("Y".equalsIgnoreCase(this.val)) ? true : false;
			   boolean local = PrefStore.peekInstance().setOngoingNoti(isOn);
			   
			   if(local) this.oldDto.isDashboardOnOff = isOn;
			   
			   this.oldDto.currentProc = this.proc;
			   return this.oldDto;
		   }
		   
		   case LOCAL_NOTI_BG_COLOR:
		   {
			   boolean local = PrefStore.peekInstance().setNotiBgColor(QuietUtil.parseIntOrZero(this.val));
			   
			   if(local) this.oldDto.dashboardColor = QuietUtil.parseIntOrZero(this.val);
			   
			   this.oldDto.currentProc = this.proc;
			   return this.oldDto;
		   }
	   }

	   BaseBean bean = NetworkApiClient.getInstance().saveSetting(20000,
			   this.userId, this.proc.getKey(), this.val);
	   
       // A null bean skips this check and the change below is still applied. Any result code other
       // than "1" throws before the DTO is touched.
       if(bean != null && !"1".equalsIgnoreCase(bean.getResultCode()))
       {
    	   final String errMsg = BaseDataManager.getErrorMessageFromBean(bean, bean.getMsg());
           throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, errMsg);
       }
       

       // Server-backed fields change only after the save passed the check above. Keys not listed
       // here get only currentProc set.
       switch(this.proc)
       {
		   case ALRAM:
		   {
			   this.oldDto.isNotiCenterOn = ("Y".equalsIgnoreCase(this.val)) ? true : false;
			   break;
		   }
		   case PUSHKEEPMONTH:
		   {
			   this.oldDto.notiCenterDeletePeriod = this.val;
			   break;
		   }
		   
		   case ALRAMMOBILE:
		   {
			   this.oldDto.isMobileUsaseNotiOn = ("Y".equalsIgnoreCase(this.val)) ? true : false;
			   break;
		   }
		   case ALRAMMOBILETUM:
		   {
			   this.oldDto.mobileUsageReceivePeriod = this.val;
			   break;
		   }
		   case ALRAMPHONE:
		   {
			   this.oldDto.mobileUsageNumber = this.val;
			   break;
		   }
		   case ANDROIDAMOUNTUSED:
		   {
			   this.oldDto.dashboardUseNumber = this.val;
			   // These numbers are also written to preferences, which SettingLoader reads when the
			   // server returns an empty value.
			   PrefStore.peekInstance().setOngoingNotiCtnEncoded(this.oldDto.dashboardUseNumber);
			   break;
		   }
		   case APPSETUPCTN:
		   {
			   this.oldDto.appUseNumber = this.val;
			   PrefStore.peekInstance().setUserAppUseNum(this.oldDto.appUseNumber);
			   break;
		   }
		   case WIDGETCTN:
		   {
			   this.oldDto.widgetUseNumber = this.val;
			   PrefStore.peekInstance().setWidgetNumber(this.oldDto.widgetUseNumber);
			   break;
		   }
		   
		   case ADALLOWYN:
		   {
			   this.oldDto.isMarketingReceiveOnOff = ("Y".equalsIgnoreCase(this.val)) ? true : false;
			   // A new SimpleDateFormat is made on each call because instances are not
			   // thread-safe. The stamp uses the device clock.
			   SimpleDateFormat datePattern = new SimpleDateFormat("yyyy년 MM월 dd일");
			   this.oldDto.marketingReceiveOnOffDate = DateUtil.formatTimestamp(datePattern, System.currentTimeMillis());
			   break;
		   }
		   
		   default:
		   {
			   break;
		   }
       }
       
       // Tells listeners which setting this result answers.
       this.oldDto.currentProc = this.proc;
       
       return this.oldDto;
   }
}

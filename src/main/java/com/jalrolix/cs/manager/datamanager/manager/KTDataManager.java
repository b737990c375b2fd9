/*
 * Turns app requests for dashboard usage, notices, push history, settings, membership,
 * authentication and plus search into background tasks. Each public method wraps its arguments in
 * a loader task and hands it to releaseAndRunTask or runTask from BaseDataManager. Each task's
 * doTask calls NetworkApiClient, LocalDbManager or PrefStore and builds a DTO. Server replies are
 * judged by result-code strings, and a failure becomes a BizException carrying one of the int
 * codes declared here. The nested listener classes route that code, in a final
 * onBizLogicException, to a specific abstract callback. Several loaders also write to PrefStore or
 * the local push table, or resync the push count in a DataContext, and some do so before they
 * throw.
 */
package com.jalrolix.cs.manager.datamanager.manager;

import android.text.TextUtils;

import com.jalrolix.cs.manager.datamanager.network.parser.model.CtnData;
import com.jalrolix.cs.manager.dto.NotiCenterListPackageDto;
import com.jalrolix.cs.manager.dto.NotiListPackageDto;
import com.jalrolix.cs.manager.dto.SettingDto;
import com.jalrolix.cs.manager.datamanager.task.ExecutionMode;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.manager.datamanager.exception.BizException;
import com.jalrolix.cs.manager.datamanager.listener.BaseDataChangeListener;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.dto.DashboardDto;
import com.jalrolix.cs.manager.dto.IntroDto;
import com.jalrolix.cs.manager.dto.MembershipDto;
import com.jalrolix.cs.manager.dto.NotiItemDto;
import com.jalrolix.cs.manager.dto.PlusSearchDto;
import com.jalrolix.cs.manager.dto.SimpleAuthDto;
import com.jalrolix.cs.manager.dto.WidgetDto;
import com.google.gson.Gson;
import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.exception.DataFailureException;
import com.jalrolix.cs.manager.datamanager.network.NetworkApiClient;
import com.jalrolix.cs.manager.datamanager.network.parser.model.AmountEggUsedData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.AmountGenUsedData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.AmountWibroUsedData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.AndroidDashboardData;
import com.jalrolix.cs.manager.datamanager.task.ErrorCodeLoadTask;
import com.jalrolix.cs.util.QuietUtil;
import java.util.concurrent.TimeoutException;
import com.jalrolix.cs.manager.datamanager.network.parser.model.Intro;
import com.jalrolix.cs.manager.datamanager.network.parser.model.MembershipData;
import com.jalrolix.cs.util.DateUtil;
import com.jalrolix.cs.common.NotificationType;
import com.jalrolix.cs.manager.localdb.LocalDbManager;
import com.jalrolix.cs.manager.localdb.PushRecord;
import com.jalrolix.cs.manager.datamanager.network.parser.model.InformItem;
import java.text.SimpleDateFormat;
import android.os.Build;
import com.jalrolix.cs.manager.datamanager.network.parser.model.InformList;
import com.jalrolix.cs.manager.dto.NotiHeaderItemDto;
import java.util.ArrayList;
import com.jalrolix.cs.manager.datamanager.network.parser.model.OnestoreUpdateData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.PlusSearchListData;
import com.jalrolix.cs.manager.dto.PlusSearchChattingDto;
import com.jalrolix.cs.manager.dto.PlusSearchKeywordSearchDto;
import com.jalrolix.cs.manager.dto.PlusSearchLinkDto;
import com.jalrolix.cs.manager.dto.PlusSearchMultipleContentsDto;
import com.jalrolix.cs.manager.dto.PlusSearchOptionButtonDto;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.common.SettingKey;
import com.jalrolix.cs.manager.datamanager.network.parser.model.Setting;
import com.jalrolix.cs.manager.datamanager.network.parser.model.SimpleAuth;

public class KTDataManager extends BaseDataManager {

	/**
	 * Holds 40, the same figure that PushSaveLoader compares the stored push count against before
	 * it trims one record.
	 */
	private static final int PUSH_MAX_SAVE_COUNT = 40;

	/**
	 * Holds the instance returned by getInstance. The constructor below is private, so code
	 * outside this class cannot create a manager directly.
	 */
	private static SingletonHolder<KTDataManager> mSingletonHolder = new SingletonHolder<KTDataManager>(
			KTDataManager.class);

	/**
	 * Counter used while the class initialises, to hand distinct error codes to the static finals
	 * that follow.
	 */
	private static int ID_GEN = 0;

	public static KTDataManager getInstance() {
		return mSingletonHolder.get();
	}

	/**
	 * Each code takes the counter's current value and then increments it, in textual order.
	 * NOT_HANDLED_SERVER_RESPONED is 0, WIDGET_DATA_EXCEPTION_RESPONED 1, DASHBOARD_NO_SUBSCIBER
	 * 2, DASHBOARD_DO_NOT_REFRESH 3 and DASHBOARD_SYSTEM_CHECK 4. Within this class the codes are
	 * only compared with ==, so what counts is that they differ. Moving a line renumbers them, and
	 * because they are not compile-time constants they cannot serve as switch case labels.
	 */
	final static int NOT_HANDLED_SERVER_RESPONED = ID_GEN++;
	/**
	 * WidgetDataDcl is the one listener here that tests for this code, and it expects a WidgetDto
	 * as the attached bean.
	 */
	final static int WIDGET_DATA_EXCEPTION_RESPONED = ID_GEN++;

	/* Dashboard를 위한 부가적인 Error Code values */
	final static int DASHBOARD_NO_SUBSCIBER = ID_GEN++;
	/**
	 * Raised by DashboardLoader for result code 4 after it has already saved the parsed usage,
	 * with that DTO attached to the exception.
	 */
	final static int DASHBOARD_DO_NOT_REFRESH = ID_GEN++;
	/**
	 * Raised by DashboardLoader when the reply's system-check block has check code 1, before any
	 * usage is parsed or saved.
	 */
	final static int DASHBOARD_SYSTEM_CHECK = ID_GEN++;

	/**
	 * Private, which leaves getInstance as the way to obtain the manager from outside; the
	 * execution mode goes straight to BaseDataManager.
	 */
	private KTDataManager(ExecutionMode executionMode) {
		super(executionMode);
	}

	/**
	 * Resolves a fallback line number for SettingLoader. It tries the stored app-use number first,
	 * then the user key number, then the first CtnData in the stored CTN list. Each later source
	 * is consulted only while the value so far is empty. If none applies, it returns whatever the
	 * last source held, which can be empty, so callers must accept that.
	 */
	static String getDefaultCtn() {
		String ctn = PrefStore.peekInstance().getUserAppUseNum();
		if (TextUtils.isEmpty(ctn)) {
			ctn = PrefStore.peekInstance().getUserKeyNum();
		}
		if (TextUtils.isEmpty(ctn) && PrefStore.peekInstance().getCtnList().size() > 1) {
			ctn = ((CtnData) PrefStore.peekInstance().getCtnList().get(0)).getCtn();
		}

		return ctn;
	}

	/**
	 * Starts IntroLoader; the given IntroDcl receives the startup DTO or a server-error message.
	 */
	public void loadIntro(IntroDcl dcl) {
		releaseAndRunTask(new IntroLoader(dcl));
	}

	/**
	 * Builds a DashboardLoader from the seven arguments in the order given and starts it. The
	 * listener receives the DTO or one of four dashboard error callbacks.
	 */
	public void loadDashboardData(DashboardDataDcl dcl, String contextId, String osVersion, String key,
			String param, String techCode, String serviceCode) {
		releaseAndRunTask(new DashboardLoader(dcl, contextId, osVersion, key, param, techCode, serviceCode));
	}

	/**
	 * Loads one page of notices. Passing the previously shown package keeps its items ahead of the
	 * new page, so the list grows page by page.
	 */
	public void loadNoticeList(NotiListDcl dcl, NotiListPackageDto dto, int curPager, int itemCnt) {
		releaseAndRunTask(new NotiListLoader(dcl, dto, curPager, itemCnt));
	}

	/**
	 * Starts NotiCenterListLoader. A null dto triggers the full first load with headers and three
	 * notices, while a non-null dto reuses those and adds only the next push page.
	 */
	public void loadNotiCenterList(NotiCenterListDcl dcl, NotiCenterListPackageDto dto, String noticeNo,
			int curPager, int itemCnt) {
		releaseAndRunTask(new NotiCenterListLoader(dcl, dto, noticeNo, curPager, itemCnt));
	}

	/**
	 * Uses the push-mode NotiListLoader constructor, which reads the whole local push history
	 * instead of calling the network.
	 */
	public void loadPushList(NotiListDcl dcl, String techCode) {
		releaseAndRunTask(new NotiListLoader(dcl, techCode));
	}

	/**
	 * Uses the notice-mode constructor of NotiCenterDetailLoader, which fetches one notice from
	 * the server.
	 */
	public void loadNotiDetail(NotiDetailDcl dcl, String announceId,
			DataContext ctx) {
		releaseAndRunTask(new NotiCenterDetailLoader(dcl, announceId, ctx));
	}

	/**
	 * Uses the push-mode constructor, which reads the record from the local push table and marks
	 * it read. The given DataContext then receives the refreshed push count.
	 */
	public void loadPushDetail(NotiDetailDcl dcl, String pushId, String pushContentUrl,
			DataContext ctx) {
		releaseAndRunTask(new NotiCenterDetailLoader(dcl, pushId, pushContentUrl, ctx));
	}

	/**
	 * Stores one incoming push in the local table through PushSaveLoader, which is built with a
	 * null listener.
	 */
	public void savePushInfo(String pushId, String pushContentUrl, String pushTitle, String techCode, String isNoti,
			DataContext dataContext) {
		releaseAndRunTask(new PushSaveLoader(pushId, pushContentUrl, pushTitle, techCode, isNoti, dataContext));
	}

	/**
	 * Deletes the entries of dto whose isDeleteCheck flag is set; the listener receives the number
	 * of rows removed.
	 */
	public void deletePushInfo(PushDeleteDcl dcl, String techCode, NotiListPackageDto dto,
							   DataContext dataContext) {
		releaseAndRunTask(new PushDeleteLoader(dcl, techCode, dto, dataContext));
	}

	/**
	 * Fetches membership card data. On a server failure the listener still gets a partly filled
	 * DTO with the return URL and button text.
	 */
	public void loadMembershipData(MembershipDataDcl dcl, String contextId, String osVersion, String key,
			String param, String techCode) {
		releaseAndRunTask(new MembershipLoader(dcl, contextId, osVersion, key, param, techCode));
	}

	/**
	 * Starts a WidgetLoader. Its listener separates WIDGET_DATA_EXCEPTION_RESPONED from every
	 * other business error.
	 */
	public void loadWidgetData(WidgetDataDcl dcl, String contextId, String osVersion, String key,
			String param, String techCode, String serviceCode) {
		releaseAndRunTask(new WidgetLoader(dcl, contextId, osVersion, key, param, techCode, serviceCode));
	}

	/**
	 * Reads settings, combining local preferences with the server copy when the user is logged in.
	 */
	public void loadSettingData(SettingDcl dcl, String ctn, String techCode) {
		releaseAndRunTask(new SettingLoader(dcl, ctn, techCode));
	}

	/**
	 * Saves one setting chosen by proc. Local-only keys never reach the network, and the returned
	 * DTO is dto with the changed field updated.
	 */
	public void saveSettingData(SettingDcl dcl, SettingDto dto, String ctn, SettingKey proc,
			String techCode) {
		releaseAndRunTask(new SaveSettingLoader(dcl, dto, ctn, proc, techCode));
	}

	/**
	 * Writes the same number to four server-side settings and three local preferences in one task.
	 */
	public void saveSettingDefaultData(SettingDcl dcl, String ctn, String techCode) {
		releaseAndRunTask(new SaveSettingDefaultLoader(dcl, ctn, techCode));
	}

	/**
	 * Sends user info through SetUserInfoLoader, which is built with a null listener.
	 */
	public void setUserInfo(String ctn, String key, String techCode) {
		releaseAndRunTask(new SetUserInfoLoader(ctn, key, techCode));
	}

	/**
	 * Runs simple authentication. On success the token and IMEI-check flag are also stored in
	 * PrefStore.
	 */
	public void sendSimpleAuth(SimpleAuthDcl dcl, String ctn, String authCode, String key, String param,
			String techCode) {
		releaseAndRunTask(new SimpleAuthLoader(dcl, ctn, authCode, key, param, techCode));
	}

	/* Runs without releasing the tasks already running */
	public void sendPlusSearchData(PlusSearchDcl dcl, int searchType, String keyword, String techCode) {
		// PlusSearchLoader turns failures inside its reply parsing into a placeholder chat entry
		// with inputType 5. The listener therefore usually receives a DTO rather than an error.
		runTask(new PlusSearchLoader(dcl, searchType, keyword, techCode));
	}

	/* Runs without releasing the tasks already running */
	public void getOnestoreUpdateData(BaseDcl dcl, String appId, String packageName, String versionName) {
		// The Boolean result is true only when the store reply carries result code 000. Any other
		// code is reported through BaseDcl's onServerResponseBizError.
		runTask(new OnestoreUpdateLoader(dcl, appId, packageName, versionName));
	}

/**
 * Listener for Boolean-returning tasks such as the store update check. Only
 * NOT_HANDLED_SERVER_RESPONED is forwarded to onServerResponseBizError, and any other business
 * code produces no callback from this method. Because the override is final, subclasses cannot
 * change that routing.
 */
public static abstract class BaseDcl extends BaseDataChangeListener<Boolean> {
   public BaseDcl(ErrorHandler e) {
      super(e);
   }

   @Override
   public final void onBizLogicException(int errorCode, String errorMessage, BaseBean bean, BizException bizException) {
      if (errorCode == KTDataManager.NOT_HANDLED_SERVER_RESPONED) {
         this.onServerResponseBizError(errorMessage);
      }

   }

   public abstract void onServerResponseBizError(String errorMessage);
}

/**
 * Dashboard listener with four outcomes: no subscriber, system check, do-not-refresh and a
 * catch-all. Unlike most listeners here, any code not matched explicitly,
 * NOT_HANDLED_SERVER_RESPONED included, falls to onServerResponseBizError, so no code is dropped.
 */
public static abstract class DashboardDataDcl extends BaseDataChangeListener<DashboardDto> {
   public DashboardDataDcl(ErrorHandler e) {
      super(e);
   }

   @Override
   public final void onBizLogicException(int errorCode, String errorMessage, BaseBean bean, BizException bizException) {
      if (errorCode == KTDataManager.DASHBOARD_NO_SUBSCIBER) {
         this.onNoSubscriberBizError(errorMessage);
      } else if (errorCode == KTDataManager.DASHBOARD_SYSTEM_CHECK) {
         this.onSystemCheckBizError(errorMessage);
      } else if (errorCode == KTDataManager.DASHBOARD_DO_NOT_REFRESH) {
         // DashboardLoader attaches the DTO it has just saved when it raises this code, which is
         // what this cast relies on. The callback therefore receives the figures that were stored.
         this.onDoNotRefreshBizError(errorMessage, (DashboardDto)bean);
      } else {
         this.onServerResponseBizError(errorMessage);
      }

   }

   public abstract void onDoNotRefreshBizError(String confirmMsg, DashboardDto dto);

   public abstract void onNoSubscriberBizError(String confirmMsg);

   public abstract void onServerResponseBizError(String errorMessage);

   public abstract void onSystemCheckBizError(String checkMsg);
}

/**
 * Routes only NOT_HANDLED_SERVER_RESPONED, the one code IntroLoader raises, to
 * onServerResponseBizError.
 */
public static abstract class IntroDcl extends BaseDataChangeListener<IntroDto> {
   public IntroDcl(ErrorHandler e) {
      super(e);
   }

   @Override
   public final void onBizLogicException(int errorCode, String errorMessage, BaseBean bean, BizException bizException) {
      if (errorCode == KTDataManager.NOT_HANDLED_SERVER_RESPONED) {
         this.onServerResponseBizError(errorMessage);
      }

   }

   public abstract void onServerResponseBizError(String errorMessage);
}

/**
 * Differs from the other single-code listeners by passing the bean through. MembershipLoader
 * attaches a MembershipDto holding only the return URL and button text, and the cast below relies
 * on that.
 */
public static abstract class MembershipDataDcl extends 
		BaseDataChangeListener<MembershipDto> {

	public MembershipDataDcl(ErrorHandler errorHandler) {
		super(errorHandler);
	}

	@Override
	public final void onBizLogicException(int code, String devMsg,
			BaseBean returnData, BizException orgin) {
		// 서버에서 제공한, 말그대로의 메시지로 인한 실패
		if (code == KTDataManager.NOT_HANDLED_SERVER_RESPONED) {
			onServerResponseBizError(devMsg, (MembershipDto) returnData);
		}
	}
	
	/**
	 * 서버로부터 받은 데이터에서 실패가 감지되었을때 호출되는 메서드
	 * 
	 * @param devMsg
	 *            서버가 던져준 메시지
	 * @param data			요청에 대한 결과값
	 */
	public abstract void onServerResponseBizError(String devMsg, MembershipDto data);
}

/**
 * Uses the same single-code routing as NotiListDcl; any other code produces no callback from this
 * method.
 */
public static abstract class NotiCenterListDcl extends BaseDataChangeListener<NotiCenterListPackageDto> {
	
	public NotiCenterListDcl(ErrorHandler errorHandler) {
		super(errorHandler);
	}

	@Override
	public final void onBizLogicException(int code, String devMsg, BaseBean returnData,
			BizException orgin) {
		// 서버에서 제공한, 말그대로의 메시지로 인한 실패
		if (code == KTDataManager.NOT_HANDLED_SERVER_RESPONED) {
			onServerResponseBizError(devMsg);
		}
	}
	
	/**
	 * 서버로부터 받은 데이터에서 실패가 감지되었을때 호출되는 메서드
	 * 
	 * @param devMsg
	 *            서버가 던져준 메시지
	 */
	public abstract void onServerResponseBizError(String devMsg);
}

/**
 * Serves both notice and push detail loads. Only the notice path can raise a business error,
 * because the push path reads the local table and never throws BizException.
 */
public static abstract class NotiDetailDcl extends BaseDataChangeListener<NotiItemDto> {

	public NotiDetailDcl(ErrorHandler errorHandler) {
		super(errorHandler);
	}

	@Override
	public final void onBizLogicException(int code, String devMsg, BaseBean returnData,
			BizException orgin) {
		// 서버에서 제공한, 말그대로의 메시지로 인한 실패
		if (code == KTDataManager.NOT_HANDLED_SERVER_RESPONED) {
			onServerResponseBizError(devMsg);
		}
	}
	
	/**
	 * 서버로부터 받은 데이터에서 실패가 감지되었을때 호출되는 메서드
	 * 
	 * @param devMsg
	 *            서버가 던져준 메시지
	 */
	public abstract void onServerResponseBizError(String devMsg);
}

/**
 * Shared by the notice list and the full push list; only the notice path raises BizException.
 */
public static abstract class NotiListDcl extends BaseDataChangeListener<NotiListPackageDto> {
	
	public NotiListDcl(ErrorHandler errorHandler) {
		super(errorHandler);
	}

	@Override
	public final void onBizLogicException(int code, String devMsg, BaseBean returnData,
			BizException orgin) {
		// 서버에서 제공한, 말그대로의 메시지로 인한 실패
		if (code == KTDataManager.NOT_HANDLED_SERVER_RESPONED) {
			onServerResponseBizError(devMsg);
		}
	}
	
	/**
	 * 서버로부터 받은 데이터에서 실패가 감지되었을때 호출되는 메서드
	 * 
	 * @param devMsg
	 *            서버가 던져준 메시지
	 */
	public abstract void onServerResponseBizError(String devMsg);
}

/**
 * Forwards only NOT_HANDLED_SERVER_RESPONED to onServerResponseBizError; other codes produce no
 * callback.
 */
public static abstract class PlusSearchDcl extends BaseDataChangeListener<PlusSearchDto> {
    public PlusSearchDcl(ErrorHandler errorHandler) {
        super(errorHandler);
    }

    public abstract void onServerResponseBizError(String str);

    @Override
    public final void onBizLogicException(int id, String errorMessage, BaseBean bean, BizException dataException) {
        if (id == KTDataManager.NOT_HANDLED_SERVER_RESPONED) {
                onServerResponseBizError(errorMessage);
        }
    }
}

/**
 * Receives the deleted-row count. PushDeleteLoader raises NOT_HANDLED_SERVER_RESPONED with an
 * empty message when its summed count is negative.
 */
public static abstract class PushDeleteDcl extends BaseDataChangeListener<Integer> {
    public PushDeleteDcl(ErrorHandler errorHandler) {
        super(errorHandler);
    }

    public abstract void onServerResponseBizError(String str);

    @Override
    public final void onBizLogicException(int id, String errorMessage, BaseBean bean, BizException dataException) {
        if (id == KTDataManager.NOT_HANDLED_SERVER_RESPONED) {
                onServerResponseBizError(errorMessage);
        }
    }
}

/**
 * Shared by loading, saving and default-saving of settings. Each of those loaders reports server
 * failures with NOT_HANDLED_SERVER_RESPONED, the only code handled here.
 */
public static abstract class SettingDcl extends BaseDataChangeListener<SettingDto>
{
    public SettingDcl(final ErrorHandler errHandler)
    {
        super(errHandler);
    }

    @Override
    public final void onBizLogicException(final int type, final String msg, BaseBean requestVo, BizException ex)
    {
        if(type == KTDataManager.NOT_HANDLED_SERVER_RESPONED)     onServerResponseBizError(msg);
    }

    public abstract void onServerResponseBizError(final String msg);
}

/**
 * Receives SimpleAuthLoader results, with the same single-code routing as the other listeners.
 */
public static abstract class SimpleAuthDcl extends BaseDataChangeListener<SimpleAuthDto>
{
    public SimpleAuthDcl(final ErrorHandler errHandler)
    {
        super(errHandler);
    }

    @Override
    public final void onBizLogicException(final int type, final String msg, BaseBean requestVo, BizException ex)
    {
        if(type == KTDataManager.NOT_HANDLED_SERVER_RESPONED)     onServerResponseBizError(msg);
    }

    public abstract void onServerResponseBizError(final String msg);
}

/**
 * Routes two ways. WIDGET_DATA_EXCEPTION_RESPONED goes to onWidgetErrorException with the attached
 * bean cast to WidgetDto, and every other code goes to onServerResponseBizError.
 */
public static abstract class WidgetDataDcl extends BaseDataChangeListener<WidgetDto> 
{
	public WidgetDataDcl(final ErrorHandler errHandler)
	{
		super(errHandler);
	}

	@Override
	public final void onBizLogicException(final int type, final String msg, BaseBean requestVo, BizException ex)
	{
		if(type == KTDataManager.WIDGET_DATA_EXCEPTION_RESPONED)  onWidgetErrorException(msg, (WidgetDto)requestVo);
		else     onServerResponseBizError(msg);
	}

	public abstract void onWidgetErrorException(final String msg, WidgetDto dto);
	public abstract void onServerResponseBizError(final String msg);
}

/**
 * Fetches dashboard usage and builds a DashboardDto, choosing which usage block to read from the
 * fee division string. Result code 1 saves and returns the DTO. Code 4 saves it and then raises
 * DASHBOARD_DO_NOT_REFRESH with the DTO attached, code 2 raises DASHBOARD_NO_SUBSCIBER, and
 * anything else raises NOT_HANDLED_SERVER_RESPONED.
 */
static class DashboardLoader extends ErrorCodeLoadTask<DashboardDto> {
   /**
    * Request parameters are passed to getDashboardData in the order stored here, and ctn also keys
    * the fee type lookup.
    */
   String uid;
   String pw;
   String cid;
   String appParms;
   String ctn;
   String dblogcode;

   protected DashboardLoader(DashboardDataDcl dcl, String uid, String pw, String cid, String appParms, String ctn, String dblogcode) {
      super(dcl);
      this.uid = uid;
      this.pw = pw;
      this.cid = cid;
      this.appParms = appParms;
      this.ctn = ctn;
      this.dblogcode = dblogcode;
   }

   @Override
   protected DashboardDto doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException {
      // A null reply skips all parsing and returns this empty DTO, with no error and nothing
      // saved.
      DashboardDto dto = new DashboardDto();
      // The fee type is read from preferences for this line number and sent with the request.
      String feeTypeCd = PrefStore.peekInstance().getFeeTypeCd(this.ctn);
      // As with every client call in this class, the first argument is 20000.
      AndroidDashboardData data = NetworkApiClient.getInstance().getDashboardData(20000, this.uid, this.pw, this.cid, this.appParms, this.ctn, feeTypeCd, this.dblogcode);
      if(data != null) {
         dto.feeDivision = data.getFeeDivision();
         dto.displayTime = data.getDisplayTime();
         dto.displayTxt = data.getDisplayTxt();
         AndroidDashboardData.SystemCheck systemCheck = data.getSystemCheck();
         // The system-check test runs before anything else is stored, so a check reply leaves the
         // saved dashboard and link untouched. Calling equalsIgnoreCase on the literal keeps a
         // null code from throwing.
         if(systemCheck != null && "1".equalsIgnoreCase(systemCheck.getCheckCode())) {
            throw new BizException(KTDataManager.DASHBOARD_SYSTEM_CHECK, systemCheck.getCheckMessage());
         }

         AndroidDashboardData.TextLink txtLink = data.getTxtLink();
         // The link is saved even when the result code later proves to be an error, because this
         // runs before the code is examined.
         if(txtLink != null) {
            dto.notificationUrl = txtLink.getLink();
            PrefStore.peekInstance().setOngoingNotiUrl(txtLink.getLink());
         }

         // A code of 1 with no fee division skips this branch and the two below, and ends in the
         // final else as NOT_HANDLED_SERVER_RESPONED rather than as an empty success.
         if("1".equalsIgnoreCase(data.getResultCode()) && dto.feeDivision != null) {
            AmountGenUsedData amountGenUsed = data.getAmountGenUsed();
            // A usage block is read only when it matches the fee division. For example, a GENER
            // plan ignores any egg or WiBro block present in the reply.
            if(amountGenUsed != null && dto.feeDivision.equalsIgnoreCase("GENER")) {
               dto.getAmountGenUsed().vocLimit = "Y".equalsIgnoreCase(amountGenUsed.getVocLimit());
               dto.getAmountGenUsed().smsLimit = "Y".equalsIgnoreCase(amountGenUsed.getSmsLimit());
               dto.getAmountGenUsed().dataLimit = "Y".equalsIgnoreCase(amountGenUsed.getDataLimit());
               // A limit flag of Y leaves the percent unparsed at the DTO default. Otherwise the
               // text is parsed as a float and rounded, so 45.5 gives 46 and 45.4 gives 45. An
               // empty or non-numeric value throws NumberFormatException out of doTask before
               // anything is saved.
               if(!dto.getAmountGenUsed().vocLimit) {
                  dto.getAmountGenUsed().vocPct = Math.round(Float.parseFloat(amountGenUsed.getVocPct()));
               }

               if(!dto.getAmountGenUsed().smsLimit) {
                  dto.getAmountGenUsed().smsPct = Math.round(Float.parseFloat(amountGenUsed.getSmsPct()));
               }

               if(!dto.getAmountGenUsed().dataLimit) {
                  dto.getAmountGenUsed().dataPct = Math.round(Float.parseFloat(amountGenUsed.getDataPct()));
               }

               dto.getAmountGenUsed().dataChargeYn = "Y".equalsIgnoreCase(amountGenUsed.getDataChargeYn());
               dto.getAmountGenUsed().dataChargeLink = amountGenUsed.getDataChargeLink();
               dto.getAmountGenUsed().vocUse = amountGenUsed.getVocUse();
               dto.getAmountGenUsed().smsUse = amountGenUsed.getSmsUse();
               dto.getAmountGenUsed().dataUse = amountGenUsed.getDataUse();
               dto.getAmountGenUsed().vocRemain = amountGenUsed.getVocRemain();
               dto.getAmountGenUsed().smsRemain = amountGenUsed.getSmsRemain();
               dto.getAmountGenUsed().dataRemain = amountGenUsed.getDataRemain();
               dto.getAmountGenUsed().dataUseUnit = amountGenUsed.getDataUnit();
               dto.getAmountGenUsed().vocTotal = amountGenUsed.getVocTotal();
               dto.getAmountGenUsed().smsTotal = amountGenUsed.getSmsTotal();
               dto.getAmountGenUsed().dataTotal = amountGenUsed.getDataTotal();
               // The data charge link is also kept in preferences, replacing the earlier stored
               // value.
               PrefStore.peekInstance().setNotiDataUrl(amountGenUsed.getDataChargeLink());
            }

            AmountEggUsedData amountEggUsed = data.getAmountEggUsed();
            // Three fee divisions share the egg block. Each of its numbers is parsed only when
            // non-empty, and a non-integer such as 12.5 throws NumberFormatException.
            if(amountEggUsed != null && (dto.feeDivision.equalsIgnoreCase("RSMSY") || dto.feeDivision.equalsIgnoreCase("RSMSN") || dto.feeDivision.equalsIgnoreCase("YTEEN"))) {
               if(amountEggUsed.getBaseR() != null && !amountEggUsed.getBaseR().equals("")) {
                  dto.getAmountEggUsed().baseR = Integer.parseInt(amountEggUsed.getBaseR());
               }

               if(amountEggUsed.getDataR() != null && !amountEggUsed.getDataR().equals("")) {
                  dto.getAmountEggUsed().dataR = Integer.parseInt(amountEggUsed.getDataR());
               }

               if(amountEggUsed.getSmsR() != null && !amountEggUsed.getSmsR().equals("")) {
                  dto.getAmountEggUsed().smsR = Integer.parseInt(amountEggUsed.getSmsR());
               }
            }

            AmountWibroUsedData amountWibroUsed = data.getAmountWibroUsed();
            if(amountWibroUsed != null && dto.feeDivision.equalsIgnoreCase("WIBRO")) {
               // Unlike the general block, the WiBro percent goes through QuietUtil.parseIntOrZero
               // instead of Float.parseFloat, and no limit flag is checked.
               dto.getAmountWibroUsed().dataPct = QuietUtil.parseIntOrZero(amountWibroUsed.getDataPct());
               dto.getAmountWibroUsed().dataUnit = amountWibroUsed.getDataUnit();
               dto.getAmountWibroUsed().dataTotal = amountWibroUsed.getDataTotal();
               dto.getAmountWibroUsed().dataUse = amountWibroUsed.getDataUse();
               dto.getAmountWibroUsed().dataRemain = amountWibroUsed.getDataRemain();
            }

            (new Gson()).toJson(dto);
            // The DTO and the current time in milliseconds are saved together, and only after
            // every block has parsed without throwing.
            PrefStore.peekInstance().saveDashboard(dto);
            PrefStore.peekInstance().setNotiDataSavedTime(System.currentTimeMillis());
         } else if("2".equalsIgnoreCase(data.getResultCode())) {
            String errorMessageFromBean = BaseDataManager.getErrorMessageFromBean(data, data.getMsg());
            throw new BizException(KTDataManager.DASHBOARD_NO_SUBSCIBER, errorMessageFromBean);
         } else if("4".equalsIgnoreCase(data.getResultCode())) {
            // the data is stored, then handed over as not refreshed
            AmountGenUsedData amountGenUsed = data.getAmountGenUsed();
            // Repeats the parsing of the code 1 branch so that a not-refreshed reply still stores
            // figures. A change to one block needs the same change in the other to keep both paths
            // consistent.
            if(amountGenUsed != null && dto.feeDivision.equalsIgnoreCase("GENER")) {
               dto.getAmountGenUsed().vocLimit = "Y".equalsIgnoreCase(amountGenUsed.getVocLimit());
               dto.getAmountGenUsed().smsLimit = "Y".equalsIgnoreCase(amountGenUsed.getSmsLimit());
               dto.getAmountGenUsed().dataLimit = "Y".equalsIgnoreCase(amountGenUsed.getDataLimit());
               if(!dto.getAmountGenUsed().vocLimit) {
                  dto.getAmountGenUsed().vocPct = Math.round(Float.parseFloat(amountGenUsed.getVocPct()));
               }

               if(!dto.getAmountGenUsed().smsLimit) {
                  dto.getAmountGenUsed().smsPct = Math.round(Float.parseFloat(amountGenUsed.getSmsPct()));
               }

               if(!dto.getAmountGenUsed().dataLimit) {
                  dto.getAmountGenUsed().dataPct = Math.round(Float.parseFloat(amountGenUsed.getDataPct()));
               }

               dto.getAmountGenUsed().dataChargeYn = "Y".equalsIgnoreCase(amountGenUsed.getDataChargeYn());
               dto.getAmountGenUsed().dataChargeLink = amountGenUsed.getDataChargeLink();
               dto.getAmountGenUsed().vocUse = amountGenUsed.getVocUse();
               dto.getAmountGenUsed().smsUse = amountGenUsed.getSmsUse();
               dto.getAmountGenUsed().dataUse = amountGenUsed.getDataUse();
               dto.getAmountGenUsed().vocRemain = amountGenUsed.getVocRemain();
               dto.getAmountGenUsed().smsRemain = amountGenUsed.getSmsRemain();
               dto.getAmountGenUsed().dataRemain = amountGenUsed.getDataRemain();
               dto.getAmountGenUsed().dataUseUnit = amountGenUsed.getDataUnit();
               dto.getAmountGenUsed().vocTotal = amountGenUsed.getVocTotal();
               dto.getAmountGenUsed().smsTotal = amountGenUsed.getSmsTotal();
               dto.getAmountGenUsed().dataTotal = amountGenUsed.getDataTotal();
               PrefStore.peekInstance().setNotiDataUrl(amountGenUsed.getDataChargeLink());
            }

            AmountEggUsedData amountEggUsed = data.getAmountEggUsed();
            if(amountEggUsed != null && (dto.feeDivision.equalsIgnoreCase("RSMSY") || dto.feeDivision.equalsIgnoreCase("RSMSN") || dto.feeDivision.equalsIgnoreCase("YTEEN"))) {
               if(amountEggUsed.getBaseR() != null && !amountEggUsed.getBaseR().equals("")) {
                  dto.getAmountEggUsed().baseR = Integer.parseInt(amountEggUsed.getBaseR());
               }

               if(amountEggUsed.getDataR() != null && !amountEggUsed.getDataR().equals("")) {
                  dto.getAmountEggUsed().dataR = Integer.parseInt(amountEggUsed.getDataR());
               }

               if(amountEggUsed.getSmsR() != null && !amountEggUsed.getSmsR().equals("")) {
                  dto.getAmountEggUsed().smsR = Integer.parseInt(amountEggUsed.getSmsR());
               }
            }

            AmountWibroUsedData amountWibroUsed = data.getAmountWibroUsed();
            if(amountWibroUsed != null && dto.feeDivision.equalsIgnoreCase("WIBRO")) {
               dto.getAmountWibroUsed().dataPct = QuietUtil.parseIntOrZero(amountWibroUsed.getDataPct());
               dto.getAmountWibroUsed().dataUnit = amountWibroUsed.getDataUnit();
               dto.getAmountWibroUsed().dataTotal = amountWibroUsed.getDataTotal();
               dto.getAmountWibroUsed().dataUse = amountWibroUsed.getDataUse();
               dto.getAmountWibroUsed().dataRemain = amountWibroUsed.getDataRemain();
            }

            // Stored before throwing, so preferences hold this reply even though the caller is
            // told not to refresh.
            PrefStore.peekInstance().saveDashboard(dto);
            PrefStore.peekInstance().setNotiDataSavedTime(System.currentTimeMillis());
            String errorMessageFromBean = BaseDataManager.getErrorMessageFromBean(data, data.getMsg());
            // The DTO travels on the exception; DashboardDataDcl casts it back and passes it to
            // onDoNotRefreshBizError.
            throw new BizException(KTDataManager.DASHBOARD_DO_NOT_REFRESH, errorMessageFromBean, dto);
         } else {
            // Any other code, null included, becomes a generic server error.
            String errorMessageFromBean = BaseDataManager.getErrorMessageFromBean(data, data.getMsg());
            throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, errorMessageFromBean);
         }
      }

      return dto;
   }
}

/**
 * Fetches startup info. Only result code 0 counts as failure here, so any other code, null
 * included, is parsed as success. Fields missing from the reply leave the DTO defaults, and a null
 * reply returns an empty DTO.
 */
static class IntroLoader extends ErrorCodeLoadTask<IntroDto> {
	protected IntroLoader(IntroDcl dcl) {
		super(dcl);
	}

	@Override
	protected IntroDto doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException {
		IntroDto ret = new IntroDto();
		// 네트워크 호출
		Intro intro = NetworkApiClient.getInstance().getIntro(20000);
		if(null != intro) {
			// 서버측 에러발생
			if ("0".equalsIgnoreCase(intro.getResultCode())) {
				// 단말용 메시지 생성
				String devMsg = BaseDataManager.getErrorMessageFromBean(intro, intro.getMsg());
				
				// 실질 로직 에러는 별도의 메서드로 통지한다
				throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, devMsg);
			}
			
			// The last version is copied to the DTO even when empty, but written to preferences
			// only when non-empty, so an empty value never erases the stored version.
			if(null != intro.getAppInfo()) {
				String lastVer = intro.getAppInfo().getLastVer();
				ret.lastVersion = lastVer;
				
				if(!TextUtils.isEmpty(lastVer)) {
					PrefStore.peekInstance().setAppLastVer(lastVer);
				}
			}
			
			// android extend
			Intro.AndroidExtend aeData = intro.getAndroidExtend();
			if(null != aeData) {
				// Y in any letter case sets a flag; any other value, null included, leaves it
				// false.
				ret.isAmountUsed = "Y".equalsIgnoreCase(aeData.getAmountUsed());
				ret.isTablet = "Y".equalsIgnoreCase(aeData.getIsTablet());
			}

			// 팝업 정보
			Intro.PopupInfo popInfo = intro.getPopupInfo();
			if(null != popInfo) {
				ret.popupSeq = popInfo.getPopupSeq();
				ret.popupKind = popInfo.getPopupKind();
				ret.popupKindType = popInfo.getPopupKindType();
				ret.popupTitle = popInfo.getPopupTitle();
				ret.popupLinkUrl = popInfo.getPopupUrl();
				ret.popupContents = popInfo.getPopupMsg();
				ret.popupContentLinkUrl = popInfo.getPopupMsgUrl();
			}
		}
		// 인트로 정보에 대해서는 최신버전 정보만 저장해놓고 있는다.
		return ret;
	}
	
}

/**
 * Fetches the membership card. Any result code other than 1 raises NOT_HANDLED_SERVER_RESPONED
 * with a DTO carrying only returnUrl and btnText, which MembershipDataDcl passes on.
 */
static class MembershipLoader extends ErrorCodeLoadTask<MembershipDto> {
	String uid = null;
	String pw = null;
	String cid = null;
	String ctn = null;
	String loginType = null;
	
	protected MembershipLoader(MembershipDataDcl dcl, String id, String pw, String cid, String loginType, String ctn) {
		super(dcl);
		this.uid = id;
		this.pw = pw;
		this.cid = cid;
		this.ctn = ctn;
		this.loginType = loginType;
	}

	@Override
	protected MembershipDto doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException {
		MembershipDto ret = new MembershipDto();
		// 네트워크 호출
		MembershipData mData = NetworkApiClient.getInstance().getUserMembership(20000, uid, pw, cid, loginType, ctn);
		if(null != mData) {
			// 서버측 에러발생
			if (!"1".equalsIgnoreCase(mData.getResultCode())) {
				// 단말용 메시지 생성
				String devMsg = BaseDataManager.getErrorMessageFromBean(mData, mData.getMsg());
				ret.returnUrl = mData.getReturnUrl();
				ret.btnText = mData.getBtnTxt();
				// 실질 로직 에러는 별도의 메서드로 통지한다
				throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, devMsg, ret);
			}
			
			// 성공했으면 PrefStore에 바코드값정보를 밀어넣고 ret에도 삽입해서 전달한다
			ret.barcodeNum = mData.getCardNo();
			// The card number is saved with today's date from DateUtil. A null reply skips this
			// and returns an empty DTO.
			PrefStore.peekInstance().saveBarcode(mData.getCardNo(), DateUtil.getTodayDate());
		}

		return ret;
	}
}

/**
 * Loads one notification for a detail view, with the source fixed by the constructor chosen. The
 * notice constructor calls the server. The push constructor reads the local push table and marks
 * the entry read.
 */
static class NotiCenterDetailLoader extends ErrorCodeLoadTask<NotiItemDto> {
	
	private String userId = null;
	private String seq = null;
	/**
	 * Defaults to NOTICE; only the push constructor switches it.
	 */
	private NotificationType type = NotificationType.NOTICE;
	private DataContext dataContext = null;
	
	protected NotiCenterDetailLoader(NotiDetailDcl dcl, String noticeSeq, DataContext dc) {
		super(dcl);
		type = NotificationType.NOTICE;
		this.seq = noticeSeq;
		this.dataContext = dc;
	}
	
	protected NotiCenterDetailLoader(NotiDetailDcl dcl, String uid, String pushSeq, DataContext dc) {
		super(dcl);
		type = NotificationType.PUSH_NOTI;
		this.seq = pushSeq;
		this.userId = uid;
		this.dataContext = dc;
	}

	@Override
	protected NotiItemDto doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException {
		NotiItemDto ret = new NotiItemDto();
		
		if(type == NotificationType.NOTICE) {
			// 네트워크 호출
			InformItem item = NetworkApiClient.getInstance().getInformDetail(20000, seq);
			if (null != item) {
				// 서버측 에러발생
				if (!"1".equalsIgnoreCase(item.getResultCode())) {
					// 단말용 메시지 생성
					String devMsg = BaseDataManager.getErrorMessageFromBean(item, item.getMsg());
					// 실질 로직 에러는 별도의 메서드로 통지한다
					throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, devMsg);
				}
				
				// The id text is converted with QuietUtil.parseIntOrZero rather than
				// Integer.parseInt.
				ret.notiId = QuietUtil.parseIntOrZero(item.getSeq());
				ret.notiCenterItemTitle = item.getTitle();
				ret.notiCenterItemContent = item.getBody();
				
				String regDate = item.getRegDate();
				// Only an eight-character date is rewritten from yyyyMMdd to yyyy.MM.dd; any other
				// length leaves the date field unset.
				if (!TextUtils.isEmpty(regDate) && regDate.length() == 8) {
					ret.notiCenterItemDate = DateUtil.reformatDate(regDate, "yyyyMMdd", "yyyy.MM.dd");
				}
				
				ret.notiCenterItemViewCount = item.getViewCount();
			}
		} else {
			// Push details are looked up by user and sequence. A missing row returns an empty DTO
			// without error.
			PushRecord rec = LocalDbManager.getInstance().selectPushHistory(userId, seq);
			if(null != rec) {
				ret.notiCenterType = NotificationType.PUSH_NOTI;
				ret.notiCenterItemTitle = rec.title;
				ret.notiCenterItemContent = rec.msg;
				// Stored dates are the millisecond timestamps written by PushSaveLoader, formatted
				// as yyyy.MM.dd with a new SimpleDateFormat on each call.
				ret.notiCenterItemDate = DateUtil.formatTimestamp(new SimpleDateFormat("yyyy.MM.dd"), rec.date);
				ret.isNew = (rec.confirm == 0);

				// 이 시점에서 해당 메시지를 읽음처리하고 DataContext의 값을 변경해준다
				if (ret.isNew) {
					// Only an update that changes at least one row clears isNew, so the returned
					// DTO already reads as seen. If no row changed, the entry is still reported as
					// new.
					int affected = LocalDbManager.getInstance().updateConfirm(userId, seq);
					if (affected > 0) {
						ret.isNew = false;

						if (null != dataContext) {
							// Every push-table change in this class ends with this resync, here
							// and in PushDeleteLoader and PushSaveLoader, so the DataContext push
							// count matches selectRetryCount afterwards. The setter runs only when
							// the two differ.
							int localPushCnt = LocalDbManager.getInstance().selectRetryCount(userId);
							if (dataContext.getPushCount() != localPushCnt) {
								dataContext.setPushCount(localPushCnt);
							}
						}

					}
				}
			}
		}
		
		return ret;
	}
}

/**
 * Builds the notification centre package from two fixed headers, up to three notices from the
 * server and a page of local push records, plus a combined content list. On a follow-up call with
 * the earlier package, the headers and notices are reused and only the next push page is read and
 * appended.
 */
static class NotiCenterListLoader extends ErrorCodeLoadTask<NotiCenterListPackageDto> {

	/**
	 * Previous package; when it is non-null, no network request is made at all.
	 */
	private NotiCenterListPackageDto old = null;
	
	private String userId = null;
	private int startIdx = 0, endIdx = 0;
	
	/**
	 * Returns the two section headers in fixed order: notices first with a view-all label, then
	 * pushes with a delete label. That order matches the content list built at the end of doTask.
	 */
	private ArrayList<NotiHeaderItemDto> makeNotiHeaderData() {
		ArrayList<NotiHeaderItemDto> headers = new ArrayList<NotiHeaderItemDto>();
		
		for (int i = 0; i < 2; i++) {
			NotiHeaderItemDto header = new NotiHeaderItemDto();
			NotificationType hType;
			String hTitle;
			String hLandingTitle;
			
			if (i == 0) {
				hType = NotificationType.NOTICE;
				hTitle = "공지사항";
				hLandingTitle = "전체보기";
			}  else {
				hType = NotificationType.PUSH_NOTI;
				hTitle = "알림";
				hLandingTitle = "삭제";
			}

			header.headerType = hType;
			header.headerTitle = hTitle;
			header.headerLandingTitle = hLandingTitle;

			headers.add(header);
		}
		
		return headers;
	}

	protected NotiCenterListLoader(NotiCenterListDcl dcl, NotiCenterListPackageDto old, String uid, int sIdx, int eIdx) {
		super(dcl);
		this.old = old;
		this.userId = uid;
		this.startIdx = sIdx;
		this.endIdx = eIdx;
	}

	@Override
	protected NotiCenterListPackageDto doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException {
		NotiCenterListPackageDto ret = new NotiCenterListPackageDto();
		
		/* 
		 * 전체데이터를 하나로 묶는다. notiHeaderData + informData + localData(total)
		 * 1. ArrayList<NotiHeaderItemDto> links 
		 * 2. ArrayList<NotiItemDto> contents1 : informData
		 * 3. ArrayList<NotiItemDto> contents2 : localData 
		 */
		
		/*
		 * 재요청이면 처음부터 다시 받지 않고
		 * 우선적으로 이전 데이터의 구조를 복제해놓는다
		 */
		if(null != old) {
			// Both branches copy the same elements in the same order; the SDK check only chooses
			// between addAll and an explicit loop.
			if (Build.VERSION.SDK_INT >= 11) {
				ret.getNotiHeaderItemDto().addAll(old.getNotiHeaderItemDto());
				ret.getNoticeItemDto().getNotiItemDto().addAll(old.getNoticeItemDto().getNotiItemDto());
				ret.getPushItemDto().getNotiItemDto().addAll(old.getPushItemDto().getNotiItemDto());
				
			} else {
				for (NotiHeaderItemDto headerDto : old.getNotiHeaderItemDto()) {
					ret.getNotiHeaderItemDto().add(headerDto);
				}
				
				for (NotiItemDto notiHeaderDto : old.getNoticeItemDto().getNotiItemDto()) {
					ret.getNoticeItemDto().getNotiItemDto().add(notiHeaderDto);
				}
				
				for (NotiItemDto pushHeaderDto : old.getPushItemDto().getNotiItemDto()) {
					ret.getPushItemDto().getNotiItemDto().add(pushHeaderDto);
				}
			}
		}
		
		/*
		 * 1. ArrayList<NotiHeaderItemDto> links
		 */
		if(null == old) {
			// 헤더아이템을 첨부에만 넣어준다
			ret.setNotiHeaderItemDto(makeNotiHeaderData());
			
			// 공지사항은 3개만 요청한다
			InformList infList = NetworkApiClient.getInstance().getInformList(20000, 1, 3);
			// A server error here throws before any push record is read, so the first load fails
			// as a whole. A null reply just leaves the notice section empty.
			if(null != infList) {
				// 서버측 에러발생
				if (!"1".equalsIgnoreCase(infList.getResultCode())) {
					// 단말용 메시지 생성
					String devMsg = BaseDataManager.getErrorMessageFromBean(infList, infList.getMsg());
					// 실질 로직 에러는 별도의 메서드로 통지한다
					throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, devMsg);
				}

				// 별다른 실패가 발생하지 않았다면, 받은 값을 가지고 링크 내용을 설정해 놓는다
				if (null != infList.getInformResult()) {
					for (InformItem infrItem : infList.getInformResult()) {
						// Null entries in the reply are skipped, and each kept notice is tagged
						// NOTICE.
						if (null != infrItem) {
							NotiItemDto inft_item = new NotiItemDto();
							inft_item.notiCenterType = NotificationType.NOTICE;
							inft_item.notiId = QuietUtil.parseIntOrZero(infrItem.getSeq());
							inft_item.notiCenterItemTitle = infrItem.getTitle();
							inft_item.notiCenterItemContent = infrItem.getBody();
							
							String regDate = infrItem.getRegDate();
							if (!TextUtils.isEmpty(regDate) && regDate.length() == 8) {
								inft_item.notiCenterItemDate = DateUtil.reformatDate(infrItem.getRegDate(), "yyyyMMdd", "yyyy.MM.dd");
							}
							
							inft_item.notiCenterItemViewCount = infrItem.getViewCount();

							ret.getNoticeItemDto().getNotiItemDto().add(inft_item);
						}
					}
				}
			}
		}
		
		// 로컬 DB에서 푸쉬 전체 개수를 읽어들인다
		ret.pushTotalCount = LocalDbManager.getInstance().selectUserLogFailCount(userId);
		
		// 실제 적어둔 로컬의 데이터를 읽어서 메시지로 설정한다
		ArrayList<PushRecord> records = LocalDbManager.getInstance().selectPushHistoryPage(userId, startIdx, endIdx);
		// Push records are appended after any copied from the old package, so each call extends
		// the push section by one page. pushTotalCount is read fresh from selectUserLogFailCount
		// on every call.
		if(records != null) {
			for(PushRecord rec : records) {
				if(null != rec) {
					NotiItemDto item = new NotiItemDto();
					item.notiCenterType = NotificationType.PUSH_NOTI;
					item.notiId = rec.msgId;
					item.notiCenterItemTitle = rec.title;
					item.notiCenterItemContent = rec.msg;
					item.notiCenterItemDate = DateUtil.formatTimestamp(new SimpleDateFormat("yyyy.MM.dd"), rec.date);
					item.isNew = (rec.confirm == 0);
					ret.getPushItemDto().getNotiItemDto().add(item);
				}
			}
		}

		/* notiContent 데이터를 만들어준다 */
		ArrayList<Object> notiContentObjs = new ArrayList<Object>();
		// The combined list holds the notice list at index 0 and the push list at index 1, the
		// same order as the headers.
		notiContentObjs.add(ret.getNoticeItemDto().getNotiItemDto());
		notiContentObjs.add(ret.getPushItemDto().getNotiItemDto());
		ret.setNotiContentItemDto(notiContentObjs);
		
		return ret;
	}
}

/**
 * Builds a flat list of either notices or pushes, chosen by the constructor. Notice mode appends
 * the requested server page after the old items and takes totalCount from the reply. Push mode
 * ignores paging and returns every local push record, with totalCount from the local table.
 */
static class NotiListLoader extends ErrorCodeLoadTask<NotiListPackageDto> {
	private NotiListPackageDto old = null;
	private NotificationType type = NotificationType.NOTICE;
	
	private String userId = null;
	private int startIdx = 0, endIdx = 0;

	protected NotiListLoader(NotiListDcl dcl, NotiListPackageDto oldData, int sIdx, int eIdx) {
		super(dcl);
		type = NotificationType.NOTICE;
		this.old = oldData;
		this.startIdx = sIdx;
		this.endIdx = eIdx;
	}
	
	protected NotiListLoader(NotiListDcl dcl, String uid) {
		super(dcl);
		type = NotificationType.PUSH_NOTI;
		this.userId = uid;
	}

	@Override
	protected NotiListPackageDto doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException {
		NotiListPackageDto ret = new NotiListPackageDto();
		
		if(type == NotificationType.NOTICE) {
			// Old items come first so the next page extends the list; with no old package, only
			// the fetched page is returned.
			if(null != old) {
				if (Build.VERSION.SDK_INT >= 11) {
					ret.getNotiItemDto().addAll(old.getNotiItemDto());
					
				} else {
					for (NotiItemDto itemDto : old.getNotiItemDto()) {
						ret.getNotiItemDto().add(itemDto);
					}
				}
			}
			
			// 네트워크 호출
			InformList notices = NetworkApiClient.getInstance().getInformList(20000, startIdx, endIdx);
			if (null != notices) {
				// 서버측 에러발생
				if (!"1".equalsIgnoreCase(notices.getResultCode())) {
					// 단말용 메시지 생성
					String devMsg = BaseDataManager.getErrorMessageFromBean(notices,
								notices.getMsg());
					// 실질 로직 에러는 별도의 메서드로 통지한다
					throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, devMsg);
				}
				// totalCount comes from the reply's total count and is independent of how many
				// items this and earlier pages hold.
				ret.totalCount = QuietUtil.parseIntOrZero(notices.getTotalCnt());

				if (null != notices.getInformResult()) {
					for (InformItem infrItem : notices.getInformResult()) {
						NotiItemDto inft_item = new NotiItemDto();
						if (null != infrItem) {
							inft_item.notiId = QuietUtil.parseIntOrZero(infrItem
									.getSeq());
							inft_item.notiCenterItemTitle = infrItem.getTitle();
							inft_item.notiCenterItemContent = infrItem.getBody();
							
							String regDate = infrItem.getRegDate();
							if (!TextUtils.isEmpty(regDate) && regDate.length() == 8) {
								inft_item.notiCenterItemDate = DateUtil.reformatDate(regDate, "yyyyMMdd", "yyyy.MM.dd");
							}
							
							inft_item.notiCenterItemViewCount = infrItem.getViewCount();

							ret.getNotiItemDto().add(inft_item);
						}
					}
				}
			}
		} else {
			// 로컬 DB에서 푸쉬 전체 개수를 읽어들인다
			ret.totalCount = LocalDbManager.getInstance().selectUserLogFailCount(userId);
			
			// 실제 적어둔 로컬의 데이터를 읽어서 메시지로 설정한다
			ArrayList<PushRecord> records = LocalDbManager.getInstance().selectPushHistoryList(userId);
			// Push mode uses selectPushHistoryList without bounds, so startIdx, endIdx and any old
			// package play no part.
			if(records != null) {
				for(PushRecord rec : records) {
					if(null != rec) {
						NotiItemDto item = new NotiItemDto();
						item.notiCenterType = NotificationType.PUSH_NOTI;
						
						item.notiId = rec.msgId;
						item.notiCenterItemTitle = rec.title;
						item.notiCenterItemContent = rec.msg;
						item.notiCenterItemDate = DateUtil.formatTimestamp(new SimpleDateFormat("yyyy.MM.dd"), rec.date);
						item.isNew = (rec.confirm == 0);

						ret.getNotiItemDto().add(item);
					}
				}
			}
		}
		
		return ret;
	}
}

/**
 * Asks the store for this app's update status. The result is true only when the reply's result
 * block has code 000, and a null reply or result block gives false without error. Any other code
 * raises NOT_HANDLED_SERVER_RESPONED with the reply's description as the message, not passed
 * through getErrorMessageFromBean.
 */
static class OnestoreUpdateLoader extends ErrorCodeLoadTask<Boolean> {
	private String pkgNm = null;
	private String deviceModelCd = null;
	private String osVer = null;
	
	protected OnestoreUpdateLoader(BaseDcl dcl, String pkgNm, String deviceModelCd, String osVer) {
		super(dcl);
		this.pkgNm = pkgNm;
		this.deviceModelCd = deviceModelCd;
		this.osVer = osVer;
	}
	
	@Override
	protected Boolean doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException {
		boolean ret = false;
		
		// 네트워크 호출
		OnestoreUpdateData data = NetworkApiClient.getInstance().getAppVersionMarket(20000, pkgNm, deviceModelCd, osVer);
		if(null != data) {
			OnestoreUpdateData.ResultData rData = data.getResult();
			if(null != rData) {
				// 서버측 에러발생
				if (!"000".equalsIgnoreCase(rData.getCode())) {
					// 서버에러면 BizException으로 전달한다
					throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, rData.getDesc());
				}
				
				ret = true;
			}
		}
		
		return Boolean.valueOf(ret);
	}
}

/**
 * Sends a plus search chat query and converts the reply into chat entries. Each entry gets the
 * caller's position and an inputType derived from marker text in the query. A final pass assigns
 * message types from what each entry contains, and failures become placeholder entries with
 * inputType 5.
 */
static class PlusSearchLoader extends ErrorCodeLoadTask<PlusSearchDto> {
    private int position = 0;
    private String user = null;
    private String chat = null;
    /**
     * Stays 0 unless the query contains one of the markers checked in the constructor; 5 appears
     * only on the failure placeholder entries.
     */
    private int inputType = 0;

    protected PlusSearchLoader(PlusSearchDcl plusSearchDcl, int position, String user, String chat) {
        super(plusSearchDcl);
        this.position = position;
        this.user = user;
        this.chat = chat;
        // Markers are tested in order and the first match wins, so a query containing the home
        // marker gets 4. A null query keeps 0. The intro-name marker includes a trailing space.
        if (this.chat != null) {
            if (this.chat.contains("플러스 검색 INTRO NAME ")) {
                this.inputType = 1;
            } else if (this.chat.contains("플러스 검색 INTRO NOTICE")) {
                this.inputType = 2;
            } else if (this.chat.contains("플러스 검색 USER NOTICE")) {
                this.inputType = 3;
            } else if (this.chat.contains("플러스 검색 HOME")) {
                this.inputType = 4;
            } else {
                this.inputType = 0;
            }
        }
    }

    @Override
    protected PlusSearchDto doTask() throws DataException, DataFailureException, InterruptedException, TimeoutException {
        PlusSearchListData plusSearchListData;
        PlusSearchDto result = new PlusSearchDto();
        // This call sits outside the try, so exceptions from the client itself reach the task's
        // caller instead of producing a placeholder.
        plusSearchListData = NetworkApiClient.getInstance().getDialogTalk(20000, this.user, this.chat);
        try {
            PlusSearchChattingDto chatDto;
            if (plusSearchListData != null) {
                String replacedString = null;
                ArrayList<PlusSearchMultipleContentsDto> list_multipleContents;
                PlusSearchMultipleContentsDto multipleContents;

                PlusSearchListData.PlusSearchItem plusSearchItem;

                // A result code of 0 marks a server failure; any other code goes on to read the
                // result list.
                if ("0".equalsIgnoreCase(plusSearchListData.getResultCode())) {
                    throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, BaseDataManager.getErrorMessageFromBean(plusSearchListData, plusSearchListData.getMsg()));
                }else if (plusSearchListData.getResult() != null) {
                    // Two or more items produce either one swipe entry holding all items or
                    // separate entries for the first two. A single item produces one entry, and an
                    // empty list makes get(0) throw, which the outer catch turns into a
                    // placeholder.
                    if (plusSearchListData.getResult().size() >= 2) {
                        plusSearchItem = plusSearchListData.getResult().get(0);

                        // A first item whose option3[0] equals SWIPE in any letter case selects
                        // the card layout. The other options of that first item then supply the
                        // shared message and keyword search.
                        if ((plusSearchItem.getOption3() != null && plusSearchItem.getOption3().size() >= 1) && plusSearchItem.getOption3().get(0).equalsIgnoreCase("SWIPE")) {
                            chatDto = new PlusSearchChattingDto();
                            chatDto.setPosition(this.position);
                            chatDto.setInputType(this.inputType);
                            chatDto.setMoreButtonMultipleContentsEnabled(false);

                            if (plusSearchItem.getOption4() != null && plusSearchItem.getOption4().size() > 0) {
                                // Each text taken from the reply has every <br/> replaced by a
                                // newline before it is stored.
                                replacedString = plusSearchItem.getOption4().get(0).replaceAll("<br/>", "\n");
                                chatDto.setMessage(replacedString);
                            }

                            // The keyword search is shown only when option1[0] exactly equals the
                            // keyword-search label, and option2[0], if present, becomes its
                            // keyword. Otherwise a hidden keyword DTO is set, so every branch
                            // leaves one on the entry.
                            if (plusSearchItem.getOption1() != null && plusSearchItem.getOption1().size() > 0) {
                                if (plusSearchItem.getOption1().get(0).equals("키워드 검색")) {
                                    PlusSearchKeywordSearchDto keywordSearchDto = new PlusSearchKeywordSearchDto();
                                    keywordSearchDto.setTitle("키워드 검색으로 찾아보기");
                                    keywordSearchDto.setVisible(true);
                                    if (plusSearchItem.getOption2() != null && plusSearchItem.getOption2().size() > 0) {
                                        keywordSearchDto.setKeyword(plusSearchItem.getOption2().get(0));
                                    }

                                    chatDto.setKeywordSearch(keywordSearchDto);
                                } else {
                                    PlusSearchKeywordSearchDto keywordSearchDto = new PlusSearchKeywordSearchDto();
                                    keywordSearchDto.setVisible(false);
                                    chatDto.setKeywordSearch(keywordSearchDto);
                                }
                            } else {
                                PlusSearchKeywordSearchDto keywordSearchDto = new PlusSearchKeywordSearchDto();
                                keywordSearchDto.setVisible(false);
                                chatDto.setKeywordSearch(keywordSearchDto);
                            }

                            // 멀티플 컨텐츠: 결과 항목 전체를 하나의 메시지로 묶음
                            chatDto.setMessageType(7);
                            // Type 7 is fixed here, and the later type pass leaves the list alone
                            // when its first entry has type 7. Every item becomes a card, not just
                            // the first two.
                            list_multipleContents = new ArrayList();
                            for (int j = 0; j < plusSearchListData.getResult().size(); j++) {
                                PlusSearchListData.PlusSearchItem plusSearchItem2 = plusSearchListData.getResult().get(j);
                                multipleContents = new PlusSearchMultipleContentsDto();

                                if (plusSearchItem2.getBody() != null) {
                                    replacedString = plusSearchItem2.getBody().replaceAll("<br/>", "\n");
                                    multipleContents.setMessage(replacedString);
                                }

                                if (plusSearchItem2.getImage() != null && plusSearchItem2.getImage().size() > 0) {
                                    // Only the first image of an item is used.
                                    multipleContents.setImageUrl(plusSearchItem2.getImage().get(0).toString());
                                }

                                // Each response string becomes a button titled with it, in reply
                                // order.
                                if (plusSearchItem2.getResponses() != null) {
                                    ArrayList<PlusSearchOptionButtonDto> arrayList_button = new ArrayList();
                                    for (int i = 0; i < plusSearchItem2.getResponses().size(); i++) {
                                        PlusSearchOptionButtonDto optionButtonDto = new PlusSearchOptionButtonDto();
                                        optionButtonDto.setButtonTitle(plusSearchItem2.getResponses().get(i).toString());
                                        arrayList_button.add(optionButtonDto);
                                    }
                                    multipleContents.setArrayList_button(arrayList_button);
                                }

                                if (plusSearchItem2.getUrls() != null) {
                                    ArrayList<PlusSearchLinkDto> linkDtoList = new ArrayList();
                                    for (int i = 0; i < plusSearchItem2.getUrls().size(); i++) {
                                        PlusSearchLinkDto linkDto = new PlusSearchLinkDto();
                                        linkDto.setLinkTitle(plusSearchItem2.getUrls().get(i).getTitle());
                                        linkDto.setLinkUrl(plusSearchItem2.getUrls().get(i).getUrl());
                                        linkDto.setLinkDescription(plusSearchItem2.getUrls().get(i).getComment());

                                        linkDtoList.add(linkDto);
                                    }
                                    multipleContents.setArrayList_link(linkDtoList);
                                }
                                list_multipleContents.add(multipleContents);
                            }
                            chatDto.setArrayList_multipleContents(list_multipleContents);
                            result.getArrayList_chatting().add(chatDto);
                        } else {//여기는 가로스크롤(페이지 카드형) 아님 
                            CsLog.logError("KTCS", "PlusSearchLoader " + "doTask() - Array Size 2 Over / Not Muliptiple Contents");
                            for (int i = 0; i < plusSearchListData.getResult().size(); i++) {
                                // Stops after indexes 0 and 1, so a reply with four items yields
                                // two entries.
                                if (i == 2) {
                                    // 리스트가 3개 이상이어도 2개까지만 처리
                                    break;
                                }
                                PlusSearchListData.PlusSearchItem plusSearchItem2 = plusSearchListData.getResult().get(i);
                                chatDto = new PlusSearchChattingDto();

                                chatDto.setPosition(this.position);
                                chatDto.setInputType(this.inputType);
                                if (plusSearchItem2.getBody() != null) {
                                    replacedString = plusSearchItem2.getBody().replaceAll("<br/>", "\n");
                                    chatDto.setMessage(replacedString != null ? replacedString : replacedString);
                                }
                                if (plusSearchItem2.getOption1() != null && plusSearchItem2.getOption1().size() > 0) {
                                    if (plusSearchItem2.getOption1().get(0).equals("키워드 검색")) {
                                        PlusSearchKeywordSearchDto keywordSearchDto = new PlusSearchKeywordSearchDto();
                                        keywordSearchDto.setTitle("키워드 검색으로 찾아보기");
                                        keywordSearchDto.setVisible(true);
                                        if (plusSearchItem2.getOption2() != null && plusSearchItem2.getOption2().size() > 0) {
                                            keywordSearchDto.setKeyword(plusSearchItem2.getOption2().get(0));
                                        }

                                        chatDto.setKeywordSearch(keywordSearchDto);
                                    } else {
                                        PlusSearchKeywordSearchDto keywordSearchDto = new PlusSearchKeywordSearchDto();
                                        keywordSearchDto.setVisible(false);
                                        chatDto.setKeywordSearch(keywordSearchDto);
                                    }
                                } else {
                                    PlusSearchKeywordSearchDto keywordSearchDto = new PlusSearchKeywordSearchDto();
                                    keywordSearchDto.setVisible(false);
                                    chatDto.setKeywordSearch(keywordSearchDto);
                                }
                                if (plusSearchItem2.getImage() != null && plusSearchItem2.getImage().size() > 0) {
                                    chatDto.setSingleImageUrl(plusSearchItem2.getImage().get(0).toString());
                                }

                                if (plusSearchItem2.getResponses() != null) {
                                    ArrayList<PlusSearchOptionButtonDto> arrayList_button = new ArrayList();
                                    for (int i2 = 0; i2 < plusSearchItem2.getResponses().size(); i2++) {
                                        PlusSearchOptionButtonDto optionButtonDto = new PlusSearchOptionButtonDto();
                                        optionButtonDto.setButtonTitle(plusSearchItem2.getResponses().get(i2).toString());
                                        arrayList_button.add(optionButtonDto);
                                    }
                                    // In this layout buttons go to setArrayList_optionButton,
                                    // which the type pass reads; the swipe layout puts them on
                                    // each card with setArrayList_button instead.
                                    chatDto.setArrayList_optionButton(arrayList_button);
                                }

                                if (plusSearchItem2.getUrls() != null) {
                                    ArrayList<PlusSearchLinkDto> linkDtoList = new ArrayList();
                                    for (int i3 = 0; i3 < plusSearchItem2.getUrls().size(); i3++) {
                                        PlusSearchLinkDto linkDto = new PlusSearchLinkDto();
                                        linkDto.setLinkTitle(plusSearchItem2.getUrls().get(i3).getTitle());
                                        linkDto.setLinkUrl(plusSearchItem2.getUrls().get(i3).getUrl());
                                        linkDto.setLinkDescription(plusSearchItem2.getUrls().get(i3).getComment());
                                        linkDtoList.add(linkDto);
                                    }
                                    chatDto.setArrayList_link(linkDtoList);

                                }

                                result.getArrayList_chatting().add(chatDto);
                            }

                        }
                    } else {
                        // Reached for one item or none; with none, get(0) throws and the outer
                        // catch adds the placeholder.
                        plusSearchItem = plusSearchListData.getResult().get(0);
                        chatDto = new PlusSearchChattingDto();
                        chatDto.setPosition(this.position);
                        chatDto.setInputType(this.inputType);
                        if (plusSearchItem.getBody() != null) {
                            replacedString = plusSearchItem.getBody().replaceAll("<br/>", "\n");
                            chatDto.setMessage(replacedString != null ? replacedString : replacedString);
                        }
                        if (plusSearchItem.getOption1() != null && plusSearchItem.getOption1().size() > 0) {
                            if (plusSearchItem.getOption1().get(0).equals("키워드 검색")) {
                                PlusSearchKeywordSearchDto keywordSearchDto = new PlusSearchKeywordSearchDto();
                                keywordSearchDto.setTitle("키워드 검색으로 찾아보기");
                                keywordSearchDto.setVisible(true);
                                if (plusSearchItem.getOption2() != null && plusSearchItem.getOption2().size() > 0) {
                                    keywordSearchDto.setKeyword(plusSearchItem.getOption2().get(0));
                                }

                                chatDto.setKeywordSearch(keywordSearchDto);
                            } else {
                                PlusSearchKeywordSearchDto keywordSearchDto = new PlusSearchKeywordSearchDto();
                                keywordSearchDto.setVisible(false);
                                chatDto.setKeywordSearch(keywordSearchDto);

                            }
                        } else {
                            PlusSearchKeywordSearchDto keywordSearchDto = new PlusSearchKeywordSearchDto();
                            keywordSearchDto.setVisible(false);
                            chatDto.setKeywordSearch(keywordSearchDto);
                        }
                        if (plusSearchItem.getImage() != null && plusSearchItem.getImage().size() > 0) {
                            chatDto.setSingleImageUrl(plusSearchItem.getImage().get(0).toString());
                        }

                        if (plusSearchItem.getResponses() != null) {
                            ArrayList<PlusSearchOptionButtonDto> arrayList_button = new ArrayList();
                            for (int i = 0; i < plusSearchItem.getResponses().size(); i++) {
                                PlusSearchOptionButtonDto optionButtonDto = new PlusSearchOptionButtonDto();
                                optionButtonDto.setButtonTitle(plusSearchItem.getResponses().get(i).toString());
                                arrayList_button.add(optionButtonDto);
                            }
                            chatDto.setArrayList_optionButton(arrayList_button);
                        }
                        if (plusSearchItem.getUrls() != null) {
                            ArrayList<PlusSearchLinkDto> linkDtoList = new ArrayList();
                            for (int i = 0; i < plusSearchItem.getUrls().size(); i++) {
                                PlusSearchLinkDto linkDto = new PlusSearchLinkDto();
                                linkDto.setLinkTitle(plusSearchItem.getUrls().get(i).getTitle());
                                linkDto.setLinkUrl(plusSearchItem.getUrls().get(i).getUrl());
                                linkDto.setLinkDescription(plusSearchItem.getUrls().get(i).getComment());
                                linkDtoList.add(linkDto);
                            }
                            chatDto.setArrayList_link(linkDtoList);
                        }
                        result.getArrayList_chatting().add(chatDto);

                    }
                }

                if (result == null || result.getArrayList_chatting() == null) {
                    CsLog.logError("KTCS", "KTDataManager " + "PlusSearchLoader doTask chatDto is Null");
                    chatDto = new PlusSearchChattingDto();
                    chatDto.setInputType(5);
                    chatDto.setPosition(this.position);
                    result.getArrayList_chatting().add(chatDto);
                } else {
                    //Type 변경
                    try {

                        // Only the first entry is tested for type 7. An empty list throws here,
                        // and the catch below appends the placeholder.
                        if (result.getArrayList_chatting().get(0).getMessageType() == 7) {
                            CsLog.logError("KTCS", "MULTIPLE CONTENTS DEFINED");
                            //Multiple contents 인경우
                        } else {
                            //버튼을 먼저 보내주고
                            for (int i = 0; i < result.getArrayList_chatting().size(); i++) {
                                // Types per entry: buttons give 3 with an image or 2 without, then
                                // links give 4 with an image or 5 without, otherwise 1 with an
                                // image or 0 without. Buttons win over links when both exist. For
                                // example, an entry with no buttons, one link and an image gets 4.
                                if (result.getArrayList_chatting().get(i).getArrayList_optionButton().size() > 0) {
                                    if (result.getArrayList_chatting().get(i).getSingleImageUrl() != null) {
                                        result.getArrayList_chatting().get(i).setMessageType(3);
                                    } else {
                                        result.getArrayList_chatting().get(i).setMessageType(2);
                                    }
                                    //링크만 보내라
                                } else if (result.getArrayList_chatting().get(i).getArrayList_link().size() > 0) {
                                    if (result.getArrayList_chatting().get(i).getSingleImageUrl() != null) {
                                        result.getArrayList_chatting().get(i).setMessageType(4);
                                    } else {
                                        result.getArrayList_chatting().get(i).setMessageType(5);
                                    }
                                } else {
                                    if (result.getArrayList_chatting().get(i).getSingleImageUrl() != null) {
                                        result.getArrayList_chatting().get(i).setMessageType(1);
                                    } else {
                                        result.getArrayList_chatting().get(i).setMessageType(0);
                                    }
                                }
                            }
                            CsLog.logInfo("KTCS", "KTDataManager " + "PlusSearchLoader doTask Type = " + result.getArrayList_chatting().get(0).getMessageType());
                        }
                    } catch (Exception e) {
                        // A failure part way through keeps the types already set and adds a
                        // placeholder after the existing entries.
                        CsLog.logException("KTCS", "KTDataManager " + "PlusSearchLoader doTask Type ERROR = ", e);
                        chatDto = new PlusSearchChattingDto();
                        chatDto.setInputType(5);
                        chatDto.setPosition(this.position);
                        result.getArrayList_chatting().add(chatDto);
                    }
                }
            } else {
                // A null reply gives a result whose only entry is the placeholder.
                CsLog.logError("KTCS", "KTDataManager " + "PlusSearchLoader doTask plusSearchListData is Null");
                chatDto = new PlusSearchChattingDto();
                chatDto.setInputType(5);
                chatDto.setPosition(this.position);
                result.getArrayList_chatting().add(chatDto);
            }
        } catch (Exception e2) {
            // Any exception thrown inside the try ends here. It is logged, and a placeholder with
            // inputType 5 at the caller's position is appended after whatever entries were already
            // added.
            CsLog.logException("KTCS", "KTDataManager " + "PlusSearchDto doTask ERROR = ", e2);
            PlusSearchChattingDto chatDto = new PlusSearchChattingDto();
            chatDto.setInputType(5);
            chatDto.setPosition(this.position);
            result.getArrayList_chatting().add(chatDto);
        }
        return result;
    }
}

/**
 * Deletes the checked push entries for the user from the local table and returns the number of
 * rows removed. A null package or list gives 0, and a negative sum raises
 * NOT_HANDLED_SERVER_RESPONED with an empty message.
 */
static class PushDeleteLoader extends ErrorCodeLoadTask<Integer> {
    private String userId = null;
    private NotiListPackageDto pushListDto = null;
    private DataContext dataContext = null;

    protected PushDeleteLoader(PushDeleteDcl pushDeleteDcl, String userId, NotiListPackageDto pushListDto, DataContext dataContext) {
        super(pushDeleteDcl);
        this.userId = userId;
        this.pushListDto = pushListDto;
        this.dataContext = dataContext;
    }

    @Override
    protected Integer doTask() throws DataException, BizException {
        int isCount = 0;
        if (this.pushListDto != null) {
            ArrayList<NotiItemDto> notiItemDto = this.pushListDto.getNotiItemDto();
            if (notiItemDto != null) {
                isCount = 0;
                for (NotiItemDto item : notiItemDto) {
                    if (item.isDeleteCheck) {
                        // Each item's numeric id is turned into text for deletePushHistory and the
                        // returned counts are summed, so three checked items that each remove one
                        // row give 3.
                        isCount += LocalDbManager.getInstance().deletePushHistory(this.userId, String.valueOf(item.notiId));
                    }
                }
            }
        }
        // The DataContext push count is resynced only when at least one row was reported deleted
        // and a context was passed.
        if (isCount > 0 && this.dataContext != null) {
            int selectRetryCount = LocalDbManager.getInstance().selectRetryCount(this.userId);
            if (this.dataContext.getPushCount() != selectRetryCount) {
                this.dataContext.setPushCount(selectRetryCount);
            }
        }
        if (isCount < 0) {
            throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, "");
        }
        return Integer.valueOf(isCount);
    }
}

/**
 * Inserts one push record for the user and returns true when the insert yields a positive row id.
 * The task is built with a null listener. When a DataContext is given, it also trims history past
 * 40 and resyncs the push count.
 */
static class PushSaveLoader extends ErrorCodeLoadTask<Boolean> {
    private String content;
    private DataContext dataContext = null;
    private String messageId;
    private String title;
    private String type;
    private String userId;

    protected PushSaveLoader(String userId, String messageId, String type, String title, String content, DataContext dataContext) {
        super(null);
        this.messageId = messageId;
        this.type = type;
        this.title = title;
        this.content = content;
        this.userId = userId;
        this.dataContext = dataContext;
    }

    @Override
    protected Boolean doTask() throws DataException {
        boolean isCount = false;
        PushRecord record = new PushRecord();
        record.type = this.type;
        record.title = this.title;
        record.msg = this.content;
        // New records start unconfirmed, which the list and detail loaders report as isNew, and
        // the date is the current time in milliseconds.
        record.confirm = 0;
        record.date = System.currentTimeMillis();
        record.userId = this.userId;
        long id = LocalDbManager.getInstance().insertPushHistory(record);
        // Trimming and resync run only when the insert succeeded and a DataContext was passed;
        // without a context, nothing is trimmed.
        if (id > 0 && this.dataContext != null) {
            // 40건을 넘으면 하나를 지움
            if (LocalDbManager.getInstance().selectUserLogFailCount(this.userId) > 40) {
                // One record is removed per save, so a count of 41 after the insert drops back to
                // 40. The record to remove is the one selectPushHistoryById returns for this user.
                PushRecord pushRecord = LocalDbManager.getInstance().selectPushHistoryById(this.userId);
                LocalDbManager.getInstance().deletePushHistory(this.userId, String.valueOf(pushRecord.msgId));
            }
            int selectRetryCount = LocalDbManager.getInstance().selectRetryCount(this.userId);
            if (this.dataContext.getPushCount() != selectRetryCount) {
                this.dataContext.setPushCount(selectRetryCount);
            }
        }
        if (id > 0) {
            isCount = true;
        }
        return Boolean.valueOf(isCount);
    }
}

/**
 * Points several number-related server settings at one line number, then mirrors it into
 * preferences. Only the first save's reply is checked, and a server error there throws before
 * anything else is written. The three later replies are ignored, so their failure still ends with
 * preferences updated and APPSETUPCTN as currentProc.
 */
static class SaveSettingDefaultLoader extends ErrorCodeLoadTask<SettingDto> {
    private String ctn = null;
    private String userId = null;

    protected SaveSettingDefaultLoader(SettingDcl settingDcl, String userId, String ctn) {
        super(settingDcl);
        this.userId = userId;
        this.ctn = ctn;
    }

    @Override
    protected SettingDto doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException {
        SettingDto result = new SettingDto();
        // A null reply is not treated as an error, so the later saves still run.
        BaseBean bean = NetworkApiClient.getInstance().saveSetting(20000, this.userId, SettingKey.APPSETUPCTN.getKey(), this.ctn);
        if (bean != null && !"1".equalsIgnoreCase(bean.getResultCode())) {
            throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, BaseDataManager.getErrorMessageFromBean(bean, bean.getMsg()));
        }
        NetworkApiClient.getInstance().saveSetting(20000, this.userId, SettingKey.WIDGETCTN.getKey(), this.ctn);
        NetworkApiClient.getInstance().saveSetting(20000, this.userId, SettingKey.ANDROIDAMOUNTUSED.getKey(), this.ctn);
        NetworkApiClient.getInstance().saveSetting(20000, this.userId, SettingKey.ALRAMPHONE.getKey(), this.ctn);
        PrefStore.peekInstance().setUserAppUseNum(this.ctn);
        PrefStore.peekInstance().setWidgetNumber(this.ctn);
        PrefStore.peekInstance().setOngoingNotiCtnEncoded(this.ctn);
        result.currentProc = SettingKey.APPSETUPCTN;
        return result;
    }
}

/**
 * Saves one setting named by proc and returns the caller's DTO with the matching field changed and
 * currentProc set. Local-only keys are written to preferences and return at once. Every other key
 * goes to the server first, and the DTO changes only after a reply that is not an error.
 */
static class SaveSettingLoader extends ErrorCodeLoadTask<SettingDto>
{
   private SettingDto oldDto = null;
   private String userId = null;
   private SettingKey proc = null;
   private String val = null;
	
   protected SaveSettingLoader(SettingDcl dcl, SettingDto oldDto, String userId, SettingKey proc, String val)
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
	   // A null DTO is replaced by a fresh one, so the result then carries only the field just
	   // saved.
	   if(this.oldDto == null)
	       this.oldDto = new SettingDto();

	   // Local-only settings are stored on the device without a server call
	   switch(this.proc)
	   {
		   // For the local keys, Y in any letter case means on, and the DTO field changes only
		   // when the preference write reports true. A failed write still returns normally, with
		   // the old value and currentProc set.
		   case LOCAL_SIMPLE_LOOKUP_AUTO:
		   {
			   boolean isOn = ("Y".equalsIgnoreCase(this.val)) ? true : false;
			   boolean local = PrefStore.peekInstance().setSimpleLookupAuto(isOn);
			   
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
			   // The value is parsed with QuietUtil.parseIntOrZero once for the write and again
			   // for the DTO, so 3 stores 3.
			   boolean local = PrefStore.peekInstance().setNotiBgColor(QuietUtil.parseIntOrZero(this.val));
			   
			   if(local) this.oldDto.dashboardColor = QuietUtil.parseIntOrZero(this.val);
			   
			   this.oldDto.currentProc = this.proc;
			   return this.oldDto;
		   }
	   }

	   // proc.getKey() names the setting on the server. A null proc has already failed at the
	   // switch above, since switching on a null enum throws NullPointerException.
	   BaseBean bean = NetworkApiClient.getInstance().saveSetting(20000,
			   this.userId, this.proc.getKey(), this.val);
	   
       // A null reply is not treated as failure, so the DTO below is updated anyway.
       if(bean != null && !"1".equalsIgnoreCase(bean.getResultCode()))
       {
    	   final String errMsg = BaseDataManager.getErrorMessageFromBean(bean, bean.getMsg());
           throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, errMsg);
       }
       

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
		   // Besides the DTO, this key and the next two also update the matching preference, so
		   // later PrefStore reads see the new number.
		   case ANDROIDAMOUNTUSED:
		   {
			   this.oldDto.dashboardUseNumber = this.val;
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
			   // The change date is today in the pattern yyyy년 MM월 dd일, meaning year, month, day,
			   // and it is set whether the flag was turned on or off.
			   SimpleDateFormat datePattern = new SimpleDateFormat("yyyy년 MM월 dd일");
			   this.oldDto.marketingReceiveOnOffDate = DateUtil.formatTimestamp(datePattern, System.currentTimeMillis());
			   break;
		   }
		   
		   // Any other key is saved on the server, but only currentProc changes in the DTO.
		   default:
		   {
			   break;
		   }
       }
       
       this.oldDto.currentProc = this.proc;
       
       return this.oldDto;
   }
}

/**
 * Sends user info and returns true only for a non-null reply with result code 1. A null reply
 * gives false, and any other code raises NOT_HANDLED_SERVER_RESPONED. The task is built with a
 * null listener.
 */
static class SetUserInfoLoader extends ErrorCodeLoadTask<Boolean>
{
	private String userId = null;
	private String ctn = null;
	private String prcs = null;
		
	protected SetUserInfoLoader(String userId, String ctn, String prcs)
	{
		super(null);
		this.userId = userId;
		this.ctn = ctn;
		this.prcs = prcs;
	}

	@Override
	protected Boolean doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException
	{
		boolean isSucc = false;
		
		BaseBean bean = NetworkApiClient.getInstance().setUserInfo(20000, this.userId, this.ctn, this.prcs);
		
		if(bean != null)
		{
			if(!"1".equalsIgnoreCase(bean.getResultCode()))
			{
				final String errMsg = BaseDataManager.getErrorMessageFromBean(bean, bean.getMsg());
            	throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, errMsg);
			}
			
			isSucc = true;
		}
		
		return isSucc;
	}
}

/**
 * Builds the settings DTO from preferences and, for a logged-in user, from the server copy. Server
 * values win where present, and empty ones fall back to preferences and then to getDefaultCtn. The
 * chosen widget and dashboard numbers are written back to preferences.
 */
static class SettingLoader extends ErrorCodeLoadTask<SettingDto>
{
	private String userId = null;
	private String ctn = null;
	
    protected SettingLoader(SettingDcl dcl, String userId, String ctn)
    {
        super(dcl);
        this.userId = userId;
        this.ctn = ctn;
    }

    @Override
    protected SettingDto doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException
    {
    	SettingDto setting = new SettingDto();

    	// These two values come only from preferences. A logged-out user gets them and nothing
    	// else, with no server call.
    	setting.isSimpleLookup = PrefStore.peekInstance().isSimpleLookupAuto();
    	setting.versionInfo =PrefStore.peekInstance().getAppLastVer();

    	if(!UserManager.getInstance().getLoginContext().isLoggedIn()) return setting;

        Setting data = NetworkApiClient.getInstance().loadSetting(20000, this.userId, this.ctn);

        // A null reply returns only the two local values, with no error.
        if(data != null)
        {
            if(!"1".equalsIgnoreCase(data.getResultCode()))
            {
            	final String errMsg = BaseDataManager.getErrorMessageFromBean(data, data.getMsg());
                throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, errMsg);
            }
            
            setting.userId = this.userId;
            setting.appUseNumber = data.getAppSetupCtn();
            // The app-use number falls back to preferences only; unlike the two numbers below, it
            // does not use getDefaultCtn and is not written back.
            if(TextUtils.isEmpty(setting.appUseNumber))
            	setting.appUseNumber = PrefStore.peekInstance().getUserAppUseNum();
            
            String wdgCtn = data.getWidgetCtn();
            if(TextUtils.isEmpty(wdgCtn))
            {
            	wdgCtn = PrefStore.peekInstance().getWidgetNumber();
            	// If both the server widget number and the stored one are empty, getDefaultCtn's
            	// value is used. It is then saved, so the next load finds it in preferences.
            	if(TextUtils.isEmpty(wdgCtn)) wdgCtn = KTDataManager.getDefaultCtn();
            }
            setting.widgetUseNumber = wdgCtn;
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
            
            int bgColor = PrefStore.peekInstance().getNotiBgColor();
            // A negative stored colour is replaced by 2 below Lollipop and 1 from Lollipop on;
            // zero or more is used as stored.
            if(bgColor < 0)
            {
            	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    setting.dashboardColor = 2;
            	else setting.dashboardColor = 1;
            }
            else setting.dashboardColor = bgColor;
            
            Setting.NotiCenterData notiCenter = data.getNotiCenter();
            if(notiCenter != null)
            {
                setting.isNotiCenterOn = ("Y".equalsIgnoreCase(notiCenter.getState())) ? true : false;
                setting.notiCenterDeletePeriod = notiCenter.getPushKeepMonth();
            }
            
            Setting.DataUsageNotiData usage = data.getMobileAmountUsedNoti();
            if(usage != null)
            {
                setting.isMobileUsaseNotiOn = ("Y".equalsIgnoreCase(usage.getState())) ? true : false;
                setting.mobileUsageReceivePeriod = usage.getTerm();
                setting.mobileUsageNumber = usage.getCtn();
            }
            setting.isMarketingReceiveOnOff = ("Y".equalsIgnoreCase(data.getAdAllowYn())) ? true : false;

            // hasCtn is set only when the stored CTN list is non-empty; otherwise it keeps the DTO
            // default.
            setting.setCtnList(PrefStore.peekInstance().getCtnList());
            if(!setting.getCtnList().isEmpty()) setting.hasCtn = true;
        }

        return setting;
    }
}

/**
 * Performs simple authentication and returns the web token and IMEI-check flag. On result code 1
 * both are also written to preferences. A null reply returns an empty DTO without touching them,
 * and any other code raises NOT_HANDLED_SERVER_RESPONED.
 */
static class SimpleAuthLoader extends ErrorCodeLoadTask<SimpleAuthDto>
{
	private String ctn = null;
	private String birthday = null;
	private String imei = null;
	private String usim = null;
	private String callFrom = null;
	
    protected SimpleAuthLoader(SimpleAuthDcl dcl, String ctn, String birthday, String imei, String usim, String callFrom)
    {
        super(dcl);
        this.ctn = ctn;
        this.birthday = birthday;
        this.imei = imei;
        this.usim = usim;
        this.callFrom = callFrom;
    }

    @Override
    protected SimpleAuthDto doTask() throws DataException, BizException, DataFailureException, InterruptedException, TimeoutException
    {
    	SimpleAuthDto auth = new SimpleAuthDto();
    	
    	SimpleAuth data = NetworkApiClient.getInstance().simpleAuth(20000, this.ctn, this.birthday, this.imei, this.usim, this.callFrom);

		if(data != null)
		{
			if(!"1".equalsIgnoreCase(data.getResultCode()))
			{
				final String errMsg = BaseDataManager.getErrorMessageFromBean(data, data.getMsg());
				throw new BizException(KTDataManager.NOT_HANDLED_SERVER_RESPONED, errMsg);
			}
			
			auth.simpleAuthToken = data.getWebToken();
			// Y in any letter case sets the flag; any other value, null included, clears it.
			auth.imeiCheckYn = ("Y".equalsIgnoreCase(data.getImeiCheckYn())) ? true : false;
			
			PrefStore.peekInstance().setNotiSimpleAuthToken(auth.simpleAuthToken);
			PrefStore.peekInstance().setNotiSimpleAuthImeiCheck(auth.imeiCheckYn);
		}
		
        return auth;
    }
}

}

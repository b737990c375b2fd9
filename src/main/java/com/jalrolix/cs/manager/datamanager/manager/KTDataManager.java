package com.jalrolix.cs.manager.datamanager.manager;

import android.text.TextUtils;

import com.jalrolix.cs.common.SettingProcEnum;
import com.jalrolix.cs.manager.datamanager.network.parser.model.CtnData;
import com.jalrolix.cs.manager.dto.NotiCenterListPackageDto;
import com.jalrolix.cs.manager.dto.NotiListPackageDto;
import com.jalrolix.cs.manager.dto.SettingDto;
import com.jalrolix.cs.manager.datamanager.task.ExecutionMode;
import com.jalrolix.cs.manager.prefs.PrefStore;

public class KTDataManager extends BaseDataManager {

	private static final int PUSH_MAX_SAVE_COUNT = 40;

	private static BaseDataManager$SingletonHolder<KTDataManager> mSingletonHolder = new BaseDataManager$SingletonHolder<KTDataManager>(
			KTDataManager.class);

	/**
	 * Codes are numbered by static initialisation in declaration order:
	 * NOT_HANDLED_SERVER_RESPONED = 0, WIDGET_DATA_EXCEPTION_RESPONED = 1, DASHBOARD_NO_SUBSCIBER
	 * = 2, DASHBOARD_DO_NOT_REFRESH = 3, DASHBOARD_SYSTEM_CHECK = 4. Reordering or inserting a
	 * line below shifts every later value.
	 */
	private static int ID_GEN = 0;

	public static KTDataManager getInstance() {
		return mSingletonHolder.get();
	}

	final static int NOT_HANDLED_SERVER_RESPONED = ID_GEN++;
	final static int WIDGET_DATA_EXCEPTION_RESPONED = ID_GEN++;

	/* Dashboard를 위한 부가적인 Error Code values */
	final static int DASHBOARD_NO_SUBSCIBER = ID_GEN++;
	final static int DASHBOARD_DO_NOT_REFRESH = ID_GEN++;
	final static int DASHBOARD_SYSTEM_CHECK = ID_GEN++;

	/**
	 * Private; callers obtain the instance through getInstance(), backed by mSingletonHolder.
	 */
	private KTDataManager(ExecutionMode executionMode) {
		super(executionMode);
	}

	/**
	 * Falls back in order: app-use number, then key number, then the first entry of the CTN list.
	 * The list is used only when it holds more than one entry, so a single-entry list leaves the
	 * result empty. The result may be null or empty.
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
	 * Load and save calls here go through releaseAndRunTask. Only sendPlusSearchData and
	 * getOnestoreUpdateData use runTask and leave running tasks in place.
	 */
	public void loadIntro(KTDataManager$IntroDcl dcl) {
		releaseAndRunTask(new KTDataManager$IntroLoader(dcl));
	}

	/**
	 * Arguments are passed by position. The loader stores contextId, osVersion, key, param,
	 * techCode and serviceCode as uid, pw, cid, appParms, ctn and dblogcode, so the order must
	 * match.
	 */
	public void loadDashboardData(KTDataManager$DashboardDataDcl dcl, String contextId, String osVersion, String key,
			String param, String techCode, String serviceCode) {
		releaseAndRunTask(new KTDataManager$DashboardLoader(dcl, contextId, osVersion, key, param, techCode, serviceCode));
	}

	public void loadNoticeList(KTDataManager$NotiListDcl dcl, NotiListPackageDto dto, int curPager, int itemCnt) {
		releaseAndRunTask(new KTDataManager$NotiListLoader(dcl, dto, curPager, itemCnt));
	}

	public void loadNotiCenterList(KTDataManager$NotiCenterListDcl dcl, NotiCenterListPackageDto dto, String noticeNo,
			int curPager, int itemCnt) {
		releaseAndRunTask(new KTDataManager$NotiCenterListLoader(dcl, dto, noticeNo, curPager, itemCnt));
	}

	/**
	 * Reuses NotiListLoader through its techCode-only constructor, and the listener type of
	 * loadNoticeList.
	 */
	public void loadPushList(KTDataManager$NotiListDcl dcl, String techCode) {
		releaseAndRunTask(new KTDataManager$NotiListLoader(dcl, techCode));
	}

	public void loadNotiDetail(KTDataManager$NotiDetailDcl dcl, String announceId,
			DataContext ctx) {
		releaseAndRunTask(new KTDataManager$NotiCenterDetailLoader(dcl, announceId, ctx));
	}

	/**
	 * Same loader as loadNotiDetail, built through the constructor that also takes the content
	 * URL.
	 */
	public void loadPushDetail(KTDataManager$NotiDetailDcl dcl, String pushId, String pushContentUrl,
			DataContext ctx) {
		releaseAndRunTask(new KTDataManager$NotiCenterDetailLoader(dcl, pushId, pushContentUrl, ctx));
	}

	public void savePushInfo(String pushId, String pushContentUrl, String pushTitle, String techCode, String isNoti,
			DataContext dataContext) {
		releaseAndRunTask(new KTDataManager$PushSaveLoader(pushId, pushContentUrl, pushTitle, techCode, isNoti, dataContext));
	}

	public void deletePushInfo(KTDataManager$PushDeleteDcl dcl, String techCode, NotiListPackageDto dto,
							   DataContext dataContext) {
		releaseAndRunTask(new KTDataManager$PushDeleteLoader(dcl, techCode, dto, dataContext));
	}

	public void loadMembershipData(KTDataManager$MembershipDataDcl dcl, String contextId, String osVersion, String key,
			String param, String techCode) {
		releaseAndRunTask(new KTDataManager$MembershipLoader(dcl, contextId, osVersion, key, param, techCode));
	}

	public void loadWidgetData(KTDataManager$WidgetDataDcl dcl, String contextId, String osVersion, String key,
			String param, String techCode, String serviceCode) {
		releaseAndRunTask(new KTDataManager$WidgetLoader(dcl, contextId, osVersion, key, param, techCode, serviceCode));
	}

	public void loadSettingData(KTDataManager$SettingDcl dcl, String ctn, String techCode) {
		releaseAndRunTask(new KTDataManager$SettingLoader(dcl, ctn, techCode));
	}

	public void saveSettingData(KTDataManager$SettingDcl dcl, SettingDto dto, String ctn, SettingProcEnum proc,
			String techCode) {
		releaseAndRunTask(new KTDataManager$SaveSettingLoader(dcl, dto, ctn, proc, techCode));
	}

	public void saveSettingDefaultData(KTDataManager$SettingDcl dcl, String ctn, String techCode) {
		releaseAndRunTask(new KTDataManager$SaveSettingDefaultLoader(dcl, ctn, techCode));
	}

	public void setUserInfo(String ctn, String key, String techCode) {
		releaseAndRunTask(new KTDataManager$SetUserInfoLoader(ctn, key, techCode));
	}

	public void sendSimpleAuth(KTDataManager$SimpleAuthDcl dcl, String ctn, String authCode, String key, String param,
			String techCode) {
		releaseAndRunTask(new KTDataManager$SimpleAuthLoader(dcl, ctn, authCode, key, param, techCode));
	}

	/* Runs without releasing the tasks already running */
	public void sendPlusSearchData(KTDataManager$PlusSearchDcl dcl, int searchType, String keyword, String techCode) {
		runTask(new KTDataManager$PlusSearchLoader(dcl, searchType, keyword, techCode));
	}

	/* Runs without releasing the tasks already running */
	public void getOnestoreUpdateData(KTDataManager$BaseDcl dcl, String appId, String packageName, String versionName) {
		runTask(new KTDataManager$OnestoreUpdateLoader(dcl, appId, packageName, versionName));
	}

}

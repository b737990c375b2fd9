/*
 * Shows the settings screen. It finds each section view, gives it a callback object, and fills the
 * sections from a SettingDto that is requested on every resume and after each login change. Loads
 * and saves go through the data manager with the same user identifier, which falls back to a
 * Base64 URL-encoded simple-login id when no user id is stored. Selection popups are built from
 * JSON string arrays or from the line list in settingDto, and the chosen item is handed back with
 * the SettingKey it changes. An update banner is shown at most once per activity instance, and not
 * on a day that matches the date held in preferences.
 */
package com.jalrolix.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalrolix.cs.R;
import com.jalrolix.cs.base.LockAwareActivity;
import com.jalrolix.cs.base.WebBaseException;
import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.common.ActionBarRightButtonType;
import com.jalrolix.cs.common.BackButtonType;
import com.jalrolix.cs.common.CommonActionBarView;
import com.jalrolix.cs.common.CommonAnimationFullScreen;
import com.jalrolix.cs.common.SettingKey;
import com.jalrolix.cs.common.StatusBarColorSelectPopup;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.network.parser.model.CtnData;
import com.jalrolix.cs.manager.dto.SettingDto;
import com.jalrolix.cs.manager.dto.SettingSelectDto;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.ui.DialogActionListener;
import com.jalrolix.cs.ui.FormActionListener;
import com.jalrolix.cs.ui.ItemValueListener;
import com.jalrolix.cs.ui.OnAutoLoginChangeListener;
import com.jalrolix.cs.ui.PagerCallback;
import com.jalrolix.cs.ui.ReceiverCallback;
import com.jalrolix.cs.ui.SettingDashboardInfo;
import com.jalrolix.cs.ui.SettingDataInfo;
import com.jalrolix.cs.ui.SettingHelpInfo;
import com.jalrolix.cs.ui.SettingLoginInfo;
import com.jalrolix.cs.ui.SettingNotiCenterInfo;
import com.jalrolix.cs.ui.SettingSimpleLookupInfo;
import com.jalrolix.cs.ui.SettingUpdateView;
import com.jalrolix.cs.ui.SettingWidgetInfo;
import com.jalrolix.cs.ui.UpdateActionListener;
import com.jalrolix.cs.ui.WidgetActionListener;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.PhoneUtil;
import com.jalrolix.cs.util.StringUtil;
import com.jalrolix.cs.util.TrackingHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 사용환경설정 액티비티
 *
 */
public class SettingActivity extends LockAwareActivity {
	/**
	 * Log tag used when a select-list entry fails to parse.
	 */
	static final String TAG = SettingActivity.class.getSimpleName();

	/**
	 * 로그인 설정
	 */
	private SettingLoginInfo loginInfo = null;
	/**
	 * 간편조회 설정
	 */
	private SettingSimpleLookupInfo simpleLookupInfo = null;
	/**
	 * 위젯 설정
	 */
	private SettingWidgetInfo widgetInfo = null;
	/**
	 * 대시보드 설정
	 */
	private SettingDashboardInfo dashboardInfo = null;
	/**
	 * 알림센터 설정
	 */
	private SettingNotiCenterInfo notiCenterInfo = null;
	/**
	 * 데이터설정
	 */
	private SettingDataInfo dataInfo = null;
	/**
	 * 도움말 설정
	 */
	private SettingHelpInfo helpInfo = null;
	/**
	 * 앱 업데이트 설정
	 */
	SettingUpdateView updateView = null;
	/**
	 * Clickable background behind the update view. Its clicks go to a SettingClickListener that
	 * holds this activity.
	 */
	LinearLayout updateViewBackground = null;

	/**
	 * Latest loaded settings. saveSetting refuses to run while this is null.
	 */
	SettingDto settingDto = null;
	/**
	 * Set by checkUpdate before it tests whether an update is needed, so later calls return early
	 * even when no update was found.
	 */
	boolean updateChecked = false;

	/***
	 * 액티비티가 처리하는 콜백처리부
	 */
	// 액션바 기능을 처리
	private ActionBarListener actionBarListener = new SettingExitCallback(this);

	// 고객센터 기능처리 (리스너)
	private ReceiverCallback loginInfoListener = new SettingLoginListener(this);
	/**
	 * Each listener field is created at declaration with a reference to this activity, so it
	 * already exists when initViews attaches it to its section view.
	 */
	private OnAutoLoginChangeListener simpleLookupListener = new SettingAutoExitListener(this);
	private WidgetActionListener widgetListener = new WidgetSettingListener(this);
	private FormActionListener dashboardListener = new DashboardSettingListener(this);
	private ItemValueListener notiCenterListener = new AlarmSettingListener(this);
	private PagerCallback dataListener = new PasswordClearListener(this);
	private DialogActionListener helpListener = new SettingWebviewListener(this);
	private UpdateActionListener updateViewListener = new SettingUpdateListener(this);

	/**
	 * Passed to the base-data callback below, which reports data-manager errors through it.
	 */
	private ErrorHandler dataManagerListener = new SettingDataCallback(this);

	// 기초 데이터 판단하는 콜백
	KTDataManager.BaseDcl baseCallback = new SettingLoadDcl(
			this, dataManagerListener);
	// 고객센터 요청 데이터를 판단하는 콜백
	private KTDataManager.SettingDcl settingCallback2 = new SettingInfoDcl(this,
			dataCallback);

	/**
	 * The intent names only this class and adds no extras, and handleLaunchIntent ignores whatever
	 * intent arrives.
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, SettingActivity.class);
	}

	/**
	 * Runs once per creation. initViews must come before updateBadge, because updateBadge skips
	 * its work while helpInfo is still null, and then the badge would never show.
	 */
	@Override
	protected void initFromBundle(Bundle savedInstanceState) {
		super.initFromBundle(savedInstanceState);

		// Records a screen-view event for the settings category, with the app version name as its
		// value.
		TrackingHelper.trackCategoryEvents("^APP^Acme고객센터5.0^설정", PackageUtil.getVersionName(this));
		initViews();

		// Compares the last app version stored in preferences with the installed one to decide the
		// help-section badge. A second copy of this check in checkUpdate drives the update banner.
		String nLastVer = PrefStore.peekInstance().getAppLastVer();
		boolean bUpdateNeeded = PhoneUtil.isUpdateNeeded(getApplicationContext(),
				nLastVer);
		updateBadge(bUpdateNeeded);
	}

	/**
	 * Adds no condition of its own and only keeps the base class checks.
	 */
	@Override
	protected void checkLaunchCondition() throws WebBaseException {
		super.checkLaunchCondition();
	}



	/**
	 * 초기 생성시 필요한 뷰 초기화를 담당한다.
	 */
	private void initViews() {
		// The layout must be set before any findViewById below, or every lookup returns null and
		// the casts and listener calls fail.
		setContentView(R.layout.activity_setting);

		// 액션 바 설정
		CommonActionBarView ob = (CommonActionBarView) findViewById(R.id.action_bar_view);
		ob.setActionBar(getString(R.string.setting_title),BackButtonType.BACK, ActionBarRightButtonType.NONE);
		ob.setOnActionbarViewClickListener(actionBarListener);

		// 애니메이션용 뷰 부분
		setAnimationView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

		loginInfo = (SettingLoginInfo) findViewById(R.id.setting_login_info);
		loginInfo.setUserActionListener(loginInfoListener);

		simpleLookupInfo = (SettingSimpleLookupInfo) findViewById(R.id.setting_simple_lookup_info);
		simpleLookupInfo.setUserActionListener(simpleLookupListener);

		widgetInfo = (SettingWidgetInfo) findViewById(R.id.setting_widget_info);
		widgetInfo.setUserActionListener(widgetListener);

		dashboardInfo = (SettingDashboardInfo) findViewById(R.id.setting_dashboard_info);
		dashboardInfo.setUserActionListener(dashboardListener);
		// The dashboard section and its divider are shown or hidden together, based on a
		// preference flag that is read only here at view setup.
		if (!PrefStore.peekInstance().isOngoingNotiModel()) {
			dashboardInfo.setVisibility(View.GONE);
			findViewById(R.id.setting_dashboard_info_divider).setVisibility(View.GONE);
		} else {
			dashboardInfo.setVisibility(View.VISIBLE);
			findViewById(R.id.setting_dashboard_info_divider).setVisibility(View.VISIBLE);
		}

		notiCenterInfo = (SettingNotiCenterInfo) findViewById(R.id.setting_noti_center_info);
		notiCenterInfo.setUserActionListener(notiCenterListener);

		dataInfo = (SettingDataInfo) findViewById(R.id.setting_data_info);
		dataInfo.setUserActionListener(dataListener);

		helpInfo = (SettingHelpInfo) findViewById(R.id.setting_help_info);
		helpInfo.setUserActionListener(helpListener);

		updateView = (SettingUpdateView) findViewById(R.id.setting_update_view);
		updateView.setUserActionListener(updateViewListener);

		updateViewBackground = (LinearLayout) findViewById(R.id.setting_update_view_background);
		updateViewBackground.setOnClickListener(new SettingClickListener(this));
	}

	/**
	 * The launch intent carries nothing this screen reads.
	 */
	@Override
	protected void handleLaunchIntent(Intent intent) {
	}

	/**
	 * 설정 관련 데이터 요청
	 */
	private void loadSettings() {
		// Turns on the loading indicator before the request. Turning it off again is left to the
		// callback that receives the result.
		setLoadingFlag(ThemeColor.RED, true);

		String userCtn = PrefStore.peekInstance().getUserId();
		// When no user id is stored, the simple-login id is Base64 URL-encoded and used instead.
		// saveSetting applies the same fallback, so both requests identify the user the same way.
		if (TextUtils.isEmpty(userCtn)) {
			String ollehId = UserManager.getInstance().getSimpleLoginContext().getOllehId();
			userCtn = Base64Util.encodeBase64Url(ollehId);
		}

		// The user number comes from preferences and is passed unchanged, while userCtn may have
		// been replaced by the encoded fallback above.
		String userNum = PrefStore.peekInstance().getUserAppUseNum();
		KTDataManager.getInstance().loadSettingData(settingCallback2, userCtn, userNum);
	}

	/**
	 * 변경된 설정값 저장 요청
	 */
	void saveSetting(SettingKey key, String value) {
		// The field is cleared in notifyLoginChanged, so a save attempted in that window shows a
		// generic error popup and sends nothing.
		if (settingDto == null) {
			showAlertPopup(getString(R.string.common_popup_title), "Error", null);
		} else {
			setLoadingFlag(ThemeColor.RED, true);

			String userCtn = PrefStore.peekInstance().getUserId();
			if (TextUtils.isEmpty(userCtn)) {
				String ollehId = UserManager.getInstance().getSimpleLoginContext().getOllehId();
				userCtn = Base64Util.encodeBase64Url(ollehId);
			}

			// Sends the whole current settingDto together with the single key and value that
			// changed. The result returns through the same callback that loadSettings uses.
			KTDataManager.getInstance().saveSettingData(settingCallback2, settingDto, userCtn, key, value);
		}
	}

	/**
	 * 항목별 설정값 불러오기
	 */
	void applySettings(SettingDto settingDto) {
		// 개인정보 세팅
		String userId = Base64Util.decodeBase64Url(settingDto.userId);
		// The parameter hides the field of the same name. This method only reads the DTO it is
		// given and does not store it in the field.
		String appUseNumber = Base64Util.decodeBase64Url(settingDto.appUseNumber);
		// Identifiers arrive Base64 URL-encoded. They are decoded, and then the account is masked
		// and each line number is passed through formatThousands before display.
		userId = StringUtil.maskAccount(userId);
		appUseNumber = StringUtil.formatThousands(appUseNumber);
		updateLoginInfo(userId, appUseNumber);

		// 간편조회 세팅
		updateSimpleLookup(settingDto.isSimpleLookup);

		// 위젯 세팅
		String widgetUseNumber = Base64Util.decodeBase64Url(settingDto.widgetUseNumber);
		widgetUseNumber = StringUtil.formatThousands(widgetUseNumber);
		updateWidget(widgetUseNumber);

		// 대시보드 세팅
		String dashboardNumber = Base64Util.decodeBase64Url(settingDto.dashboardUseNumber);
		dashboardNumber = StringUtil.formatThousands(dashboardNumber);
		// dashboardColor is used as an index into the color list parsed in updateDashboard. It
		// must be a valid position in that list.
		updateDashboard(settingDto.isDashboardOnOff, dashboardNumber, settingDto.dashboardColor);

		// 알림센터 보관 기간 세팅
		updateNotiCenterPeriod(settingDto.isNotiCenterOn, settingDto.notiCenterDeletePeriod);

		// 알림센터 모바일 사용량 세팅
		String mobileUsageNumber = Base64Util.decodeBase64Url(settingDto.mobileUsageNumber);
		mobileUsageNumber = StringUtil.formatThousands(mobileUsageNumber);
		updateNotiCenter(settingDto.isMobileUsaseNotiOn, settingDto.mobileUsageReceivePeriod, mobileUsageNumber);

		// 알림센터 마케팅 정보수신 세팅
		updateNotiCenterMarketing(settingDto.isMarketingReceiveOnOff);

		// 앱 버전정보 세팅
		String appVer = PackageUtil.getVersionName(this);
		// The version label comes from the installed package, not from the server data.
		updateVersionInfo(appVer);
	}

	/**
	 * 상태바 색상을 바꾸기 위해 색상 설정 값들 리스트를 파싱, 그리고 팝업 띄움
	 */
	void showNotiColorPopup(String selectedColor) {
		// Each array entry is a JSON string parsed into a SettingSelectDto. If no entry's value
		// matches selectedColor, indexOfValue returns 0, so the first color is preselected.
		ArrayList<SettingSelectDto> selectList = parseSelectList(getResources().getStringArray(R.array.noti_color_value_list));
		int index = indexOfValue(selectList, selectedColor);
		showSelectPopup(SettingKey.LOCAL_NOTI_BG_COLOR,
				getString(R.string.popup_statusbarcolorselect_title), selectList, index);
	}


	/**
	 * 리스트 중에 해당 값의 인덱스 값을 가져온다.
	 */
	private int indexOfValue(ArrayList<SettingSelectDto> list, String findValue) {
		// Returns the first position whose value equals findValue, ignoring case. It returns 0 for
		// a null list, an empty list or no match, so callers cannot tell "first item" from "not
		// found". For example, with values ["A","B"] and findValue "b" the result is 1, and with
		// "c" it is 0.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				String value = list.get(i).getValue();
				if ((value != null) && value.equalsIgnoreCase(findValue)) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * 문자열로 구성된 배열의 선택 가능한 객체로 변환해준다.
	 */
	private ArrayList<SettingSelectDto> parseSelectList(String[] stringArray) {
		ArrayList<SettingSelectDto> returnList = new ArrayList<SettingSelectDto>();
		Gson gson = new Gson();
		for (String jsonStr : stringArray) {
			// An entry that fails to parse is logged and skipped. The list can then be shorter
			// than the array, and later entries move to lower indexes.
			try {
				SettingSelectDto selectDto = gson.fromJson(jsonStr, SettingSelectDto.class);
				returnList.add(selectDto);
			} catch (JsonSyntaxException e) {
				CsLog.logException(TAG,
						"[getSettingValue] Exception: ", e);
			}
		}
		return returnList;
	}

	/**
	 * 설정 팝업 표시
	 */
	private void showSelectPopup(SettingKey key, String title, ArrayList<SettingSelectDto> list, int selectedIndex) {
		// The same list and key go to SettingSelectListener, so the index the user picks maps back
		// to an entry of this exact list and is saved under this key.
		StatusBarColorSelectPopup selectPopup = new StatusBarColorSelectPopup(this, title, list, selectedIndex,
				new SettingSelectListener(this, list, key));
		selectPopup.show();
	}

	/**
	 * 대표 회선 선택리스트 팝업 표시
	 */
	void showNumSelectPopup(SettingKey key, String subLabel) {
		// When no settings are loaded yet, or the account has no lines, an alert is shown instead
		// of the list. Its message depends on the key, with the app-number message as the default.
		if (settingDto == null || !settingDto.hasCtn) {
			String title = getString(R.string.app_num_no_ctn_msg);
			if (key == SettingKey.WIDGETCTN) {
				title = getString(R.string.widget_no_ctn_msg);
			} else if (key == SettingKey.ANDROIDAMOUNTUSED){
				title = getString(R.string.dashboard_no_ctn_msg);
			} else if(key == SettingKey.ALRAMPHONE){
				title = getString(R.string.mobile_usage_no_ctn_msg);
			}

			showAlertPopup(getString(R.string.common_popup_title), title, null);
		} else {
			ArrayList<SettingSelectDto> list = new ArrayList<SettingSelectDto>();
			int selected = 0;
			int selectedIndex = 0;
			// Null entries are skipped without advancing the counter, so selectedIndex always
			// matches a position in the list. The displayed content is the decoded, formatted
			// number, while value keeps the encoded form used for saving. If several entries match
			// subLabel, the last one wins; if none match, the first is preselected.
			for (CtnData data : settingDto.getCtnList()) {
				if (data != null) {
					SettingSelectDto dto = new SettingSelectDto();
					dto.setContent(StringUtil.formatThousands(Base64Util.decodeBase64Url(data.getCtn())));
					dto.setValue(data.getCtn());
					list.add(dto);
					if (dto.getContent().equalsIgnoreCase(subLabel)) {
						selectedIndex = selected;
					}
					selected++;
				}
			}
			String title = getString(R.string.app_num_setting_msg);
			if (key == SettingKey.WIDGETCTN) {
				title = getString(R.string.widget_num_setting_msg);
			} else if (key == SettingKey.ANDROIDAMOUNTUSED){
				title = getString(R.string.dashboard_num_setting_msg);
			} else if(key == SettingKey.ALRAMPHONE){
				title = getString(R.string.moblie_usage_setting_msg);
			}
			showSelectPopup(key, title, list, selectedIndex);
		}
	}

	/**
	 * 알림센터 앱 알림 보관기간 선택 팝업 표시
	 */
	void showNotiDeletePopup(String subLabel) {
		// The preselected item is the one whose value equals the label currently shown for the
		// retention period. If none matches, the first item is used.
		ArrayList<SettingSelectDto> list = parseSelectList(getResources().getStringArray(R.array.noti_center_delete_value_list));
		int index = indexOfValue(list, subLabel);
		showSelectPopup(SettingKey.PUSHKEEPMONTH, getString(R.string.setting_noti_delete_period), list, index);
	}

	/**
	 * 알림센터 모바일 사용량 수신기간 선택 팝업 표시
	 */
	void showMobileUsagePopup(String subLabel) {
		ArrayList<SettingSelectDto> list = parseSelectList(getResources().getStringArray(R.array.moblie_usage_receive_value_list));
		int index = indexOfValue(list, subLabel);
		// The same matching applies to the mobile-usage receive period. The popup title comes from
		// the setting_title string.
		showSelectPopup(SettingKey.ALRAMMOBILETUM, getString(R.string.setting_title), list, index);
	}

	/**
	 * 로그인 설정
	 */
	private void updateLoginInfo(String userId, String number) {
		// Every section updater reads the login state at the moment it is called, so a refresh
		// after notifyLoginChanged shows the new state.
		if (loginInfo != null) {
			boolean logined = UserManager.getInstance().getLoginContext()
					.isLoggedIn();
			loginInfo.updateInfo(logined, userId, number);
		}
	}

	/**
	 * 간편조회 정보를 화면에 반영합니다.
	 */
	private void updateSimpleLookup(boolean isSimpleLookup) {

		if (simpleLookupInfo != null){
			simpleLookupInfo.setSimpleLookupInfo(isSimpleLookup);
		}
	}

	/**
	 * 위젯 설정
	 */
	private void updateWidget(String number) {
		if (widgetInfo != null) {
			boolean logined = UserManager.getInstance().getLoginContext()
					.isLoggedIn();
			widgetInfo.setWidgetNumber(logined, number);
		}
	}

	/**
	 * 대시보드 표시
	 */
	private void updateDashboard(boolean isOn, String number, int selectedColor) {
		if (dashboardInfo != null) {
			ArrayList<SettingSelectDto> selectList = parseSelectList(getResources().getStringArray(R.array.noti_color_value_list));
			// If selectedColor is negative or not below the number of parsed colors, get throws
			// IndexOutOfBoundsException.
			SettingSelectDto dto = selectList.get(selectedColor);
			boolean logined = UserManager.getInstance().getLoginContext().isLoggedIn();
			dashboardInfo.updateInfo(logined, isOn, number, dto.getContent());
		}
	}

	/**
	 * 알림센터 모바일 사용량 알림 정보 표시
	 */
	private void updateNotiCenter(boolean isOn, String date, String number) {
		if (notiCenterInfo != null) {
			boolean logined = UserManager.getInstance().getLoginContext().isLoggedIn();
			notiCenterInfo.updateMobileUsage(logined, isOn, date, number);
		}
	}

	/**
	 * 앱 알림 보관기간 세팅
	 */
	private void updateNotiCenterPeriod(boolean isOn, String date) {
		if (notiCenterInfo != null) {
			boolean logined = UserManager.getInstance().getLoginContext().isLoggedIn();
			notiCenterInfo.updateDeletePeriod(logined, isOn, date);
		}
	}

	/**
	 * 마케팅 정보수신 상태 세팅
	 */
	private void updateNotiCenterMarketing(boolean isOn) {
		if (notiCenterInfo != null) {
			boolean logined = UserManager.getInstance().getLoginContext().isLoggedIn();
			notiCenterInfo.updateMarketingState(logined, isOn);
		}
		}

	/**
	 * 앱 업데이트 여부 항목 표시
	 */
	private void updateBadge(boolean isOn) {
		// Does nothing until initViews has assigned helpInfo.
		if (helpInfo != null) {
			helpInfo.setUpdateBadgeVisibility(isOn);
		}
	}

	/**
	 * 앱 버전정보 갱신
	 */
	private void updateVersionInfo(String versionInfo) {
		if (helpInfo != null) {
			helpInfo.setVersionInfo(versionInfo);
		}
	}

	/**
	 * Pausing needs no work here.
	 */
	@Override
	protected void onPauseWork() {

	}

	@Override
	protected void onResumeWork() {
		// Settings are requested again on every resume, so the screen reflects changes made
		// elsewhere while it was in the background.
		super.onResumeWork();
		loadSettings();
	}

	@Override
	protected void onDestroyWork() {
		super.onDestroyWork();
	}

	@Override
	public void notifyLoginChanged() {
		super.notifyLoginChanged();
		// Clearing the DTO makes saveSetting refuse to run until settingDto is assigned again. The
		// reload below then refreshes every section.
		settingDto = null;
		// 설정 데이터를 다시 요청한다.
		loadSettings();
	}

	/**
	 * 업데이트 뷰를 보여준다.
	 */
	public void showUpdateViewDelayed(int delay) {
		// Posts a ShowViewRunnable to the UI thread that carries the delay value, so this may be
		// called from any thread.
		runOnUiThread(new ShowViewRunnable(this, delay));
	}

	/**
	 * 업데이트 뷰를 숨긴다.
	 */
	public void hideUpdateViewDelayed(int delay) {
		// The hide path has the same structure as the show path, using HideViewRunnable.
		runOnUiThread(new HideViewRunnable(this, delay));
	}

	/**
	 * 오늘 날짜 문자열 (년.월.일)
	 */
	String todayDate;

	/**
	 * 저장된 업데이트 팝업 날짜가 오늘인지 판단한다.
	 */
	boolean isUpdateCheckedToday() {
		boolean isSameDate = false;

		String lastVerDate = PrefStore.peekInstance().getSettingUpdatePopupDate();
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so 1 is added. A stored date with months or days written
		// as "03" would never match this unpadded form. An empty stored date leaves the result
		// false.
		todayDate = calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH)+1) + "." + calendar.get(Calendar.DAY_OF_MONTH);
		if (TextUtils.isEmpty(lastVerDate)){

		}else{
			new Date().getTime();
			if (lastVerDate.equalsIgnoreCase(todayDate)){
				isSameDate = true;
			}
		}
		return isSameDate;
	}

	/**
	 * 업데이트 체크
	 */
	final void checkUpdate() {
		// There are three exits before the version check: no update view, already checked in this
		// instance, or already checked today.
		if ((updateView == null) || updateChecked) {
			return;
		}
		if(isUpdateCheckedToday()){
			return;
		}

		updateChecked = true;
		String lastVer = PrefStore.peekInstance().getAppLastVer();
		if (PhoneUtil.isUpdateNeeded(getApplicationContext(), lastVer)) {
			// The banner mode is chosen before the view is shown, and then it appears 300 after
			// the call.
			updateView.setUpdateStatus(PackageUtil.getUpdateMode2());
			showUpdateViewDelayed(300);
		}
	}

	@Override
	public void onBackPressed() {
		// While the update view is visible, Back only hides it, and a second Back finishes the
		// screen.
		if (updateView != null && updateView.getVisibility() == View.VISIBLE) {
					hideUpdateViewDelayed(300);
		} else {
			finish();
		}
	}

	final void runUpdateCheck() {

		// Only shows the login-required prompt. What happens after the user answers is decided by
		// SettingPopupListener.
		showLoginRequired(new SettingPopupListener(this));
	}
}

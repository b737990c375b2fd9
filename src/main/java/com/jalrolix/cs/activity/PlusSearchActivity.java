/*
 * Runs a chat-style search screen. Typed text is appended as a right-hand row, then a loading row
 * pair is added, and the query goes to KTDataManager with a tag that holds the loading row's
 * index. A popup with a paged sub-menu and dot indicators sits over a footer sized to the
 * soft-keyboard height. That height is saved per orientation in PrefStore and reapplied on
 * rotation. Helper listener and handler objects built with this activity read and change its
 * package-private fields. Timeout and data-error rows go, with the loading position, to
 * PlusSearchRowsUpdater on a new thread, and initLayout must run before initPopup.
 */
package com.jalrolix.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalrolix.cs.R;
import com.jalrolix.cs.base.LockAwareActivity;
import com.jalrolix.cs.base.WebBaseException;
import com.jalrolix.cs.callback.TextCallback;
import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.common.ActionBarRightButtonType;
import com.jalrolix.cs.common.BackButtonType;
import com.jalrolix.cs.common.CommonActionBarView;
import com.jalrolix.cs.common.NetworkErrorCallback;
import com.jalrolix.cs.listener.PlusSearchChatListAdapter;
import com.jalrolix.cs.listener.PlusSearchSubMenuPagerAdapter;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.network.session.SessionException;
import com.jalrolix.cs.manager.dto.PlusSearchChattingDto;
import com.jalrolix.cs.manager.dto.PlusSearchRow;
import com.jalrolix.cs.manager.dto.PlusSearchSubMenuDto;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.ui.ActionCallback;
import com.jalrolix.cs.ui.PlusSearchParentLinearLayout;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.DeviceUtil;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

import java.net.URLEncoder;
import java.util.ArrayList;

public class PlusSearchActivity extends LockAwareActivity {

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// Instance Fields
	////////////////////////////////////////////////////////////////////////////////////////////////////

	View.OnClickListener sendClickListener = new PlusSearchClickListener(this);
	com.jalrolix.cs.callback.ActionCallback chattingItemListener = new ButtonLinkPressListener(this);
	PlusSearchChatListAdapter chattingAdapter = null;

	View.OnTouchListener chattingTouchListener = new ChattingTouchListener(this);
	AdapterView.OnItemClickListener chattingItemClickListener = new SearchResultItemClickListener(this);

	/**
	 * Backing list shared with chattingAdapter; rows are appended here in place and made visible
	 * by showChattingList.
	 */
	ArrayList<PlusSearchChattingDto> chattingList = null;
	private ArrayList<PlusSearchSubMenuDto> subMenuList = null;
	PlusSearchSubMenuPagerAdapter subMenuAdapter = null;
	TextCallback subMenuItemListener = new SearchSuggestionListener(this);

	ImageView subMenuButton;

	private Button leftIndicatorButton;
	private Button rightIndicatorButton;

	PopupWindow popupWindow;
	private View popupView;
	private LinearLayout indicatorLayout;
	/**
	 * One dot per sub-menu page, rebuilt by setSubMenuIndicator; left null when there are no
	 * pages.
	 */
	ImageView[] indicatorImages = null;
	ViewPager subMenuPager;
	ListView chattingListView;
	EditText inputEditText;
	Button sendButton;

	private ActionBarListener actionBarListener = new PlusSearchNavigationCallback(this);
	PlusSearchParentLinearLayout parentLayout;
	LinearLayout emoticonFooter;
	
	TextWatcher searchTextWatcher = new SearchTextWatcher(this);
	boolean isRequesting = false;
	PlusSearchIntroHandler chattingScrollListener = new PlusSearchIntroHandler(PlusSearchActivity.this);
	private UserNoticeHandler chattingScrollHandler = new UserNoticeHandler(PlusSearchActivity.this);
	/**
	 * Receives the delayed message 0 posted 700 ms after creation in initFromBundle.
	 */
	private HomeNoticeHandler searchDelayHandler = new HomeNoticeHandler(PlusSearchActivity.this);
	boolean bool_isTimeoutRowAdded = true;
	/**
	 * Pixel height used for the popup and the emoticon footer; applyKeyboardHeight only changes it
	 * for values above 100, while onConfigurationChanged assigns it directly.
	 */
	int keyboardHeight;
	int pendingCount = 0;
	int loadingPosition = 0;
	/**
	 * Time of the last accepted click, read and updated only by checkClickEnabled.
	 */
	long lastClickTime = 0;
	ActionCallback keyboardLayoutListener = new PlusSearchSubMenuIconOpener(this);

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// Construct / Destruct
	////////////////////////////////////////////////////////////////////////////////////////////////////

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, PlusSearchActivity.class);
		return intent;
	}


	////////////////////////////////////////////////////////////////////////////////////////////////////
	// Methods
	////////////////////////////////////////////////////////////////////////////////////////////////////

	private void observeKeyboardHeight(final View view) {
		CsLog.logDebug("KTCS", getLocalClassName() +  " checkKeyboardHeight");
		// The listener gets both this activity and the view and is called on every global layout
		// pass of the view's tree.
		ViewTreeObserver observer = view.getViewTreeObserver();
		ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new KeyboardVisibilityListener(this, view);
		observer.addOnGlobalLayoutListener(onGlobalLayoutListener);
	}


	void showChattingList(ArrayList<PlusSearchChattingDto> chattingList){
		chattingAdapter.setChattingList(chattingList);
		// Selecting the last index scrolls to the newest row; with an empty adapter this passes
		// -1.
		chattingListView.setSelection(chattingAdapter.getCount()-1);
	}


	/**
	 * Replaces the pages, returns to the first page only when there is at least one, then rebuilds
	 * the dots so their count matches the adapter.
	 */
	void setSubMenu(ArrayList<PlusSearchSubMenuDto> submenuList) {

		CsLog.logDebug("KTCS", "PlusSearchActivity SetSubMenu");
		subMenuAdapter.setSubMenus(submenuList);
		if(submenuList.size() > 0) {
			subMenuPager.setCurrentItem(0);
		}
		setSubMenuIndicator();
	}


	final void applyKeyboardHeight(int height) {

		// Heights of 100 px or less are ignored, so for example a 0 passed from initLayout leaves
		// both the footer and keyboardHeight unchanged.
		if(height > 100) {
			keyboardHeight = height;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight);
			emoticonFooter.setLayoutParams(params);
		}

		// Compares and stores keyboardHeight rather than height, so after a rejected value the
		// previous valid height is what gets written; only an orientation that differs from the
		// saved value is written, and other orientations store nothing.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT && keyboardHeight != PrefStore.peekInstance().getPortraitKeyboardHeight(this)) {
			PrefStore.peekInstance().setPortraitKeyboardHeight((int)keyboardHeight);
		}
		else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE && keyboardHeight != PrefStore.peekInstance().getLandscapeKeyboardHeight(this)) {
			PrefStore.peekInstance().setLandscapeKeyboardHeight((int)keyboardHeight);
		}
	}


	private void initPopup() {
		
		// Non-focusable popup sized from keyboardHeight; popupView and keyboardHeight both come
		// from initLayout, which is why it must run first.
		popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight, false);
		subMenuPager = (ViewPager)popupView.findViewById(R.id.activity_plussearch_vp_viewpager);
		indicatorLayout = (LinearLayout)popupView.findViewById(R.id.activity_plussearch_linearLayout_indicator);
		leftIndicatorButton = (Button)popupView.findViewById(R.id.activity_plussearch_left_button_indicator);
		rightIndicatorButton = (Button)popupView.findViewById(R.id.activity_plussearch_right_button_indicator);
		
		// The indicator buttons are optional in the popup layout, so listeners are attached only
		// when found.
		if (leftIndicatorButton != null) {
			leftIndicatorButton.setOnClickListener(prevIndicatorClickListener);
		}
		if (rightIndicatorButton != null) {
			rightIndicatorButton.setOnClickListener(nextIndicatorClickListener);
		}
		
		// The adapter starts over the empty subMenuList created in initLayout; setSubMenu later
		// swaps in real pages.
		subMenuAdapter = new PlusSearchSubMenuPagerAdapter(this, this, subMenuList, subMenuItemListener);

		if(subMenuPager != null)
			subMenuPager.setAdapter(subMenuAdapter);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){

			public void onDismiss() {
				// Restores the open icon whenever the popup closes, however it was dismissed.
				subMenuButton.setImageDrawable(getResources().getDrawable(R.drawable.selector_plussearch_iv_submenu_open));
			}
		});
	}


	private void setSubMenuIndicator(){

		CsLog.logDebug("KTCS", "SetSubMenuIndicator getCount = " + subMenuAdapter.getCount());

		// Old dots and the page listener are cleared first, so a rebuild neither leaves stale dots
		// nor registers the listener twice.
		indicatorLayout.removeAllViews();
		indicatorImages = null;

		subMenuPager.removeOnPageChangeListener(subMenuPageListener);

		// With zero pages the page listener stays detached and indicatorImages stays null.
		if(subMenuAdapter.getCount() > 0) {

			indicatorImages = new ImageView[subMenuAdapter.getCount()];
			for(int i = 0; i < subMenuAdapter.getCount(); i++) {
				indicatorImages[i] = new ImageView(PlusSearchActivity.this);

				// The first dot starts selected, matching setCurrentItem(0) in setSubMenu.
				if(i==0) {
					indicatorImages[i].setImageDrawable(getResources().getDrawable(R.drawable.navi_selected));
				}
				else
					indicatorImages[i].setImageDrawable(getResources().getDrawable(R.drawable.navi_normal));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// 3 dp on each side converted to pixels; at a density of 2.0 that is 6 px left and
				// right.
				params.setMargins((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,3,getResources().getDisplayMetrics()), 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,3,getResources().getDisplayMetrics()), 0);
				indicatorImages[i].setLayoutParams(params);

				indicatorLayout.addView(indicatorImages[i]);
			}

			subMenuPager.addOnPageChangeListener(subMenuPageListener);
		}
	}


	/**
	 * Builds a one-off list holding a timeout row, shows the blocking dialog with no retry
	 * callback, then passes the rows to the loading position with the caution flag set.
	 */
	public void loadWithTimeout(int loadingPosition) {

		ArrayList<PlusSearchChattingDto> responseList = new ArrayList<PlusSearchChattingDto>();
		PlusSearchRow.AddTimeoutRow(this, responseList);

		showBlockingDialog((NetworkErrorCallback) null);
		sendServerRequest(loadingPosition, responseList, true);
	}


	/**
	 * Same as loadWithTimeout but with a data-error row and no blocking dialog.
	 */
	public void loadWithDataError(int loadingPosition) {

		ArrayList<PlusSearchChattingDto> responseList = new ArrayList<PlusSearchChattingDto>();
		PlusSearchRow.AddDataErrorRow(responseList);

		sendServerRequest(loadingPosition, responseList, true);
	}


	/**
	 * The synchronized lock only covers starting the thread; each call starts a new thread running
	 * PlusSearchRowsUpdater with the rows, target position and caution flag.
	 */
	public synchronized void sendServerRequest(final int loadingPosition, final ArrayList<PlusSearchChattingDto> responseList, final boolean populateCaution) {

		CsLog.logDebug("KTCS", "=====" + getLocalClassName() +  " ServerDataReceive loadingPosition = " + loadingPosition + "=====");

		new Thread(new PlusSearchRowsUpdater(this, responseList, loadingPosition, populateCaution)).start();		
	}		


	/**
	 * Prefers the stored id; if that is empty, it Base64url-encodes the simple-login id, so both
	 * paths are then Base64url-decoded. When no id is found, isEmpty chooses between "" and the
	 * stored username token.
	 */
	public String getUserId(boolean isEmpty) {
		String userId = PrefStore.peekInstance().getUserId();

		if(TextUtils.isEmpty(userId)){
			userId = Base64Util.encodeBase64Url(UserManager.getInstance().getSimpleLoginContext().getOllehId() );
		}

		String result = "";
		if(TextUtils.isEmpty(userId))
			if (isEmpty)
				result = "";
			else
				result = PrefStore.peekInstance().getPlusSearchUsernameToken();
		else
			result = Base64Util.decodeBase64Url(userId);

		CsLog.logInfo("KTCS", "PlusSearchActivity GetUserID = " + result);

		return result;
	}


	/**
	 * A SessionException is swallowed and leaves the name empty, which then falls back to "" or
	 * the username token depending on isEmpty.
	 */
	public String getUserName(boolean isEmpty) {
		
		String userName = "";
		try {
			userName = UserManager.getInstance().getLoginContext().getUserName();
			userName = Base64Util.decodeBase64(userName);
		}
		catch (SessionException e) {
		}
		
		if(TextUtils.isEmpty(userName))
			if (isEmpty)
				userName = "";
			else
				userName = PrefStore.peekInstance().getPlusSearchUsernameToken();
		CsLog.logInfo("KTCS", "PlusSearchActivity GetUserName = " + userName);
		
		return userName;
	}


	/**
	 * For any input but the HOME string, a loading row and an empty row are appended and the tag
	 * is the loading row's index. For example, 3 rows become 5 and the tag is 3, while HOME adds
	 * nothing and uses tag -1. The request then carries that tag and a non-empty user id.
	 */
	public void addLoadingRow(String str_inputData) {

		CsLog.logDebug("KTCS", getLocalClassName() + " AddLoadingRow");

		if(!str_inputData.equals("플러스 검색 HOME")) {
			/*-- 로딩 표시할 row 추가 --*/
			chattingList.add(PlusSearchRow.Chatting_LeftLoading());
			chattingList.add(PlusSearchRow.Chatting_LeftNull());
		}

		showChattingList(chattingList);

		/*-- 서버 요청 --*/
		if(str_inputData.equals("플러스 검색 HOME")) {
			dataManagerListener.setTag(-1);
		} else {
			dataManagerListener.setTag(chattingList.size()-2);
		}
		CsLog.logInfo("KTCS", "PlusSearchActivity AddLoadingRow SendPlusSearchData tag = " + dataManagerListener.getTag() + " / str_inputData = " + str_inputData);
		KTDataManager.getInstance().sendPlusSearchData(dataManagerListener, dataManagerListener.getTag(), getUserId(false), str_inputData);
	}


	/**
	 * Null input is ignored; initFromBundle passes false for its intro query, so the query text
	 * itself is never shown as a row.
	 */
	public void sendChattingData(String chattingData, boolean showInputData) {

		CsLog.logDebug("KTCS", getLocalClassName() +  " SendChattingData = " + chattingData);

		if(chattingData!= null) {

			/*-- showInputData 이면 입력 내용 추가 --*/
			if(showInputData)
				chattingList.add(PlusSearchRow.Chatting_RightTextOnly(chattingData));

			showChattingList(chattingList);

			addLoadingRow(chattingData);
		}
	}


	/**
	 * Empty input opens the common web view with type 2; otherwise the query is URL-encoded with
	 * the platform default charset and opened in a hidden-search sub web view.
	 */
	public void openSearchUrl(String str_inputData) {	

		if(TextUtils.isEmpty(str_inputData)) {

			Intent intentHome = new Intent(CommonWebviewActivity.createIntent(getApplicationContext(), 2));
			intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentHome);
		}
		else {
			Intent intentHome = new Intent(SubWebviewActivity.createIntentHiddenSearch(getApplicationContext(), "http://m.search.example/?c=MOL000000&k=" + URLEncoder.encode(str_inputData), true));
			intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentHome);
		}
	}


	@Override
	public void onBackPressed(){

		super.onBackPressed();
	}


	////////////////////////////////////////////////////////////////////////////////////////////////////
	// LockAwareActivity
	////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	protected void checkLaunchCondition () throws WebBaseException {
		super.checkLaunchCondition();
	}


	@Override
	protected void handleLaunchIntent(Intent intent) {

	}


	@Override
	protected void initFromBundle (Bundle state) {
		// Order matters: views first, then the popup that depends on them, then the intro request
		// and the 700 ms delayed message.
		super.initFromBundle(state);
		CsLog.logDebug("KTCS", getLocalClassName() +  " doCreate");

		/* 톡검색 애널리틱스 */
		TrackingHelper.trackCategoryEvents(
				"^APP^Example고객센터5.0^톡검색",
				PackageUtil.getVersionName(this));

		initLayout();
		initPopup();
		// Uses getUserName(true), so a missing name yields an empty suffix instead of the username
		// token.
		sendChattingData("플러스 검색 INTRO NAME " + getUserName(true), false);
		searchDelayHandler.sendEmptyMessageDelayed(0, 700L);
	}


	@Override
	protected void onResumeWork() {
		super.onResumeWork();

		CsLog.logDebug("KTCS", getLocalClassName() +  " doResume");

		// Hides the keyboard and dismisses the popup on every resume; this needs popupWindow, so
		// it relies on initFromBundle having run.
		hideInputViews();
	}


	@Override
	protected void onPauseWork() {
		super.onPauseWork();
	}


	@Override
	protected void onDestroyWork() {
	}

	@Override
	protected void onBeforeCreate() {

		// Phones are locked to portrait; only tablets keep rotation.
		if(!DeviceUtil.isTablet()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

////////////////////////////////////////////////////////////////////////////////////////////////////
// Layout
////////////////////////////////////////////////////////////////////////////////////////////////////

	public void initLayout() {

		CsLog.logDebug("KTCS", getLocalClassName() +  " initLayout");

		setContentView(R.layout.activity_plussearch);
		
		CommonActionBarView view = ((CommonActionBarView) findViewById(R.id.action_bar_view));
		view.setActionBar(getString(R.string.plussearch_title), BackButtonType.BACK, ActionBarRightButtonType.MENU);
		view.setOnActionbarViewClickListener(actionBarListener);

		chattingListView = (ListView) findViewById(R.id.activity_plussearch_lv_chatting);
		parentLayout= (PlusSearchParentLinearLayout)findViewById(R.id.list_parent);
		emoticonFooter = (LinearLayout)findViewById(R.id.footer_for_emoticons);

		// Inflated without a parent because it is shown later inside popupWindow rather than in
		// the activity layout.
		popupView = getLayoutInflater().inflate(R.layout.activity_plussearch_popup, null);

		inputEditText = (EditText) findViewById(R.id.activity_plussearch_et_chatdata);
		sendButton = (Button) findViewById(R.id.activity_plussearch_btn_send);
		subMenuButton = (ImageView)findViewById(R.id.activity_plussearch_iv_subMenu);

		inputEditText.setOnFocusChangeListener(inputFocusListener);
		// One click listener is shared by the edit text, send button and sub-menu button.
		inputEditText.setOnClickListener(sendClickListener);
		sendButton.setOnClickListener(sendClickListener);
		subMenuButton.setOnClickListener(sendClickListener);
		inputEditText.addTextChangedListener(searchTextWatcher);
		parentLayout.setmContext(this);
		parentLayout.setListener(keyboardLayoutListener);

		chattingListView.setOnTouchListener(chattingTouchListener);
		chattingListView.setOnItemClickListener(chattingItemClickListener);
		chattingListView.setDivider(null);

		chattingList = new ArrayList<PlusSearchChattingDto>();
		subMenuList = new ArrayList<PlusSearchSubMenuDto>();

		// The adapter holds the same chattingList instance, so appending to the list is enough
		// before showChattingList refreshes it.
		chattingAdapter = new PlusSearchChatListAdapter(getApplicationContext(), chattingList, this, chattingItemListener);
		chattingListView.setAdapter(chattingAdapter);

		sendButton.setVisibility(View.GONE);

		// Starts from the saved height for the current orientation; other orientations leave 0,
		// which applyKeyboardHeight ignores.
		float factor = 0.0f;
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
			factor = PrefStore.peekInstance().getPortraitKeyboardHeight(this);
		} else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
			factor = PrefStore.peekInstance().getLandscapeKeyboardHeight(this);
		}
		CsLog.logDebug("KTCS", getLocalClassName() +  " initLayout poupHeight = " + factor);

		applyKeyboardHeight((int)factor);

		observeKeyboardHeight(parentLayout);
	}


	public void hideInputViews()	{

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);

		subMenuButton.setImageDrawable(getResources().getDrawable(R.drawable.selector_plussearch_iv_submenu_open));
		popupWindow.dismiss();
	}
	
	public boolean checkClickEnabled() {
		
		// Accepts a click only when more than 500 ms have passed. For example, with the last click
		// at 1000, a click at 1400 or 1500 returns false and leaves lastClickTime unchanged, while
		// 1501 returns true.
		long time = System.currentTimeMillis();
		
		if(time > (lastClickTime + 500)) {
			lastClickTime = time;
			CsLog.logDebug("KTCS", "PlusSearchActivity CheckClickEnabled = true");
			return true;
		}
		else {
			CsLog.logDebug("KTCS", "PlusSearchActivity CheckClickEnabled = false");
			return false;
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	// Event Handler
	////////////////////////////////////////////////////////////////////////////////////////////////////

	View.OnClickListener prevIndicatorClickListener = new PrevPageClickListener(this);
	View.OnClickListener nextIndicatorClickListener = new NextPageClickListener(this);

	/**
	 * Declared before dataManagerListener because field initializers run in order and that
	 * listener is built with this handler.
	 */
	protected ErrorHandler dataReceiveListener = new PlusSearchErrorCallback(this); 	

	View.OnFocusChangeListener inputFocusListener = new ChatDataFocusListener(this); 
	ViewPager.OnPageChangeListener subMenuPageListener = new PageIndicatorChangeListener(this);
	
	/**
	 * Carries the tag set in addLoadingRow along with each send to KTDataManager.
	 */
	private KTDataManager.PlusSearchDcl dataManagerListener = new PlusSearchDataListener(this, dataReceiveListener);

	@Override
	public void onConfigurationChanged(Configuration configuration){
		super.onConfigurationChanged(configuration);

		switch(configuration.orientation){

		case Configuration.ORIENTATION_PORTRAIT:
			// keyboardHeight is assigned before applyKeyboardHeight, so even a saved value of 100
			// or less becomes keyboardHeight while the footer keeps its old size.
			keyboardHeight =  PrefStore.peekInstance().getPortraitKeyboardHeight(PlusSearchActivity.this);
			applyKeyboardHeight(keyboardHeight);
			CsLog.logDebug("KTCS", getLocalClassName() +  " onConfigurationChanged ORIENTATION_PORTRAIT keyboardHeight = " + keyboardHeight);
			break;

		case Configuration.ORIENTATION_LANDSCAPE:
			keyboardHeight =  PrefStore.peekInstance().getLandscapeKeyboardHeight(PlusSearchActivity.this);
			applyKeyboardHeight(keyboardHeight);
			CsLog.logDebug("KTCS", getLocalClassName() +  " onConfigurationChanged ORIENTATION_LANDSCAPE keyboardHeight = " + keyboardHeight);
			break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Any key press while the popup shows only closes it and returns false, skipping the
		// superclass handling for that key.
		if(popupWindow.isShowing()) {
			popupWindow.dismiss();
			return false;
		}
		else
			return super.onKeyDown(keyCode, event);
	}
}

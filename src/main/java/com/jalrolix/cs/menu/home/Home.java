/*
 * Builds and drives a home screen shown inside a tab navigation parent. onCreate loads a flat
 * server-result map into resultHM and calls setMenuIcon, which calls setFormLoad to inflate the
 * layout for the current orientation, bind the static view fields, and fill the banner, usage
 * panel and first notice. setMenuIcon then lays out the menu icons six to a Workspace page, with
 * one indicator dot per page, and setScreenLoad snaps to the remembered page after a short delay.
 * All of this state lives in static fields read through the static act reference, so act must be
 * set before any static method runs. Clicks go through onClick, and every web destination goes
 * through gotoWebView.
 */
package com.jalrolix.cs.menu.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.jalrolix.cs.ErrDialog;
import com.jalrolix.cs.Login;
import com.jalrolix.cs.R;
import com.jalrolix.cs.common.MenuIconView;
import com.jalrolix.cs.common.Showlab;
import com.jalrolix.cs.common.imagedown.ImageRepository;
import com.jalrolix.cs.common.tabgroup.NavigationActivity;
import com.jalrolix.cs.common.util;
import com.jalrolix.cs.common.workspace.Workspace;
import com.jalrolix.cs.menu.allview.CustomSpinnerAdapter;
import com.jalrolix.cs.menu.webview.WebViewKT;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

public class Home extends NavigationActivity implements View.OnTouchListener, View.OnClickListener {
	/**
	 * These ids are given to many views through setId so that onClick can switch on getId. Because
	 * the views share an id, the index of the page or icon travels in the view's tag instead.
	 */
	private static final int WORK_PAGE_NUMBER = 1;
	private static final int MENU_ICON = 2;

	/**
	 * The current Home instance, which every static method dereferences. onCreate assigns it
	 * before anything reads the maps or the views.
	 */
	public static Activity act;
	static Button btnSearch;
	static Button btnLogin;
	static Button btnLogout;
	static Button btnNoticeMore;
	/**
	 * A flat map whose keys look like "DST_MENU_LIST[MENU_NAME[3]]", with list sizes stored under
	 * "...[count]". It is read by setMenuIcon, setFlipperUp, setNoticeData and setBanner.
	 */
	static HashMap<String, String> resultHM;
	/**
	 * Usage data that setMyInfo reloads on each call while the user is logged in and the
	 * info-download flag is set.
	 */
	static HashMap<String, String> resultHM1;
	static ViewFlipper vfNotice;
	static RelativeLayout rlWork;
	static LinearLayout llWorkPage;
	static Workspace work;
	/**
	 * These arrays are indexed from 1, and slot 0 is never written. ivWorkPage is indexed by page
	 * number and mvIcon by running icon count, so 49 pages and 299 icons fit.
	 */
	static ImageView[] ivWorkPage = new ImageView[50];
	static MenuIconView[] mvIcon = new MenuIconView[300];
	static LinearLayout[] llIconBody = new LinearLayout[50];
	static LinearLayout[] llIconBody1 = new LinearLayout[50];
	static LinearLayout[] llIconBody2 = new LinearLayout[50];
	/**
	 * These arrays hold the three cells, indices 1 to 3, of the top and bottom rows of the page
	 * being built. They are overwritten for each new page, so they only point at the newest page.
	 */
	static RelativeLayout[] rlIconBodyD1 = new RelativeLayout[5];
	static RelativeLayout[] rlIconBodyD2 = new RelativeLayout[5];
	static LinearLayout llBanner;
	static LinearLayout llUpdate;
	static ImageView ivBanner;
	static TextView tvNotice1;
	static TextView tvNotice2;

	/**
	 * This timer rotates the notice lines every five seconds. onResume starts it and onPause
	 * cancels it.
	 */
	CountDownTimer timerNotice;

	String sUrl;
	String sTitle;
	String sOption;

	static WebView wvMoreView;

	static util gsUtil = new util();

	private static CustomSpinnerAdapter adapter;
	private static Spinner sp;

	/**
	 * iChildNo is the Workspace screen to restore after a rebuild. iCnt counts the icons placed,
	 * iNoticeNo is the index of the notice last shown, iNoticePageNo (1 or 2) picks which TextView
	 * gets the next notice, and iLoadingStart makes the main-URL auto-open run at most once.
	 */
	static int iPage = 0;
	static int iMaxPage = 0;
	static int iChildNo = 0;
	static int iCnt = 0;
	static int iNoticeNo = 0;
	static int iNoticePageNo = 0;
	static int iMaxNoticeCount = 0;
	static int iLoadingStart = 0;

	/**
	 * The touch-down and touch-up positions that onTouch compares to tell a tap from a drag.
	 */
	float xAtDown;
	float yAtDown;
	float xAtUp;
	float yAtUp;

	int iLoadCall = 0;

	Dialog dialog;

	/**
	 * The dialog last built by onCreateDialog. It is dismissed before it is replaced and again in
	 * onDestroy.
	 */
	public AlertDialog mAlert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, which happens inside setFormLoad via setMenuIcon
		// below. Android rejects a window-feature request once content is set.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		// act is set first because getAuthHM and setMenuIcon both go through static code that
		// reads act.
		act = this;
		resultHM = gsUtil.getAuthHM(act);
		this.onMultiCtnAlram();
		// The notice count becomes the wrap point for iNoticeNo in setFlipperUp.
		int iTotalCnt = gsUtil.str2int(resultHM.get("DST_NOTICE_LIST[count]"));
		iMaxNoticeCount = iTotalCnt;
		setMenuIcon();

		// The total duration is Integer.MAX_VALUE ms, about 24.8 days, with a tick every 5000 ms,
		// so it acts as an endless repeater; onFinish does nothing. The timer is only built here
		// and is first started in onResume.
		timerNotice = new CountDownTimer(Integer.MAX_VALUE, 5 * 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				setFlipperUp();
			}

			@Override
			public void onFinish() {

			}
		};

	}

	/**
	 * This shows the multi-number alert at most once per application object. When the app is not
	 * yet marked as alerted and the multi flag is on, it stores error tag 222 and the message in
	 * the application object and opens ErrDialog. The alerted flag is then set on every path, so
	 * later Home instances skip the alert.
	 */
	public void onMultiCtnAlram() {
		Showlab mApp = (Showlab) this.getApplication();
		Log.w("jino", "gotoErrView " + mApp.isFirstAlream() + " = " + mApp.getIsmulti_ctn());
		if ((mApp.isFirstAlream() != true) && (mApp.getIsmulti_ctn() == true)) {
			mApp.setErrTag(222);
			mApp.setErrMsg(mApp.getCtnMsg());
			Intent intent = new Intent(this.getApplicationContext(), ErrDialog.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

		}

		mApp.setFirstAlream(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops notice rotation while the screen is hidden; onResume restarts it.
		timerNotice.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.v("roid", "roidz - onResume MyInfoRefresh:" + ((Showlab) this.getApplication()).getMyInfoRefresh());
		// The flag is cleared before StartTelChange runs, so each set of the flag causes one
		// re-login, for the number stored under "MDN".
		if (((Showlab) this.getApplication()).getMyInfoRefresh() == true) {
			((Showlab) this.getApplication()).setMyInfoRefresh(false);
			StartTelChange(gsUtil.getPreferences(act, "MDN"));
		}
		timerNotice.start();
	}

	@Override
	public void onClick(View v) {
		// Page dots and menu icons are matched by their shared fixed ids. Every other view is
		// matched by identity in the default branch.
		int id = v.getId();
		int position;
		switch (id) {
		case (WORK_PAGE_NUMBER):
			position = (Integer) v.getTag();
			// Dot tags are 1-based page numbers, while Workspace screens are 0-based. For example,
			// tapping dot 2 snaps to screen 1.
			work.snapToScreen(position - 1, true, true);
			break;
		case (MENU_ICON): {
			position = (Integer) v.getTag();
			// The tag is the icon's 1-based index into mvIcon, as set in setMenuIcon.
			String sUrl = mvIcon[position].getUrl();
			((Showlab) this.getApplication()).setWebLogin(false);

			// A URL containing this membership-info path opens OllehClub in the tab history
			// instead of the web view, passing the URL and the icon's login flag as extras.
			if (sUrl.contains("smartcs/ollehktclub/s_ollehKtClubInfo.jsp")) { // 올레 KT 멤버십 회면 네비게이션
				Intent intent = new Intent(getParent(), OllehClub.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("URL", sUrl);
				intent.putExtra("LOGINYN", mvIcon[position].getLoginYN());
				goNextHistory("ollehClub", intent);
			}

			else {
				// An icon whose LoginYN is "N", tapped while logged out, records in the
				// application object that a web login is needed and stores the full target URL.
				// Load-call mode 0 is then set before navigation; the search path uses 2.
				if (mvIcon[position].getLoginYN().equals("N") == true && ((Showlab) this.getApplication()).getLogin() == false) {
					((Showlab) this.getApplication()).setWebLogin(true);
					((Showlab) this.getApplication()).setGoWebFullUrl(sUrl);
				}
				((Showlab) this.getApplication()).setWebLoadCall(0);
				gotoWebView(sUrl);
				// Clears the highlight that onTouch set on ACTION_DOWN.
				mvIcon[position].setSelected(false);
			}

			break;
		}
		default:
			// The banner tag is the link chosen in setBanner. Only values starting with "http" or
			// "cstore" are opened, and a null or other tag does nothing.
			if (v == ivBanner) {
				String sUrl = (String) ivBanner.getTag();
				if (sUrl != null && (sUrl.startsWith("http") || sUrl.startsWith("cstore"))) {
					Intent intent = new Intent(Intent.ACTION_VIEW);

					try {
						intent.setData(Uri.parse(sUrl));
						startActivity(intent);
					} catch (Exception e) {
						Log.e("ShowKT", "Exception Banner :" + e);
						if (sUrl.startsWith("cstore")) {
							Toast.makeText(act, "올레마켓이 설치되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(act, "링크에 오류가 있습니다.", Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else if (v == btnLogin) {
				gotoLoginView();
			} else if (v == btnLogout) {
				// Id 108 is the logout confirmation built in onCreateDialog.
				showDialog(108);
			} else if (v == tvNotice1) {
				// The notice tag holds the link URL stored by setNoticeData or setFlipperUp.
				String sUrl = (String) tvNotice1.getTag();
				((Showlab) this.getApplication()).setWebLoadCall(0);
				gotoWebView(sUrl);
			} else if (v == tvNotice2) {
				String sUrl = (String) tvNotice2.getTag();
				((Showlab) this.getApplication()).setWebLoadCall(0);
				gotoWebView(sUrl);
			} else if (v == btnNoticeMore) {
				String sUrl = ((Showlab) this.getApplication()).getUrl() + "/smartcs/s_NoticeList.jsp";
				((Showlab) this.getApplication()).setWebLoadCall(0);
				gotoWebView(sUrl);
			} else if (v == btnSearch) {
				// Empty search text shows dialog 113. Otherwise the URL ends in an empty
				// "searchWord=", and the typed word travels separately as post data under
				// load-call mode 2.
				if ("".equals(gsUtil.getEditTextVal(act, R.id.edtSearch))) {
					showDialog(113);
				} else {
					String sUrl = ((Showlab) this.getApplication()).getUrl() + "/smartcs/s_TotalSearch.action?searchWord=";
					((Showlab) this.getApplication()).setWebLoadCall(2);
					String sPostData = gsUtil.getEditTextVal(act, R.id.edtSearch);
					((Showlab) this.getApplication()).setPostData(sPostData);
					gotoWebView(sUrl);
				}
			}
		}
	}

	/**
	 * The target URL is handed over through the application object rather than the intent.
	 * Navigation goes through the parent's history, so act must be a NavigationActivity. The
	 * method is static so that handler code can call it.
	 */
	public static void gotoWebView(String sUrl) {
		((Showlab) act.getApplication()).setWebUrl(sUrl);
		Intent intent = new Intent(act.getParent(), WebViewKT.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		((NavigationActivity) act).goNextHistory("WebViewKT", intent); // 이전 히스토리 저장 웹 탭이동

	}

	public void gotoLoginView() {
		// Builds the intent against the tab parent and adds it to the navigation history, the same
		// pattern gotoWebView uses.
		Intent intent = new Intent(getParent(), Login.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		goNextHistory("Login", intent); // 이전 히스토리 저장 웹 탭이동
	}

	/**
	 * Alternates between the two notice TextViews. It fills the one that is currently hidden and
	 * then flips to it with showNext. With a count of 3 and setNoticeData having shown index 0,
	 * ticks show indices 1, 2, 3, 0, 1, and so on, because the index wraps only after equalling
	 * iMaxNoticeCount.
	 */
	public static void setFlipperUp() {
		String sTemp;
		// The animations are reloaded from resources on every tick.
		vfNotice.setInAnimation(AnimationUtils.loadAnimation(act, R.anim.push_up_in));
		vfNotice.setOutAnimation(AnimationUtils.loadAnimation(act, R.anim.push_up_out));
		// If iNoticePageNo is still 0 because setNoticeData has not run, neither branch fills
		// text, but the flipper still advances.
		if (iNoticePageNo == 1) {
			if (iNoticeNo == iMaxNoticeCount) {
				iNoticeNo = 0;

			} else {
				iNoticeNo++;
			}
			sTemp = gsUtil.null2empty(resultHM.get("DST_NOTICE_LIST[ITEM_TITLE[" + iNoticeNo + "]]"));
			tvNotice1.setText(sTemp);
			sTemp = gsUtil.null2empty(resultHM.get("DST_NOTICE_LIST[LINK_URL[" + iNoticeNo + "]]"));
			tvNotice1.setTag(sTemp);

			iNoticePageNo = 2;

		} else if (iNoticePageNo == 2) {

			if (iNoticeNo == iMaxNoticeCount) {
				iNoticeNo = 0;
			} else {
				iNoticeNo++;
			}
			sTemp = gsUtil.null2empty(resultHM.get("DST_NOTICE_LIST[ITEM_TITLE[" + iNoticeNo + "]]"));
			tvNotice2.setText(sTemp);
			sTemp = gsUtil.null2empty(resultHM.get("DST_NOTICE_LIST[LINK_URL[" + iNoticeNo + "]]"));
			tvNotice2.setTag(sTemp);
			iNoticePageNo = 1;
		}
		vfNotice.showNext();
	}

	/**
	 * Seeds the first notice line at the current iNoticeNo and sets the next tick to fill the
	 * second line. iNoticeNo is static and never reset here, so a rebuild resumes the rotation
	 * where it was.
	 */
	public static void setNoticeData() {
		String sTemp = gsUtil.null2empty(resultHM.get("DST_NOTICE_LIST[ITEM_TITLE[" + iNoticeNo + "]]"));
		tvNotice1.setText(sTemp);
		sTemp = gsUtil.null2empty(resultHM.get("DST_NOTICE_LIST[LINK_URL[" + iNoticeNo + "]]"));
		tvNotice1.setTag(sTemp);
		iNoticePageNo = 2;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Only menu icons register this listener, and their tags are Integer indices into mvIcon.
		int position = (Integer) v.getTag();

		switch (event.getAction()) {
		// 누르기 위젯 동안 호출
		case MotionEvent.ACTION_DOWN:
			xAtDown = event.getX();
			yAtDown = event.getY();
			// Clears every icon first, so at most one icon is highlighted while pressed.
			setIconSelectClear();
			mvIcon[position].setSelected(true);
			break;

		// 이벤트 끝
		case MotionEvent.ACTION_UP:
			xAtUp = event.getX();
			yAtUp = event.getY();
			// A touch counts as a click only if the up position equals the down position exactly;
			// any movement just drops the highlight. A click is consumed here; otherwise
			// returning false leaves the event to the view's own handling.
			if (xAtDown == xAtUp && yAtDown == yAtUp) {
				onClick(v);
				v.setPressed(false);
				return true;
			} else {
				mvIcon[position].setSelected(false);
			}
			break;

		// 누르고 이동
		case MotionEvent.ACTION_MOVE:
			// Any movement reported during the press removes the highlight.
			mvIcon[position].setSelected(false);
			break;

		}

		return false;
	}

	/**
	 * Shows the banner container and hides the usage panel; setMyInfo reverses this when usage
	 * data is available. The market-version flag chooses between the LINK_URL_OLH and LINK_URL_AND
	 * keys for the click target.
	 */
	public static void setBanner() {
		String sTemp;
		llBanner.setVisibility(View.VISIBLE);
		llUpdate.setVisibility(View.GONE);

		boolean bOllehMarketYN = ((Showlab) act.getApplication()).isOllehMarketVerYN();

		if (bOllehMarketYN) {
			sTemp = gsUtil.null2empty(resultHM.get("DST_BANNER_INFO[LINK_URL_OLH[0]]"));
		} else {
			sTemp = gsUtil.null2empty(resultHM.get("DST_BANNER_INFO[LINK_URL_AND[0]]"));
		}
		ivBanner.setTag(sTemp);

		try {
			// Portrait uses the URL-decoded IMG_PATH with the 480 default bitmap, and landscape
			// uses WIDE_IMG_PATH with the 800 default. The default bitmap is set before
			// setImageBitmap is called.
			if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				sTemp = URLDecoder.decode(gsUtil.null2empty(resultHM.get("DST_BANNER_INFO[IMG_PATH[0]]")), "UTF-8");
				ImageRepository.INSTANCE.setDefaultBitmap(BitmapFactory.decodeResource(act.getResources(), R.drawable.main_banner_default_480));

			}

			else if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				sTemp = URLDecoder.decode(gsUtil.null2empty(resultHM.get("DST_BANNER_INFO[WIDE_IMG_PATH[0]]")), "UTF-8");
				ImageRepository.INSTANCE.setDefaultBitmap(BitmapFactory.decodeResource(act.getResources(), R.drawable.main_banner_default_800));
			}

			ImageRepository.INSTANCE.setImageBitmap(sTemp, ivBanner);
			ivBanner.setScaleType(ImageView.ScaleType.FIT_XY);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Splits the number 3-4-rest: "01012345678" becomes "010-1234-5678", and a 10-digit
	 * "0311234567" becomes "031-1234-567". An input shorter than 7 characters, or null, throws
	 * inside the try, so the method returns null.
	 */
	public static String getPhoneNum(String mdn) {
		String temp1 = "";
		String temp2 = "";
		String temp3 = "";
		String mdnTxt = mdn;
		try {
			temp1 = mdnTxt.substring(0, 3);
			temp2 = mdnTxt.substring(3, 7);
			temp3 = mdnTxt.substring(7);
			mdnTxt = temp1 + "-" + temp2 + "-" + temp3;
		} catch (Exception e) {
			mdnTxt = null;
		}
		return mdnTxt;
	}

	/**
	 * Saves the new number as "MDN" before anything else, so the spinner listener's later
	 * comparisons see it. It then stores the login URL and post data in the application object and
	 * calls WebViewKT.setLogin with mCtnPopupHandler.
	 */
	private static void StartTelChange(String Tel) {
		String sId = ((Showlab) act.getApplication()).getLogin_ID();
		String sPass = ((Showlab) act.getApplication()).getLogin_PASS();
		gsUtil.setPreferences(act, "MDN", Tel);

		String sUrl = ((Showlab) act.getApplication()).getUrl() + "/smartcs/mainIphone.action?";
		String sPostData = "userid=" + sId + "&password=" + sPass + "&appYn=Y&seltCtn=" + Tel + "&slogintype=ctn";

		((Showlab) act.getApplication()).setWebUrl(sUrl);
		((Showlab) act.getApplication()).setPostData(sPostData);
		WebViewKT.setLogin(sId, sPass, mCtnPopupHandler);
	}

	public static void setMultiCTN() {

		// The same preference is split twice. strArray is reformatted for display, while
		// strArrayNum keeps the raw numbers at the same positions for the listener to compare and
		// submit.
		String[] strArray = gsUtil.getPreferences(act, "MULTI_CTN").split(",");
		String[] strArrayNum = gsUtil.getPreferences(act, "MULTI_CTN").split(",");

		int mdnIndex = 0;

		// mdnIndex ends at the last entry equal to the stored "MDN", or stays 0 when no entry
		// matches.
		for (int i = 0; i < strArray.length; i++) {

			if (strArray[i].equals(gsUtil.getPreferences(act, "MDN"))) {
				mdnIndex = i;
			}
			strArray[i] = getPhoneNum(strArray[i]);
		}

		adapter = new CustomSpinnerAdapter(act, android.R.layout.simple_spinner_item, strArray);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp = (Spinner) act.findViewById(R.id.spPhoneInfo);
		sp.setClickable(true);

		sp.setAdapter(adapter);
		// The listener is attached after the initial selection. If the spinner reports that
		// selection, the check against "MDN" makes it a no-op whenever the selected entry is the
		// stored number.
		sp.setSelection(mdnIndex, true);
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				Log.v("roid", "roidz, arg2 : " + strArrayNum[arg2]);

				// Only a number different from the stored one triggers StartTelChange. The raw
				// value is compared, not the hyphenated one.
				if (!gsUtil.getPreferences(act, "MDN").equals(strArrayNum[arg2])) {
					StartTelChange(strArrayNum[arg2]);
				} else {
					Log.v("roid", "roidz - Pass:" + gsUtil.getPreferences(act, "MDN"));
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				Log.v("roid", "roidz - onNothingSelected");
			}
		});

	}

	/**
	 * Does nothing unless the user is logged in and the info-download flag is set, so otherwise
	 * the banner stays visible. It fills the greeting, the phone number or number picker, and
	 * three usage groups, each with a title, total, remainder and a bar. It ends by swapping the
	 * banner for the usage panel.
	 */
	public static void setMyInfo() {
		String sTempDisplay;
		String sTempBunGun;
		String sTempUnit;
		int iVal1;
		int iVal2;
		Log.v("jino", "setMyInfo Login " + ((Showlab) act.getApplication()).getLogin());
		Log.v("jino", "setMyInfo MyInfoDown " + ((Showlab) act.getApplication()).getMyInfoDown());

		if (((Showlab) act.getApplication()).getLogin() == true && ((Showlab) act.getApplication()).getMyInfoDown() == true) {
			resultHM1 = gsUtil.getAuthMyInfoHM(act);

			sTempDisplay = ((Showlab) act.getApplication()).getUserName();
			gsUtil.getTextView(act, R.id.tvNameInfo).setText("안녕하세요! " + sTempDisplay + " 고객님!");

			Log.v("roid", "roidz - resultHM1:" + resultHM1);
			Log.v("roid", "roidz - KEY_MULTI_CTN:" + gsUtil.getPreferences(act, "MULTI_CTN"));
			Log.v("roid", "roidz - KEY_MDN:" + gsUtil.getPreferences(act, "MDN"));
			sTempDisplay = gsUtil.null2empty(resultHM1.get("CTN[0]"));
			// An 11-digit number is split 3-4-4, so "01012345678" becomes "010-1234-5678". A
			// 10-digit number is split 3-3-4, so "0111234567" becomes "011-123-4567". Any other
			// length is shown unchanged.
			if (sTempDisplay.length() == 11) {
				sTempDisplay = sTempDisplay.substring(0, 3) + "-" + sTempDisplay.substring(3, 7) + "-" + sTempDisplay.substring(7);
			} else if (sTempDisplay.length() == 10) {
				sTempDisplay = sTempDisplay.substring(0, 3) + "-" + sTempDisplay.substring(3, 6) + "-" + sTempDisplay.substring(6);
			}

			// A non-blank "MULTI_CTN" list replaces the single number text with the spinner built
			// by setMultiCTN.
			if (gsUtil.getPreferences(act, "MULTI_CTN").toString() != null && !"".equals(gsUtil.getPreferences(act, "MULTI_CTN").toString().trim())) {
				Log.v("roid", "MCTN : " + gsUtil.getPreferences(act, "MULTI_CTN").toString());
				((TextView) act.findViewById(R.id.tvPhoneInfo)).setVisibility(View.GONE);
				((Spinner) act.findViewById(R.id.spPhoneInfo)).setVisibility(View.VISIBLE);
				setMultiCTN();
			} else {
				((TextView) act.findViewById(R.id.tvPhoneInfo)).setVisibility(View.VISIBLE);
				((Spinner) act.findViewById(R.id.spPhoneInfo)).setVisibility(View.GONE);
				gsUtil.getTextView(act, R.id.tvPhoneInfo).setText(sTempDisplay);
			}

			// 1번 그룹 데이터표시
			gsUtil.getTextView(act, R.id.tvUpdateTitle1).setText(
					gsUtil.null2empty(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[GEN_DESC[0]]")));

			// Group 1 reads list index 0.
			sTempBunGun = gsUtil.null2empty(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[BUN_GUN[0]]"));
			sTempUnit = gsUtil.null2empty(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[UNIT[0]]"));

			sTempDisplay = gsUtil.getAmountByBunGun(sTempBunGun, gsUtil.null2empty(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[FREE_MIN_TOTAL[0]]")), sTempUnit);
			gsUtil.getTextView(act, R.id.tvUpdate1_1).setText("총 " + sTempDisplay);

			sTempDisplay = gsUtil.getAmountByBunGun(sTempBunGun, gsUtil.null2empty(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[FREE_MIN_REMAIN[0]]")),
					sTempUnit);
			gsUtil.getTextView(act, R.id.tvUpdate1_2).setText("잔여 " + sTempDisplay);

			// In group 1 the "무제한" check below is made on the SECS_TO_RATE value. That value is
			// not displayed.
			sTempDisplay = gsUtil.getAmountByBunGun(sTempBunGun, gsUtil.null2empty(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[SECS_TO_RATE[0]]")),
					sTempUnit);

			// iVal1 is the amount used and iVal2 is the total. Both are only used for choosing
			// which bar images to show and for the animation.
			iVal1 = gsUtil.str2int(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[FREE_MIN_USE[0]]"), 0);
			iVal2 = gsUtil.str2int(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[FREE_MIN_TOTAL[0]]"), 0);
			// These are defaults before the branches: the middle fill is hidden and the middle
			// background is shown.
			gsUtil.getImageView(act, R.id.ivGrpMid1).setVisibility(View.INVISIBLE);
			gsUtil.getImageView(act, R.id.ivGrpBackMid1).setVisibility(View.VISIBLE);
			// The unlimited case shows all three foreground pieces and hides all three
			// backgrounds.
			if (sTempDisplay.equals("무제한")) {
				gsUtil.getImageView(act, R.id.ivGrpLeft1).setVisibility(View.VISIBLE);
				gsUtil.getImageView(act, R.id.ivGrpRight1).setVisibility(View.VISIBLE);
				gsUtil.getImageView(act, R.id.ivGrpMid1).setVisibility(View.VISIBLE);
				gsUtil.getImageView(act, R.id.ivGrpBackLeft1).setVisibility(View.INVISIBLE);
				gsUtil.getImageView(act, R.id.ivGrpBackRight1).setVisibility(View.INVISIBLE);
				gsUtil.getImageView(act, R.id.ivGrpBackMid1).setVisibility(View.INVISIBLE);

			} else {
				// When both used and total are 0, only the backgrounds are shown.
				if (iVal1 == 0 && iVal2 == 0) {
					gsUtil.getImageView(act, R.id.ivGrpLeft1).setVisibility(View.INVISIBLE);
					gsUtil.getImageView(act, R.id.ivGrpRight1).setVisibility(View.INVISIBLE);
					gsUtil.getImageView(act, R.id.ivGrpMid1).setVisibility(View.INVISIBLE);
					gsUtil.getImageView(act, R.id.ivGrpBackLeft1).setVisibility(View.VISIBLE);
					gsUtil.getImageView(act, R.id.ivGrpBackRight1).setVisibility(View.VISIBLE);
					gsUtil.getImageView(act, R.id.ivGrpBackMid1).setVisibility(View.VISIBLE);
				} else {

					// Traced cases: used 30 of 100 shows left and middle with the right
					// background; used 0 of 100 shows all three foreground pieces; used 100 of 100
					// shows only backgrounds, leaving the middle hidden.
					if (iVal1 > 0) {
						gsUtil.getImageView(act, R.id.ivGrpMid1).setVisibility(View.VISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpBackRight1).setVisibility(View.VISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpRight1).setVisibility(View.INVISIBLE);
					} else {
						gsUtil.getImageView(act, R.id.ivGrpBackRight1).setVisibility(View.INVISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpRight1).setVisibility(View.VISIBLE);
					}

					if (iVal1 == iVal2) {
						gsUtil.getImageView(act, R.id.ivGrpMid1).setVisibility(View.INVISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpBackMid1).setVisibility(View.VISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpLeft1).setVisibility(View.INVISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpBackLeft1).setVisibility(View.VISIBLE);
					} else {
						gsUtil.getImageView(act, R.id.ivGrpMid1).setVisibility(View.VISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpLeft1).setVisibility(View.VISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpBackLeft1).setVisibility(View.INVISIBLE);

					}

					// The middle view is passed with the total first and the amount used second.
					gsUtil.aniImageGrp2Left2(act, R.id.ivGrpMid1, iVal2, iVal1);

				}
			}

			// 2번 그룹 데이터표시
			gsUtil.getTextView(act, R.id.tvUpdateTitle2).setText(
					gsUtil.null2empty(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[GEN_DESC[2]]")));

			// Group 2 reads list index 2 into the tvUpdate2 views. Group 3 below reads index 1, so
			// display order differs from list order.
			sTempBunGun = gsUtil.null2empty(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[BUN_GUN[2]]"));
			sTempUnit = gsUtil.null2empty(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[UNIT[2]]"));

			sTempDisplay = gsUtil.getAmountByBunGun(sTempBunGun, gsUtil.null2empty(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[FREE_MIN_TOTAL[2]]")),
					sTempUnit);
			gsUtil.getTextView(act, R.id.tvUpdate2_1).setText("총 " + sTempDisplay);

			sTempDisplay = gsUtil.getAmountByBunGun(sTempBunGun, gsUtil.null2empty(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[FREE_MIN_REMAIN[2]]")),
					sTempUnit);
			gsUtil.getTextView(act, R.id.tvUpdate2_2).setText("잔여 " + sTempDisplay);

			iVal1 = gsUtil.str2int(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[FREE_MIN_USE[2]]"), 0);
			iVal2 = gsUtil.str2int(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[FREE_MIN_TOTAL[2]]"), 0);
			gsUtil.getImageView(act, R.id.ivGrpMid2).setVisibility(View.INVISIBLE);
			gsUtil.getImageView(act, R.id.ivGrpBackMid2).setVisibility(View.VISIBLE);
			// In groups 2 and 3 the unlimited check uses the remaining-amount text just displayed.
			if (sTempDisplay.equals("무제한")) {
				gsUtil.getImageView(act, R.id.ivGrpLeft2).setVisibility(View.VISIBLE);
				gsUtil.getImageView(act, R.id.ivGrpRight2).setVisibility(View.VISIBLE);
				gsUtil.getImageView(act, R.id.ivGrpMid2).setVisibility(View.VISIBLE);
				gsUtil.getImageView(act, R.id.ivGrpBackLeft2).setVisibility(View.INVISIBLE);
				gsUtil.getImageView(act, R.id.ivGrpBackRight2).setVisibility(View.INVISIBLE);
				gsUtil.getImageView(act, R.id.ivGrpBackMid2).setVisibility(View.INVISIBLE);

			} else {
				if (iVal1 == 0 && iVal2 == 0) {
					gsUtil.getImageView(act, R.id.ivGrpLeft2).setVisibility(View.INVISIBLE);
					gsUtil.getImageView(act, R.id.ivGrpRight2).setVisibility(View.INVISIBLE);
					gsUtil.getImageView(act, R.id.ivGrpMid2).setVisibility(View.INVISIBLE);
					gsUtil.getImageView(act, R.id.ivGrpBackLeft2).setVisibility(View.VISIBLE);
					gsUtil.getImageView(act, R.id.ivGrpBackRight2).setVisibility(View.VISIBLE);
					gsUtil.getImageView(act, R.id.ivGrpBackMid2).setVisibility(View.VISIBLE);
				} else {

					if (iVal1 > 0) {
						gsUtil.getImageView(act, R.id.ivGrpMid2).setVisibility(View.VISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpBackRight2).setVisibility(View.VISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpRight2).setVisibility(View.INVISIBLE);
					} else {
						gsUtil.getImageView(act, R.id.ivGrpBackRight2).setVisibility(View.INVISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpRight2).setVisibility(View.VISIBLE);
					}

					if (iVal1 == iVal2) {
						gsUtil.getImageView(act, R.id.ivGrpMid2).setVisibility(View.INVISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpBackMid2).setVisibility(View.VISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpLeft2).setVisibility(View.INVISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpBackLeft2).setVisibility(View.VISIBLE);
					} else {
						gsUtil.getImageView(act, R.id.ivGrpMid2).setVisibility(View.VISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpLeft2).setVisibility(View.VISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpBackLeft2).setVisibility(View.INVISIBLE);

					}

					gsUtil.aniImageGrp2Left2(act, R.id.ivGrpMid2, iVal2, iVal1);

				}
			}

			// 3번 그룹 데이터표시
			gsUtil.getTextView(act, R.id.tvUpdateTitle3).setText(
					gsUtil.null2empty(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[GEN_DESC[1]]")));

			sTempBunGun = gsUtil.null2empty(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[BUN_GUN[1]]"));
			sTempUnit = gsUtil.null2empty(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[UNIT[1]]"));

			sTempDisplay = gsUtil.getAmountByBunGun(sTempBunGun, gsUtil.null2empty(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[FREE_MIN_TOTAL[1]]")),
					sTempUnit);
			gsUtil.getTextView(act, R.id.tvUpdate3_1).setText("총 " + sTempDisplay);

			sTempDisplay = gsUtil.getAmountByBunGun(sTempBunGun, gsUtil.null2empty(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[FREE_MIN_REMAIN[1]]")),
					sTempUnit);
			gsUtil.getTextView(act, R.id.tvUpdate3_2).setText("잔여 " + sTempDisplay);

			iVal1 = gsUtil.str2int(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[FREE_MIN_USE[1]]"), 0);
			iVal2 = gsUtil.str2int(resultHM1.get("DST_M_DRCT_USE_QNTT_LIST[FREE_MIN_TOTAL[1]]"), 0);
			gsUtil.getImageView(act, R.id.ivGrpMid3).setVisibility(View.INVISIBLE);
			gsUtil.getImageView(act, R.id.ivGrpBackMid3).setVisibility(View.VISIBLE);
			if (sTempDisplay.equals("무제한")) {
				gsUtil.getImageView(act, R.id.ivGrpLeft3).setVisibility(View.VISIBLE);
				gsUtil.getImageView(act, R.id.ivGrpRight3).setVisibility(View.VISIBLE);
				gsUtil.getImageView(act, R.id.ivGrpMid3).setVisibility(View.VISIBLE);
				gsUtil.getImageView(act, R.id.ivGrpBackLeft3).setVisibility(View.INVISIBLE);
				gsUtil.getImageView(act, R.id.ivGrpBackRight3).setVisibility(View.INVISIBLE);
				gsUtil.getImageView(act, R.id.ivGrpBackMid3).setVisibility(View.INVISIBLE);

			} else {
				if (iVal1 == 0 && iVal2 == 0) {
					gsUtil.getImageView(act, R.id.ivGrpLeft3).setVisibility(View.INVISIBLE);
					gsUtil.getImageView(act, R.id.ivGrpRight3).setVisibility(View.INVISIBLE);
					gsUtil.getImageView(act, R.id.ivGrpMid3).setVisibility(View.INVISIBLE);
					gsUtil.getImageView(act, R.id.ivGrpBackLeft3).setVisibility(View.VISIBLE);
					gsUtil.getImageView(act, R.id.ivGrpBackRight3).setVisibility(View.VISIBLE);
					gsUtil.getImageView(act, R.id.ivGrpBackMid3).setVisibility(View.VISIBLE);
				} else {

					if (iVal1 > 0) {
						gsUtil.getImageView(act, R.id.ivGrpMid3).setVisibility(View.VISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpBackRight3).setVisibility(View.VISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpRight3).setVisibility(View.INVISIBLE);
					} else {
						gsUtil.getImageView(act, R.id.ivGrpBackRight3).setVisibility(View.INVISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpRight3).setVisibility(View.VISIBLE);
					}

					if (iVal1 == iVal2) {
						gsUtil.getImageView(act, R.id.ivGrpMid3).setVisibility(View.INVISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpBackMid3).setVisibility(View.VISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpLeft3).setVisibility(View.INVISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpBackLeft3).setVisibility(View.VISIBLE);
					} else {
						gsUtil.getImageView(act, R.id.ivGrpMid3).setVisibility(View.VISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpLeft3).setVisibility(View.VISIBLE);
						gsUtil.getImageView(act, R.id.ivGrpBackLeft3).setVisibility(View.INVISIBLE);

					}
					gsUtil.aniImageGrp2Left2(act, R.id.ivGrpMid3, iVal2, iVal1);

				}
			}

			// 사용량정보 display
			Log.v("jino", "setMyInfo banner gon update visible ");
			// The usage panel takes the banner's place only after all three groups are filled.
			llBanner.setVisibility(View.GONE);
			llUpdate.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the position of the last "MULTI_CTN" entry equal to the stored "MDN", or 0 when none
	 * matches. An empty preference splits into one empty entry.
	 */
	public static int findCTNIndex() {
		String[] strArray = gsUtil.getPreferences(act, "MULTI_CTN").split(",");

		int mdnIndex = 0;

		for (int i = 0; i < strArray.length; i++) {

			if (strArray[i].equals(gsUtil.getPreferences(act, "MDN"))) {
				mdnIndex = i;
			}

		}
		return mdnIndex;

	}

	/**
	 * Rebinds every static view field each time it runs, because setMenuIcon calls it on every
	 * rebuild. It inflates through the parent's context, picking the portrait or landscape layout.
	 */
	public static void setFormLoad() {
		View viewToLoad = null;
		if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			viewToLoad = LayoutInflater.from(act.getParent()).inflate(R.layout.home, null);
		} else if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			viewToLoad = LayoutInflater.from(act.getParent()).inflate(R.layout.home_land, null);
		}
		act.setContentView(viewToLoad);

		rlWork = (RelativeLayout) act.findViewById(R.id.rlWork);
		llWorkPage = (LinearLayout) act.findViewById(R.id.llWorkPage);
		work = (Workspace) act.findViewById(R.id.work);

		vfNotice = (ViewFlipper) act.findViewById(R.id.vfNotice);

		btnSearch = (Button) act.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener((View.OnClickListener) act);

		btnLogin = (Button) act.findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener((View.OnClickListener) act);
		btnLogout = (Button) act.findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener((View.OnClickListener) act);

		// Exactly one of the login and logout buttons is visible, depending on the application's
		// login flag.
		if (((Showlab) act.getApplication()).getLogin() == true) {
			btnLogin.setVisibility(View.GONE);
			btnLogout.setVisibility(View.VISIBLE);
		} else {
			btnLogin.setVisibility(View.VISIBLE);
			btnLogout.setVisibility(View.GONE);
		}

		llBanner = (LinearLayout) act.findViewById(R.id.llBanner);
		llUpdate = (LinearLayout) act.findViewById(R.id.llUpdate);

		ivBanner = (ImageView) act.findViewById(R.id.ivBanner);
		ivBanner.setOnClickListener((View.OnClickListener) act);
		// setBanner runs before setMyInfo so that usage data, when present, replaces the banner.
		setBanner();
		setMyInfo();

		btnNoticeMore = (Button) act.findViewById(R.id.btnNoticeMore);
		btnNoticeMore.setOnClickListener((View.OnClickListener) act);
		tvNotice1 = (TextView) act.findViewById(R.id.tvNotice1);
		tvNotice1.setOnClickListener((View.OnClickListener) act);
		tvNotice2 = (TextView) act.findViewById(R.id.tvNotice2);
		tvNotice2.setOnClickListener((View.OnClickListener) act);

		// This must come after tvNotice1 is bound on the lines above.
		setNoticeData();

	}

	/**
	 * Rebuilds the whole home screen. Rows 0 through the count are kept when USE_YN is "Y" and
	 * they pass the flag filters. Each sixth kept row (icons 1, 7, 13, and so on) starts a new
	 * page with two rows of three equal cells. Rows are stacked in portrait and side by side in
	 * landscape. Each new page also gets an indicator dot.
	 */
	public static void setMenuIcon() {
		LinearLayout.LayoutParams params;
		LinearLayout.LayoutParams params1 = null;
		LinearLayout.LayoutParams params2;

		int iRowCnt1 = 0;
		int iRowCnt2 = 0;
		int iTotalCnt = 0;
		float fLeft = 0;
		float fRight = 0;
		float fTop = 0;
		float fBottom = 0;
		float fWith = 0;
		float fHeight = 0;

		String sTemp = null;
		String sTempPageNum;
		String sTempMyPage;
		boolean bRemoteMenuYN;
		boolean bSpamMenuYN;
		boolean bUseChk;

		// The current screen is read before setFormLoad replaces work with a new Workspace.
		if (work != null) {
			iChildNo = work.getCurrentScreen();
		} else {
			iChildNo = 0;
		}
		setFormLoad();
		iPage = 0;
		iMaxPage = 0;
		iCnt = 0;

		fLeft = 0;

		fTop = 0;
		fRight = 0;
		fBottom = 0;
		// The loop bound uses "<=", so the row at index count is also tried.
		iTotalCnt = gsUtil.str2int(resultHM.get("DST_MENU_LIST[count]"));
		work.removeAllViews();
		llWorkPage.removeAllViews();
		sTempMyPage = ((Showlab) act.getApplication()).getMyPage();
		bRemoteMenuYN = ((Showlab) act.getApplication()).getRemoteMenuYN();
		bSpamMenuYN = ((Showlab) act.getApplication()).getSpamMenuYN();

		for (int iRow = 0; iRow <= iTotalCnt; iRow++) {
			bUseChk = false;
			sTemp = gsUtil.null2empty(resultHM.get("DST_MENU_LIST[USE_YN[" + iRow + "]]"));
			if (sTemp.equals("Y")) {
				// The menu with code "000020" is skipped when the remote-menu flag is off, and
				// code "000015" when the spam-menu flag is off.
				if (bRemoteMenuYN == false
						&& gsUtil.null2empty(resultHM.get("DST_MENU_LIST[MENU_CODE[" + iRow + "]]")).equals("000020")) {

				} else if (bSpamMenuYN == false
						&& gsUtil.null2empty(resultHM.get("DST_MENU_LIST[MENU_CODE[" + iRow + "]]")).equals("000015")) {

				} else {
					if (((Showlab) act.getApplication()).getLogin() == true) {

						// A logged-in user with a non-empty MyPage string sees only menus whose
						// code is contained in it, using a substring test. Logged-out users see
						// every menu that passed the checks above.
						if (sTempMyPage.equals("")) {
							bUseChk = true;
						} else {
							sTempPageNum = resultHM.get("DST_MENU_LIST[MENU_CODE[" + iRow + "]]");
							if (sTempMyPage.contains(sTempPageNum)) {
								bUseChk = true;
							}
						}
					} else {
						bUseChk = true;
					}
				}
			}

			if (bUseChk == true) {
				iCnt++;
				// For example, iCnt 7 gives 7 % 6 == 1, so the seventh icon opens page 2.
				if (1 == iCnt % 6) {
					iPage++;
					iMaxPage++;

					params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT);

					// Margins are scaled and then truncated: with scale 1.5 they become 15, 18, 15
					// and 7 pixels, since 7.5 is truncated to 7.
					fLeft = 10 * ((Showlab) act.getApplication()).getScale();
					fTop = 12 * ((Showlab) act.getApplication()).getScale();
					fRight = 10 * ((Showlab) act.getApplication()).getScale();
					fBottom = 5 * ((Showlab) act.getApplication()).getScale();
					params.setMargins((int) fLeft, (int) fTop, (int) fRight, (int) fBottom);

					llIconBody[iPage] = new LinearLayout(act);
					llIconBody[iPage].setLayoutParams(params);
					if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						llIconBody[iPage].setOrientation(LinearLayout.VERTICAL);
					}

					else if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						llIconBody[iPage].setOrientation(LinearLayout.HORIZONTAL);
					}

					if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
					} else if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
					}

					// params1 is shared by both halves with weight 1 each, so they split the page
					// evenly.
					params1.weight = 1;
					llIconBody1[iPage] = new LinearLayout(act);
					llIconBody1[iPage].setLayoutParams(params1);
					llIconBody1[iPage].setOrientation(LinearLayout.HORIZONTAL);
					llIconBody[iPage].addView(llIconBody1[iPage]);

					llIconBody2[iPage] = new LinearLayout(act);
					llIconBody2[iPage].setLayoutParams(params1);
					llIconBody2[iPage].setOrientation(LinearLayout.HORIZONTAL);
					llIconBody[iPage].addView(llIconBody2[iPage]);

					// The zero width with weight 1 gives each of the three cells a third of its
					// row.
					params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
					params.weight = 1;

					for (int iCol = 1; iCol <= 3; iCol++) {
						rlIconBodyD1[iCol] = new RelativeLayout(act);
						rlIconBodyD1[iCol].setLayoutParams(params);
						rlIconBodyD1[iCol].setGravity(Gravity.CENTER);
						llIconBody1[iPage].addView(rlIconBodyD1[iCol]);

						rlIconBodyD2[iCol] = new RelativeLayout(act);
						rlIconBodyD2[iCol].setLayoutParams(params);
						rlIconBodyD2[iCol].setGravity(Gravity.CENTER);
						llIconBody2[iPage].addView(rlIconBodyD2[iCol]);
					}

					work.addViewToBack(llIconBody[iPage]);

					// Each dot is a square of 24 times scale: with scale 1.5 it is 36 pixels, with
					// 12 pixels of padding per side, leaving 12 pixels for the image.
					fWith = 8 * ((Showlab) act.getApplication()).getScale();
					fHeight = 8 * ((Showlab) act
							.getApplication()).getScale();
					fLeft = 8 * ((Showlab) act.getApplication()).getScale();
					fTop = 8 * ((Showlab) act.getApplication()).getScale();
					fRight = 8 * ((Showlab) act.getApplication()).getScale();
					fBottom = 8 * ((Showlab) act.getApplication()).getScale();

					params2 = new LinearLayout.LayoutParams((int) (fWith + fLeft + fRight), (int) (fHeight + fTop + fBottom));
					ivWorkPage[iPage] = new ImageView(act);
					ivWorkPage[iPage].setImageResource(R.drawable.img_work_page);
					ivWorkPage[iPage].setLayoutParams(params2);
					ivWorkPage[iPage].setPadding((int) fLeft, (int) fTop, (int) fRight, (int) fBottom);

					llWorkPage.addView(ivWorkPage[iPage]);

					ivWorkPage[iPage].setSelected(false);
					// Dot tags are 1-based page numbers, which onClick converts to 0-based
					// screens.
					ivWorkPage[iPage].setTag(iPage);
					ivWorkPage[iPage].setId(WORK_PAGE_NUMBER);
					ivWorkPage[iPage].setOnClickListener((View.OnClickListener) act);

					// These counters are reset for each page so that cell placement restarts at
					// cell 1 of the top row.
					iRowCnt1 = 0;
					iRowCnt2 = 0;

				}

				// 내용 메뉴명
				mvIcon[iCnt] = new MenuIconView(act);
				sTemp = gsUtil.null2empty(resultHM.get("DST_MENU_LIST[MENU_NAME[" + iRow + "]]"));
				mvIcon[iCnt].setText(sTemp);

				// 메뉴 이미지
				sTemp = gsUtil.null2empty(resultHM.get("DST_MENU_LIST[ICON_PATH[" + iRow + "]]"));
				mvIcon[iCnt].setImage(sTemp);

				// 메뉴 url
				sTemp = gsUtil.null2empty(resultHM.get("DST_MENU_LIST[LINK_URL[" + iRow + "]]"));
				mvIcon[iCnt].setUrl(sTemp);

				sTemp = gsUtil.null2empty(resultHM.get("DST_MENU_LIST[LGN_PREV_EXPS_YN[" + iRow + "]]"));
				mvIcon[iCnt].setLoginYN(sTemp);

				// The tag lets onClick and onTouch find this icon in mvIcon.
				mvIcon[iCnt].setTag(iCnt);
				mvIcon[iCnt].setId(MENU_ICON);
				fLeft = 0;
				if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					fLeft = 10 * ((Showlab) act.getApplication()).getScale();
					fRight = 10 * ((Showlab) act.getApplication()).getScale();
					fTop = 12 * ((Showlab) act.getApplication()).getScale();
					fBottom = 12 * ((Showlab) act.getApplication()).getScale();
				} else if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					fLeft = (float) (3.2 * ((Showlab) act.getApplication()).getScale());
					fRight = (float) (3.2 * ((Showlab) act.getApplication()).getScale());
					fTop = 4 * ((Showlab) act.getApplication()).getScale();
					fBottom = 0 * ((Showlab) act.getApplication()).getScale();
				}

				mvIcon[iCnt].setPadding((int) fLeft, (int) fTop, (int) fRight, (int) fBottom);
				mvIcon[iCnt].setOnClickListener((View.OnClickListener) act);
				mvIcon[iCnt].setOnTouchListener((View.OnTouchListener) act);

				// Icons 1 to 3 of a page fill top-row cells 1 to 3, and icons 4 to 6 fill the
				// bottom row. For example, iCnt 8 is the second icon of page 2 and lands in
				// top-row cell 2.
				if (iRowCnt1 < 3) {
					iRowCnt1++;
					rlIconBodyD1[iRowCnt1].addView(mvIcon[iCnt]);
				} else {
					iRowCnt2++;
					rlIconBodyD2[iRowCnt2].addView(mvIcon[iCnt]);
				}

			}

		}// end for

		if (iMaxPage != 0) {
			// The 0-based remembered screen maps to the 1-based dot, so screen 0 lights dot 1.
			ivWorkPage[iChildNo + 1].setSelected(true);
		}

		setScreenLoad();
	}

	/**
	 * Runs from 1 to iCnt because mvIcon slot 0 is unused.
	 */
	public static void setIconSelectClear() {
		for (int iRow = 1; iRow <= iCnt; iRow++) {
			mvIcon[iRow].setSelected(false);
		}
	}

	/**
	 * iPage is a 1-based dot number. Any exception, such as an out-of-range page, is printed and
	 * the selection stays as it was.
	 */
	public static void setWorkPage(int iPage) {

		try {
			setIconSelectClear();
			for (int iRow = 1; iRow <= iMaxPage; iRow++) {
				ivWorkPage[iRow].setSelected(false);
			}
			ivWorkPage[iPage].setSelected(true);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public static void setScreenLoad() {
		// The handler is tied to the calling thread's looper and runs 150 ms later. It snaps to
		// the remembered screen, and the first time the loading flag is true it sets iLoadingStart
		// so this never repeats. If the user is then logged in with the main-set flag on, it opens
		// the main URL.
		new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				work.snapToScreen(iChildNo, true, true);
				if (iLoadingStart == 0) {
					if (((Showlab) act.getApplication()).getLoding() == true) {
						iLoadingStart = 1;
						if (((Showlab) act.getApplication()).getLogin() == true && ((Showlab) act.getApplication()).getMainSet() == true) {
							((Showlab) act.getApplication()).setWebLoadCall(0);
							String sUrl = ((Showlab) act.getApplication()).getMainUrl();
							gotoWebView(sUrl);
						}
					}
				}
			}
		}.sendEmptyMessageDelayed(0, 150);
	}

	@Override
	protected void onDestroy() {
		// Dismissing here, before super.onDestroy, keeps the dialog from outliving the activity's
		// window.
		if (mAlert != null) {
			mAlert.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (mAlert != null) {
			mAlert.dismiss();
		}

		switch (id) {
		case 108:
			// Dialog 108 is shown immediately with show(), while 113 is only created and is shown
			// by showDialog itself.
			mAlert = new AlertDialog.Builder(this.getParent()).setTitle(getResources().getString(R.string.MSG108_TITLE))
					.setMessage(getResources().getString(R.string.MSG108_BODY))
					.setPositiveButton(getResources().getString(R.string.MSG108_BTN2), new DialogInterface.OnClickListener() {
						// After WebViewKT.setLogOut, setBanner restores the banner. setMyInfo then
						// changes nothing unless the login and info-download flags are both still
						// true.
						public void onClick(DialogInterface dialog, int whichButton) {
							// WebView 초기화
							WebViewKT.setLogOut();
							setBanner();
							setMyInfo();
						}
					}).setNegativeButton(getResources().getString(R.string.MSG108_BTN1), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).show();
			break;
		case 113:

			mAlert = new AlertDialog.Builder(this.getParent()).setMessage("검색어를 입력해주세요.").setPositiveButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).create();
			break;
		default:
			// Any id other than 108 or 113 gets no dialog.
			return null;
		}
		return mAlert;
	}

	/**
	 * Each message's obj text becomes the error message under tag 222, and ErrDialog is opened.
	 * obj must be non-null because toString is called on it.
	 */
	static Handler mCtnPopupHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {

			Log.d("jeon", "mCtnPopupHandler:" + msg.obj.toString());
			((Showlab) act.getApplication()).setErrTag(222);
			((Showlab) act.getApplication()).setErrMsg(msg.obj.toString());
			
			Intent intent = new Intent(act.getApplicationContext(), ErrDialog.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			act.startActivity(intent);	
			
		}
	};

}

/*
 * Hosts a secondary web page screen whose URL and search-icon flag come from the launch intent.
 * initFromBundle builds the views, registers a broadcast receiver and a login listener, then loads
 * the URL with pageLoading set, so the first load shows a dimmed overlay instead of the progress
 * bar. The page callbacks and updateProgress clear pageLoading once and hide that overlay, and
 * later loads only toggle the progress bar. Page messages reach dispatch by request code and
 * become title changes, custom-scheme handling, popups or image uploads. Child windows opened by
 * the page are stacked in webViews and unwound by the back key before the activity finishes.
 */
package com.jalrolix.cs.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.R;
import com.jalrolix.cs.WebLoginListener;
import com.jalrolix.cs.base.BaseActivity2;
import com.jalrolix.cs.base.WebBaseException;
import com.jalrolix.cs.base.WebParamException;
import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.common.ActionBarRightButtonType;
import com.jalrolix.cs.common.BackButtonType;
import com.jalrolix.cs.common.CommonActionBarView;
import com.jalrolix.cs.common.CommonAnimationFullScreen;
import com.jalrolix.cs.common.NetworkErrorCallback;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.ui.IndexSelectListener;
import com.jalrolix.cs.ui.MainTabLayout;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.FileUtil;
import com.jalrolix.cs.util.ImageUploadHelper;
import com.jalrolix.cs.util.PhoneUtil;
import com.jalrolix.cs.web.NewWindow;

import java.io.File;
import java.util.ArrayList;

public class SubWebviewActivity extends BaseActivity2 {

	static final String TAG = SubWebviewActivity.class.getSimpleName();

	private String title; // 타이틀명
	private String url; // URL

	CommonActionBarView actionBarView;
	private ProgressBar progressBar;
	private View loadingDimLayout;
	private MainTabLayout tabLayout = null; // Tab
	/**
	 * True only from initFromBundle until the first page finishes or reports 100% progress; while
	 * true, page starts show the full-screen dim overlay, and afterwards loads only show the
	 * progress bar.
	 */
	private boolean pageLoading; // 페이지가 로딩 상태

	/**
	 * Parent view for child windows from createNewWindow; it is made visible when one is added and
	 * hidden again when closeNewWindow removes the last one.
	 */
	public RelativeLayout newWindowContainer;

	// 새창을 띄울 경우 add되는 NewWindow를 담아두는 List
	private ArrayList<NewWindow> webViews = new ArrayList<NewWindow>();
	private boolean hiddenSearch = false; // 검색아이콘 숨김여부

	private ValueCallback<Uri> fileUploadCallback;
	/**
	 * Set by openFileChooser and answered in onActivityResult for request 2890, then cleared so
	 * each callback gets at most one reply.
	 */
	private ValueCallback<Uri[]> fileUploadCallbackLollipop;
	/**
	 * Output file handed to the camera by openImageChooser; used as the result when the chooser
	 * returns RESULT_OK with no data intent.
	 */
	private Uri cameraImageUri = null;
	/**
	 * Set from the page's image name each time openImageChooser runs, before the chooser opens.
	 */
	String pendingImageName;

	private boolean pendingFlag = false;

	/**
	 * All four listeners are built with this activity at construction; the receiver and
	 * dataListener are registered in initFromBundle and released in onDestroyWork.
	 */
	private BroadcastReceiver usageReceiver = new SubWebviewReceiver(this);
	private ActionBarListener actionBarListener = new SubWebviewMenuListener(this);

	private IndexSelectListener tabListener = new MainActivityNavigator(this);
	private WebLoginListener dataListener = new SubWebviewUrlCallback(this);

	/**
	 * Must run before any load, since showLoading, updateProgress and the page callbacks use
	 * loadingDimLayout and progressBar set here, and hiddenSearch must already be read from the
	 * intent so the action bar gets the right button.
	 */
	private void initViews() {

		setContentView(R.layout.activity_sub_webview);

		actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);

		if (hiddenSearch) {
			actionBarView.setActionBar(title, BackButtonType.BACK, ActionBarRightButtonType.NONE);
		} else {
			actionBarView.setActionBar(title, BackButtonType.BACK, ActionBarRightButtonType.SEARCH);
		}

		actionBarView.setOnActionbarViewClickListener(actionBarListener);

		tabLayout = (MainTabLayout) findViewById(R.id.sub_web_tab_layout);
		tabLayout.setUserActionListener(tabListener);

		CommonAnimationFullScreen animationFrameLayout = (CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame);
		setAnimationView(animationFrameLayout);

		loadingDimLayout = findViewById(R.id.sub_webview_loading_dim_layout);
		loadingDimLayout.setOnTouchListener(new ConsumeTouchListener(this));

		progressBar = (ProgressBar) findViewById(R.id.prbSubWebView);

		newWindowContainer = (RelativeLayout) findViewById(R.id.newWindowContainer);

		WebView webView = (WebView) findViewById(R.id.sub_webview);
		configureWebView(webView); // BaseActivity2의 webview
	}

	private void registerUsageReceiver() {

		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.jalrolix.cs.APP_USE_NUM_CHANGED");
		// Only senders holding the given permission can deliver this action, and the null handler
		// means onReceive runs on the main thread.
		this.registerReceiver(this.usageReceiver, filter, "com.jalrolix.cs.CS_INTENT_PERMISSION", null);
	}

	private void unregisterUsageReceiver() {

		// Called only from onDestroyWork, pairing with the single registration made in
		// initFromBundle.
		if (this.usageReceiver != null) {
			this.unregisterReceiver(this.usageReceiver);
		}
	}

	/**
	 * Pairs with hideLoading, which hides the overlay and calls cancelPending with the same
	 * ThemeColor.WHITE.
	 */
	private void showLoading() {

		loadingDimLayout.setVisibility(View.VISIBLE);
		setLoadingFlag(ThemeColor.WHITE, true);
	}

	private void hideLoading() {

		loadingDimLayout.setVisibility(View.GONE);
		cancelPending(ThemeColor.WHITE);
	}

	// Create intent
	public static Intent createIntent(Context context, String url) {

		// Only the URL extra is set, so handleLaunchIntent reads a null title and hiddenSearch
		// defaults to false, which shows the search icon.
		Intent intent = new Intent(context, SubWebviewActivity.class);
		intent.putExtra("GET_INTENT_URL", url);
		
		return intent;
	}

	// Create intent with hidden search icon
	public static Intent createIntentHiddenSearch(Context context, String url, boolean hiddenSearch) {

		// Same URL key as createIntent plus the boolean that initViews uses to pick
		// ActionBarRightButtonType.NONE over SEARCH.
		Intent intent = new Intent(context, SubWebviewActivity.class);
		intent.putExtra("GET_INTENT_URL", url);
		intent.putExtra("GET_INTENT_HIDDEN_SEARCH", hiddenSearch);
		
		return intent;
	}

	// URL을 로드한 뒤 1초 후 폼을 submit 한다
	final void updateContent(String url) {
		
		loadUrl(url);
		
		// The sleep blocks the calling thread for 1000 ms between starting the load and running
		// the submit script; if interrupted, the exception is logged and the script runs at once.
		try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        	CsLog.logException(TAG, "[updateContent] Exception: ", e);
        }

		loadJavaScript("javascript:$('#frmTest').submit()");
	}

	// cstore:// 스킴에 맞는 스토어 화면 호출
	final void handleStoreScheme(String callUrl) {

		// Builds one ACTION_VIEW intent whose MIME type is chosen by URL prefix, and copies a
		// query value as a string extra only when its key appears anywhere in the URL text; any
		// exception, including no matching activity, is printed and swallowed.
		try {
			
			Uri uri = Uri.parse(callUrl);
			
			Intent i = new Intent(Intent.ACTION_VIEW);
			
			if (callUrl.startsWith("cstore://detail")) {
			
				i.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");

				if (uri.toString().contains("CONTENT_TYPE")) {
					i.putExtra("CONTENT_TYPE", uri.getQueryParameter("CONTENT_TYPE"));
				}

				if (uri.toString().contains("P_TYPE")) {
					i.putExtra("P_TYPE", uri.getQueryParameter("P_TYPE"));
				}

				if (uri.toString().contains("P_ID")) {
					i.putExtra("P_ID", uri.getQueryParameter("P_ID"));
				}

				if (uri.toString().contains("N_ID")) {
					i.putExtra("N_ID", uri.getQueryParameter("N_ID"));
				}

				if (uri.toString().contains("IS_ADULT")) {
					i.putExtra("IS_ADULT", uri.getQueryParameter("IS_ADULT"));
				}

				if (uri.toString().contains("CAT_TYPE")) {
					i.putExtra("CAT_TYPE", uri.getQueryParameter("CAT_TYPE"));
				}

				if (uri.toString().contains("IS_UPDATE")) {

					// IS_UPDATE is the only boolean extra: "1" in any letter case gives true, any
					// other value false.
					if (uri.getQueryParameter("IS_UPDATE").equalsIgnoreCase("1")) {
						i.putExtra("IS_UPDATE", true);
					} else {
						i.putExtra("IS_UPDATE", false);
					}
				}

			} else if (callUrl.startsWith("cstore://list")) {

				i.setType("vnd.kt.olleh.storefront/list.kt.olleh.storefront");

				if (uri.toString().contains("CONTENT_TYPE")) {
					i.putExtra("CONTENT_TYPE", uri.getQueryParameter("CONTENT_TYPE"));
				}

				if (uri.toString().contains("N_ID")) {
					i.putExtra("N_ID", uri.getQueryParameter("N_ID"));
				}

				if (uri.toString().contains("IS_MAIN")) {
					i.putExtra("IS_MAIN", uri.getQueryParameter("IS_MAIN"));
				}

				if (uri.toString().contains("IS_NEW")) {
					i.putExtra("IS_NEW", uri.getQueryParameter("IS_NEW"));
				}

				if (uri.toString().contains("IS_FREE")) {
					i.putExtra("IS_FREE", uri.getQueryParameter("IS_FREE"));
				}

				if (uri.toString().contains("TITLE")) {
					i.putExtra("TITLE", uri.getQueryParameter("TITLE"));
				}

				if (uri.toString().contains("MUSIC_TYPE")) {
					i.putExtra("MUSIC_TYPE", uri.getQueryParameter("MUSIC_TYPE"));
				}

			} else if (callUrl.startsWith("cstore://my")) {

				i.setType("vnd.kt.olleh.storefront/my.kt.olleh.storefront");

				if (uri.toString().contains("N_ID")) {
					i.putExtra("N_ID", uri.getQueryParameter("N_ID"));
				}

			} else if (callUrl.startsWith("cstore://brandshop")) {

				i.setType("vnd.kt.olleh.storefront/brandshop.kt.olleh.storefront");

				if (uri.toString().contains("BRAND_ID")) {
					i.putExtra("BRAND_ID", uri.getQueryParameter("BRAND_ID"));
				}
				if (uri.toString().contains("subTitle")) {
					i.putExtra("subTitle", uri.getQueryParameter("subTitle"));
				}

			} else {
				// Any cstore URL matching none of the prefixes above opens the home type and
				// passes this app's package name.
				i.setType("vnd.kt.olleh.storefront/home.kt.olleh.storefront");
				i.putExtra("PACKAGE_NAME", this.getPackageName());
			}

			// FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the
			// application context rather than this activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.getApplicationContext().startActivity(i);


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void checkLaunchCondition() throws WebBaseException {

		super.checkLaunchCondition();
	}

	@Override
	public void updateProgress(int progress) {

		// Below 100 only the bar value moves; at 100 the overlay is dismissed if this is still the
		// first load and the bar is hidden, so this and onPageFinished both end a load and
		// whichever runs first does the overlay work.
		if (progress < 100) {
			progressBar.setProgress(progress);
		} else {

			if (pageLoading) {
				pageLoading = false;
				hideLoading();
			}

			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void handleLaunchIntent(Intent intent) throws WebParamException {

		// An empty URL extra keeps the previous url field, so launch fails with WebParamException
		// only when both are empty; a null intent skips every check.
		if (intent != null) {
		
			title = intent.getStringExtra("GET_INTENT_TITLE");
			String u = intent.getStringExtra("GET_INTENT_URL");
			hiddenSearch = intent.getBooleanExtra("GET_INTENT_HIDDEN_SEARCH", false);
			
			if (!TextUtils.isEmpty(u)) {
				url = u;
			}
			
			if (TextUtils.isEmpty(url)) {
				throw new WebParamException("URL is missing");
			}
		}
	}

	@Override
	protected void initFromBundle(Bundle savedInstanceState) {

		// Views must exist before loadUrl can trigger page callbacks, and pageLoading is set just
		// before the first load so onPageStarted shows the overlay.
		super.initFromBundle(savedInstanceState);
		overridePendingTransition(R.anim.slide_right_in, 0);
		initViews();
		registerUsageReceiver();

		getCsApplication().addWebLoginListener(dataListener);

		pageLoading = true;
		loadUrl(url);
	}

	@Override
	public void dispatch(int requestCode, String[] params) {

		// Every code goes to the base class first; the switch then adds this screen's own
		// handling.
		super.dispatch(requestCode, params);
		
		switch (requestCode) {
		
			// 타이틀 변경
			case 64:
				// The title change is posted with runOnUiThread because views may only be touched
				// on the main thread; empty params or an action bar not yet built are ignored.
				if (params != null && params.length > 0) {
					if (actionBarView != null) {
						this.runOnUiThread(new SetTitleRunnable(this, params));
					}
				}
				break;

			// 커스텀 URL 처리
			case 70:
				
				if (params != null) {
					if (params.length != 0) {
						// With no network only a blocking dialog with no callback is shown, and
						// the URL is dropped.
						if (!PhoneUtil.isNetworkConnected(this)) {
							showBlockingDialog((NetworkErrorCallback) null);
						} else {

							String appUrl = params[0];
							CsLog.logDebug(TAG, "=== custom url string === " + appUrl);

							try {
								// url 파싱
								Uri appUri = Uri.parse(appUrl);
								CsLog.logDebug(TAG, "Uri = " + appUri.toString());

								// Any URL containing "logout" anywhere wins over the scheme checks
								// below, so it reloads even if it also starts with ktpopup: or
								// cstore:.
								if (appUri.toString().contains("logout")) {
									this.runOnUiThread(new ReloadRunnable(this));
								} // 서브 웹뷰의 팝업을 띄울 경우
								else if (appUrl.startsWith("ktpopup:")) {

									int idx = 0;
									String winOpen = "";

									Uri uri = Uri.parse(appUrl);
									idx = uri.toString().lastIndexOf("winOpen=");

									try {
										winOpen = uri.toString().substring(idx + 8);
										CsLog.logDebug(TAG, "winOpen = " + winOpen);

										KTCSApplication.networkReady = true;

										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(winOpen)));

									} catch (Exception e) {
										CsLog.logException(TAG, "[updateFromJs] Exception: ", e);
									}
								} 
								else if(appUrl.startsWith("cstore:")){
									this.runOnUiThread(new LoadUrlRunnable(this, appUrl));
								}
								// 올레 리모트
								else if (appUrl.endsWith("ollehRemote.apk")) {

									try {

										appUri = Uri.parse(appUrl);
										CsLog.logDebug(TAG, "Uri = " + appUri.toString());

										String appDownUrl = appUrl;
										CsLog.logDebug(TAG, "appDownUrl = " + appDownUrl);

										try {

											// getApplicationInfo throws NameNotFoundException when
											// the package is not installed, which sends control to
											// the download branch; otherwise the installed app's
											// intro activity is launched directly.
											this.getPackageManager().getApplicationInfo("com.rsupport.rs.activity.kt",
													PackageManager.GET_META_DATA);

											Intent launchIntent = new Intent(Intent.ACTION_MAIN);
											launchIntent.setAction(Intent.ACTION_MAIN);
											launchIntent.addFlags(329252864);
											launchIntent.setComponent(
													new ComponentName("com.rsupport.rs.activity.kt", "com.rsupport.rs.activity.edit.IntroActivity"));
											launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

											this.getApplicationContext().startActivity(launchIntent);

										} catch (PackageManager.NameNotFoundException e) {
											CsLog.logException(TAG, "[ollehRemote.apk] Exception: ", e);

											// The installer intent points at
											// KTCSApplication.downloadedApkPath through this app's
											// FileProvider authority, and
											// FLAG_GRANT_READ_URI_PERMISSION lets the installer
											// read that content URI.
											FileUtil.downloadApk(this, appDownUrl);

											File downLoadedFile = new File(KTCSApplication.downloadedApkPath);
											Intent intent2 = new Intent(Intent.ACTION_VIEW);
											intent2.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", downLoadedFile), "application/vnd.android.package-archive");
											intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

											this.getApplicationContext().startActivity(intent2);
										}

									} catch (Exception e) {
										CsLog.logException(TAG, "[ollehRemote.apk] Exception: ", e);
									}

								}

							} catch (Exception e) {
								CsLog.logDebug(TAG, "=== JSMSG_SETTING_ALERT === : " + e);
							}
						}
					}
				}
				break;

			// 팝업 표시
			case 71:
				
				if(params != null){
					if(params.length != 0){
						this.runOnUiThread(new SetAppPopupRunnable(this,params));
					}
				}
				
				break;

			// 이미지 업로드
			case 76:

				if (params != null) {
					// Code 76 needs at least two params: the first is passed as param and the
					// second as the image name; fewer are ignored.
					if (params.length >= 2) {
						openImageChooser(params[0], params[1]);
					}
				}

				break;
				
			default:
				break;
		}
	}

	@Override
	protected void onPauseWork() {

	}

	@Override
	protected void onResumeWork() {

		super.onResumeWork();

		regInfoRequesting = false;
	}

	@Override
	protected void onDestroyWork() {

		// Base cleanup runs first, then both registrations made in initFromBundle are undone.
		super.onDestroyWork();

		unregisterUsageReceiver();
		getCsApplication().removeWebLoginListener(dataListener);
	}

	@Override
	public void onNetworkError() {
		
		// Pending state is cleared with the red theme before the blocking dialog, whose callback
		// is SubWebviewFinishCallback.
		cancelPending(ThemeColor.RED);
		showBlockingDialog(new SubWebviewFinishCallback(this));
		
	}

	public void onLoadingStarted() {

		// The progress bar appears only for loads after the first; during the first load the
		// overlay stands in for it.
		if (!pageLoading) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageFinished(String url) {

		if (pageLoading) {
			pageLoading = false;
			hideLoading();
		}

		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(String url) {

		// Only while the first load is pending is the overlay shown, with the progress bar kept
		// hidden under it; onPageLoading does the same for its own callback.
		if (pageLoading) {
			showLoading();
			progressBar.setVisibility(View.GONE);
		}
	}

	public void onPageLoading(String url) {

		if (pageLoading) {
			showLoading();
			progressBar.setVisibility(View.GONE);
		}
	}

	public void onPageError(String url) {

	}

	@Override
	public void onUrlRedirect(String url) {

	}

	@Override
	public void createNewWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

		NewWindow newWebView = null;
		
		try {
			
			// Each child window is added on top in the container and pushed onto webViews;
			// setNewWebview receives resultMsg so the new WebView can be handed back to the
			// opener.
			newWebView = new NewWindow(this);
			newWindowContainer.addView(newWebView);
			newWindowContainer.setVisibility(View.VISIBLE);
			newWebView.setNewWebview(resultMsg);
			
			/* 새창을 담을수 있도록 List에 저장 */
			webViews.add(newWebView);
			
		} catch (Exception e) {
			CsLog.logException(TAG, "[createNewWindow] Exception: ", e);
		}
	}

	// 카메라 촬영 또는 이미지 선택 화면 호출
	public void openImageChooser(String param, String imgName) {
		
		try {
			
			pendingImageName = imgName;

			// Reserves a file under Pictures/ShowMe named IMG_ plus the current millisecond count
			// as the camera output, then offers the camera as an extra initial intent beside an
			// image picker; the result arrives in onActivityResult as request 2889.
			File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ShowMe");
			
			if (!imageStorageDir.exists()) {
				imageStorageDir.mkdirs();
			}

			File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
			cameraImageUri = Uri.fromFile(file);

			final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");

			Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { captureIntent });

			startActivityForResult(chooserIntent, 2889);
			
		} catch (Exception e) {
			CsLog.logException(TAG, "[openFileChoose] Exception: ", e);
		}
	}

	public void uploadFile(File uploadFile, String mineType) {

		// The file and MIME type are passed unchanged to Base64UploadTask, which is started at
		// once with execute.
		Base64UploadTask task = new Base64UploadTask(this, uploadFile, mineType);
		task.execute();
	}

	public void goWebViewActivity(String url, String message, boolean showPopup, boolean external) {

		CsLog.logError(TAG, "goWebViewActivity() " + url + " , " + message + " , " + showPopup + " , " + external);

		if (!TextUtils.isEmpty(url)) {

			String targetUrl = Uri.parse(url).toString();

			if (!targetUrl.contains("http") && !targetUrl.contains("://")) {
				targetUrl = "http://" + targetUrl;
			}

			// With showPopup the user confirms first, seeing popup_charge_msg when no message is
			// given, and the chosen callback opens externally or loads here; without it, external
			// URLs go to ACTION_VIEW from the application context and the rest load in this web
			// view.
			if (showPopup) {

				String popupMessage;

				if (TextUtils.isEmpty(message)) {
					popupMessage = getString(R.string.popup_charge_msg);
				} else {
					popupMessage = message;
				}

				if (external) {
					showConfirmPopup(getString(R.string.common_popup_title), popupMessage,
							getString(R.string.common_decision_popup_left_button),
							getString(R.string.common_decision_popup_right_button),
							new OpenExternalUrlCallback(this, targetUrl));
				} else {
					showConfirmPopup(getString(R.string.common_popup_title), popupMessage,
							getString(R.string.common_decision_popup_left_button),
							getString(R.string.common_decision_popup_right_button),
							new LoadUrlCallback(this, targetUrl));
				}

			} else if (external) {
				this.getApplicationContext().startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} else {
				loadUrl(targetUrl);
			}
		}
	}

	@Override
	public void onBackRequested(boolean animate) {

		// The transition is overridden after finish so the slide-out runs only when animate is
		// true; the cancelled result of request 153 passes false.
		finish();

		if (animate) {
			overridePendingTransition(0, R.anim.slide_right_out);
		}
	}

	@Override
	public void openFileChooser(ValueCallback<Uri[]> valueCallback) {

		CsLog.logDebug(TAG, "openFileChooserLollipopEx() : " + fileUploadCallbackLollipop);

		// A callback still waiting from an earlier chooser is answered with null first so that
		// request ends, then replaced by the new one.
		if (fileUploadCallbackLollipop != null) {
			fileUploadCallbackLollipop.onReceiveValue(null);
			fileUploadCallbackLollipop = null;
		}

		fileUploadCallbackLollipop = valueCallback;

		Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
		galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
		galleryIntent.setType("image/*");

		Intent chooserIntent = Intent.createChooser(galleryIntent, "File Chooser");
		startActivityForResult(chooserIntent, 2890);
	}

	// 가장 마지막에 열린 새창을 닫고, 모든 새창이 닫혔으면 true를 반환
	@Override
	public boolean closeNewWindow() {
		// Closes the newest window, detaches it and drops it from the list; returns true only when
		// that removal emptied the stack and hid the container, and false with no change when
		// there were no windows.
		boolean lastClose = false;
		if (hasNewWindows()) {
			int newWindowIndex = webViews.size()-1;
			if(newWindowIndex < 0){
				newWindowIndex = 0;
			}
			NewWindow webView = webViews.get(newWindowIndex);
			webView.close();
			newWindowContainer.removeView(webView);
			webViews.remove(newWindowIndex);
			if (!hasNewWindows()) {
				newWindowContainer.setVisibility(View.GONE);
				lastClose = true;
			}
		}
		return lastClose;
	}

	/**
	 * Has New Windows
	 */
	public boolean hasNewWindows() {
        if (webViews.size() == 0) {
            return false;
        }
        return true;
    }
	
	/**
	 * Back key handling
	 */
	public boolean handleBackKey() {

		// Back first moves through the top child window's history, then closes that window when it
		// has none; returns true whenever a child window existed, so onBackPressed leaves the
		// activity only when none remain.
		boolean handled = false;
		if (hasNewWindows()) {
			int newWindowIndex = webViews.size()-1;
			if(newWindowIndex < 0){
				newWindowIndex = 0;
			}
			NewWindow newWebView = webViews.get(newWindowIndex);
			if (newWebView.canGoBack()) {
				newWebView.goBack();
			} else {
				closeNewWindow();
			}
			handled = true;
		}

		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 2888) {

			Uri result = null;

			// fileUploadCallback gets exactly one reply and is then cleared; a cancelled result
			// sends null.
			if (fileUploadCallback != null) {

				try {

					if (resultCode == RESULT_OK) {
						if (data == null) {
							result = cameraImageUri;
						} else {
							result = data.getData();
						}
					}

				} catch (Exception e) {
					CsLog.logException(TAG, "[onActivityResult] Exception: ", e);
					result = null;
				}

				fileUploadCallback.onReceiveValue(result);
				fileUploadCallback = null;
			}

		} else if (requestCode == 2889) {

			Uri result = null;
			try {

				// No data intent means the camera wrote to cameraImageUri; otherwise the picked
				// content URI is used, and a cancelled result leaves null so nothing is uploaded.
				if (resultCode == RESULT_OK) {
					if (data == null) {
						result = cameraImageUri;
					} else {
						result = data.getData();
					}
				}

				if (result != null && !TextUtils.isEmpty(result.toString())) {

					// The URI is turned into a file and MIME type by ImageUploadHelper before
					// upload; any failure is logged and the upload skipped.
					ImageUploadHelper imageUploadHelper = ImageUploadHelper.getInstance(this);
					File uploadFile = imageUploadHelper.uriToFile(result);
					String mineType = imageUploadHelper.getMimeType(result);
					uploadFile(uploadFile, mineType);
				}

			} catch (Exception e) {
				CsLog.logException(TAG, "[onActivityResult] Exception: ", e);
			}
		} else if (requestCode == 2890) {

			if (fileUploadCallbackLollipop == null) {
				return;
			}
			Uri[] uris = null;

			// parseResult exists only from Lollipop on; on older versions the callback is cleared
			// without a reply.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				uris = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
				fileUploadCallbackLollipop.onReceiveValue(uris);
				
			}

			fileUploadCallbackLollipop = null;

		} 
		else if (requestCode == 153) {

			switch (resultCode) {
			// 취소된 경우 화면을 닫는다
			case RESULT_CANCELED:
				onBackRequested(false);
				break;

			default:
				break;
			}
		}
	}

    @Override
    public void onBackPressed() {
    	if (!handleBackKey()) {
    		super.onBackPressed();
		}
    }

    @Override
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The new intent's extras are not read; the url kept from the original launch is reloaded.
		if (!TextUtils.isEmpty(url)) {
			loadUrl(url);
		}
	}
}

package com.jalrolix.cs.gcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.base.BaseActivity;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

public class PushPopupActivity extends BaseActivity implements
		View.OnClickListener {

	String TAG = "PushPopupActivity";
	/**
	 * The empty defaults are overwritten in initViews and onNewIntent by getStringExtra, which
	 * returns null for a missing extra, so after those reads any of these may be null.
	 */
	private String title = "";
	private String message = "";
	private String link = "";
	/**
	 * Holds pWindows unchanged; PushScheme later treats the value "1" as an outside link.
	 */
	private String windows = "";
	private String type = "";
	private String packageName = "";
	/**
	 * Labels from the optional extras b1 and b2. initViews replaces an empty label with a default,
	 * and onClick sends the label in the tracking event.
	 */
	private String okText;
	private String cancelText;

	private TextView titleView;
	private TextView messageView;
	private WebView webView;
	private Button okButton;
	private Button cancelButton;

	@Override
	protected void onBeforeCreate() {
		// Removes the title bar and sets flags that show the popup over the lock screen, turn the
		// screen on and dismiss a non-secure keyguard. requestWindowFeature only has an effect
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

	}

	/**
	 * Calls setContentView, so it must run after the window features are requested. It then copies
	 * every push extra into the fields and binds the views, which onResumeWork and onClick rely
	 * on.
	 */
	private void initViews() {
		setContentView(R.layout.activity_push_popup);

		// pLink and pWindows are the same names PushScheme reads back from the URI that onClick
		// builds.
		title = getIntent().getStringExtra("pTitle");
		message = getIntent().getStringExtra("pMsg");
		link = getIntent().getStringExtra("pLink");
		windows = getIntent().getStringExtra("pWindows");
		type = getIntent().getStringExtra("pType");
		packageName = getIntent().getStringExtra("pPackage");
		okText = getIntent().getStringExtra("b1");
		cancelText = getIntent().getStringExtra("b2");

		titleView = (TextView) findViewById(R.id.tv_title);
		messageView = (TextView) findViewById(R.id.tv_msg);
		webView = (WebView) findViewById(R.id.webview);

		cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);
		// A null or empty label falls back to a built-in default, so neither button shows blank
		// text.
		if(TextUtils.isEmpty(cancelText)){
			cancelText = "취소";
		}
		cancelButton.setText(cancelText);

		okButton = (Button) findViewById(R.id.btnOk);
		okButton.setOnClickListener(this);
		if(TextUtils.isEmpty(okText)){
			okText = "확인";
		}
		okButton.setText(okText);

		initWebView();

	}
	
	/**
	 * Prepares the WebView used by type "2" pushes that carry a URL. It clears earlier history and
	 * cache, makes the view focusable so inputs in the page can take focus, and enables
	 * JavaScript, DOM storage and zoom.
	 */
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		webView.clearHistory();
		webView.clearCache(true);
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.getSettings().setNeedInitialFocus(true);
		webView.requestFocus(View.FOCUS_DOWN);
		// setMixedContentMode exists only from Lollipop on, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// A wide viewport with the smallest initial scale makes the page open zoomed out to its
		// full width; the user can still zoom in.
		webView.getSettings().setUseWideViewPort(true);
		webView.setInitialScale(1);
		webView.getSettings().setDomStorageEnabled(true);

		// Together with clearCache(true) above, every load is fetched from the network instead of
		// a cached copy.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.setVerticalScrollbarOverlay(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setVerticalScrollBarEnabled(true);

		// The touch listener lets page inputs take focus. The client keeps link navigation inside
		// this view and asks the user before going on after an SSL error.
		webView.setOnTouchListener(new PushTouchListener(this));
		webView.setWebViewClient(new PushWebViewClient(this));
		
	}

	@Override
	protected void initFromBundle(Bundle savedInstanceState) {
		super.initFromBundle(savedInstanceState);

		// Repeats the window setup from onBeforeCreate right before initViews calls
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		// The only place the views are bound, so this hook must have run before onResumeWork or
		// onClick use them.
		initViews();

	}

	@Override
	protected void checkLaunchCondition() {

	}

	@Override
	protected void handleLaunchIntent(Intent intent) {

	}

	@Override
	protected void onPauseWork() {

	}

	@Override
	protected void onResumeWork() {

		// Both content views are hidden first and at most one is shown below, so content from an
		// earlier push never stays visible. A type other than "1", "2" or "3" shows only the
		// title.
		messageView.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);

		titleView.setText(title);
		if ("1".equals(type)) {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		} else if ("2".equals(type)) {
			if (message.indexOf("http:") > -1 || message.indexOf("https:") > -1) {
				webView.loadUrl(message);
				webView.setVisibility(View.VISIBLE);
			} else {
				messageView.setText(message);
				messageView.setVisibility(View.VISIBLE);
			}
		} else if ("3".equals(type)) {
			// Type "3" shows text, and its OK button opens the package named by pPackage.
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroyWork() {

	}

	@Override
	public void onClick(View v) {

		if (v.equals(okButton)) {
			if ("1".equals(type) || "2".equals(type)) {
				if (!"".equals(link)) {
					Intent intentList = new Intent(Intent.ACTION_VIEW);
					intentList.addCategory(Intent.CATEGORY_DEFAULT);
					intentList.addCategory(Intent.CATEGORY_BROWSABLE);
					// PushScheme reads only pLink and pWindows from this query; pTitle and pMsg
					// are carried along in the same URI.
					intentList.setData(Uri
							.parse("PushMessage://com.jalrolix.cs.gcm?pTitle="
									+ title + "&pMsg=" + message + "&pLink="
									+ link + "&pWindows=" + windows));
					// FLAG_UPDATE_CURRENT refreshes an existing PendingIntent that matches this
					// Intent, and FLAG_IMMUTABLE keeps whoever sends it from changing the Intent.
					PendingIntent sender = PendingIntent.getActivity(this, 0,
							intentList, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					try {
						sender.send();
					} catch (PendingIntent.CanceledException e) {
						CsLog.logException(TAG, "[onClick] Exception: ", e);
					}
				}

				// 팝업창을 닫아줍니다.
				finish();
			} else if ("3".equals(type)) {
				// Type "3" launches the installed app named by pPackage. Otherwise it sends the
				// same deep link as types "1" and "2", without checking whether link is empty.
				if (PackageUtil.isPackageInstalled(this, packageName)) {
					Intent pkgintent = getPackageManager()
							.getLaunchIntentForPackage(packageName);
					// setFlags replaces all flags on the returned launch intent with NEW_TASK, so
					// the app opens in its own task.
					pkgintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(pkgintent);

				} else {

					Intent intentList = new Intent(Intent.ACTION_VIEW);
					intentList.addCategory(Intent.CATEGORY_DEFAULT);
					intentList.addCategory(Intent.CATEGORY_BROWSABLE);
					intentList.setData(Uri
							.parse("PushMessage://com.jalrolix.cs.gcm?pTitle="
									+ title + "&pMsg=" + message + "&pLink="
									+ link + "&pWindows=" + windows));
					PendingIntent sender = PendingIntent.getActivity(this, 0,
							intentList, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					try {
						sender.send();
					} catch (Exception e) {
						CsLog.logException(TAG, "Exception: ", e);
					}

				}
				finish();
			}
			// Runs on every OK click. For types "1" to "3", finish() has already been called, but
			// it only schedules the close, so tracking still happens. For any other type, OK only
			// tracks and the popup stays open.
			TrackingHelper.trackClickEvent("^APP^SampleApp5.0^Push",
					"^"+title+"^"+okText, PackageUtil.getVersionName(this));

		} else if (v.equals(cancelButton)) {
			// Cancel reports its own label, then closes without any navigation.
			TrackingHelper.trackClickEvent("^APP^SampleApp5.0^Push",
					"^"+title+"^"+cancelText, PackageUtil.getVersionName(this));
			finish();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Only the push fields are replaced. okText, cancelText and the button labels keep the
		// first push's values, and the shown content changes the next time onResumeWork runs.
		title = intent.getStringExtra("pTitle");
		message = intent.getStringExtra("pMsg");
		link = intent.getStringExtra("pLink");
		windows = intent.getStringExtra("pWindows");
		type = intent.getStringExtra("pType");
		packageName = intent.getStringExtra("pPackage");

	}
}

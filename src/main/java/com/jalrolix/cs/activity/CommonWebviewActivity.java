/*
 * Shows one web page in a WebView under an action bar, with the page chosen from an integer type
 * in the launch intent. handleLaunchIntent must run before initFromBundle, because it sets the
 * title and URL that initViews and loadUrl use. WebView callbacks start and stop the loading
 * indicator, and a network error shows a blocking dialog. Redirects to the portal's own host
 * family are opened in SubWebviewActivity. Web pages can change the title through dispatch code
 * 64.
 */
package com.jalrolix.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.ServerUrls;
import com.jalrolix.cs.base.BaseActivity2;
import com.jalrolix.cs.base.WebBaseException;
import com.jalrolix.cs.base.WebParamException;
import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.common.ActionBarRightButtonType;
import com.jalrolix.cs.common.BackButtonType;
import com.jalrolix.cs.common.CommonActionBarView;
import com.jalrolix.cs.common.CommonAnimationFullScreen;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

public class CommonWebviewActivity extends BaseActivity2 {
    private String url,title;
    /**
     * Replaced by the intent value; a missing extra becomes -1.
     */
    int type = 0;
    private CommonActionBarView actionBar;

    /**
     * Carries only the type, so a caller wanting the default branch must add the title and URL
     * extras itself.
     */
    public static Intent createIntent(Context context, int type) {
        final Intent intent = new Intent(context, CommonWebviewActivity.class);
        intent.putExtra("GET_INTENT_TYPE", type);
        return intent;
    }

    private void initViews() {
        setContentView(R.layout.activity_common_webview);

        actionBar = (CommonActionBarView) findViewById(R.id.action_bar_view);
        actionBar.setActionBar(title, BackButtonType.BACK, ActionBarRightButtonType.MENU);
        actionBar.setOnActionbarViewClickListener(this.actionBarListener);

        CommonAnimationFullScreen commonAnimView = (CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame);
        setAnimationView(commonAnimView);
        configureWebView((WebView) findViewById(R.id.common_webview));

    }

    protected void checkLaunchCondition() throws WebBaseException {
        super.checkLaunchCondition();
    }

    @Override
    protected void handleLaunchIntent(Intent intent) throws WebParamException {
        if (intent != null) {
            type = intent.getIntExtra("GET_INTENT_TYPE", -1);

            switch (type) {
                case 0:
                    this.title = getString(R.string.setting_faq);
                    this.url = "http://app.m.csportal.example/webapp/app_v4s/app_faq.html";
                    break;
                case 1:
                    this.title = getString(R.string.setting_license);
                    this.url = ServerUrls.appLicenceUrl;
                    break;
                case 2:
                    this.title = getString(R.string.keyword_search_title);
                    this.url = ServerUrls.keywordUrl;
                    break;
                // Any type other than 0–2 takes the title and URL from the intent extras.
                default:
                    this.title = intent.getStringExtra("GET_INTENT_TITLE");
                    this.url = intent.getStringExtra("GET_INTENT_URL");
                    break;
            }

            // An empty or missing URL aborts the launch through WebParamException.
            if (TextUtils.isEmpty(url)) {
                throw new WebParamException("URL is missing");
            }
        }

    }

    @Override
    protected void initFromBundle(Bundle bundle) {
        super.initFromBundle(bundle);
        // Analytics are sent only for the three built-in pages.
        switch (type) {
            case 0:
                TrackingHelper.trackCategoryEvents("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc790\uc8fc\ucc3e\ub294\uba54\ub274",
                        PackageUtil.getVersionName(this));
                break;
            case 1:
                TrackingHelper.trackCategoryEvents("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815^\uace0\uac1d\uc9c0\uc6d0^\uc624\ud508\uc18c\uc2a4\ub77c\uc774\uc13c\uc2a4",
                        PackageUtil.getVersionName(this));
                break;
            case 2:
                TrackingHelper.trackCategoryEvents("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\uac80\uc0c9", PackageUtil.getVersionName(this));
                break;
        }
        initViews();
        loadUrl(url);
    }

    protected void onResumeWork() {
        super.onResumeWork();
    }

    protected void onPauseWork() {
    }

    protected void onDestroyWork() {
        super.onDestroyWork();
    }

    @Override
    public void updateProgress(int progress) { }

    @Override
    public void onPageStarted(String url) {
        // The indicator raised here is lowered in onPageFinished or onNetworkError.
        setLoadingFlag(ThemeColor.RED, true);
    }

    @Override
    public void onPageFinished(String url) {
        cancelPending(ThemeColor.RED);
    }

    public void onLoadResource(String url) { }

    /**
     * Always returns false for this screen.
     */
    public boolean isBackPressedEnabled() {
        return false;
    }

    private ActionBarListener actionBarListener = new WebviewNavListener(this);

    @Override
    public void onNetworkError() {
        cancelPending(ThemeColor.RED);
        // The loading indicator is cleared first so it does not stay on screen behind the dialog.
        showBlockingDialog(new WebviewFinishListener(this));
    }

    @Override
    public void onUrlRedirect(String url) {
        // Matches only an exact host or a subdomain (host ending in "." plus the domain), so a
        // host that merely shares the same trailing letters is not taken.
        String host = Uri.parse(url).getHost();
        if (url.startsWith("http") && URLUtil.isValidUrl(url) && host != null
                && (host.equals("csportal.example") || host.endsWith(".csportal.example"))) {
            // The current load is stopped before the page opens in SubWebviewActivity; URLs that
            // don't match are left to load here.
            if (webView != null)
                webView.stopLoading();

            startActivity(SubWebviewActivity.createIntentHiddenSearch(this, url, true));
        }
    }

    @Override
    public void createNewWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

    }

    @Override
    public void dispatch(int functionCode, String[] params) {
        super.dispatch(functionCode, params);
        switch (functionCode) {
            // Code 64 sets the action bar title from the first parameter; a null or empty array is
            // ignored.
            case 64:
                if(actionBar != null && params!= null && params.length > 0)
                    this.actionBar.setTitle(params[0]);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackRequested(boolean byUser) {
        finish();
    }

    public void onReceivedError() {

    }

    public void onReceivedTitle(String title) {

    }
}

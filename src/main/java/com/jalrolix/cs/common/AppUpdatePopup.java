/*
 * Shows an app update dialog with current and newest version text, release notes in a WebView, and
 * store buttons, then reports the user's choice through AppUpdateListener. The constructor only
 * stores data; onCreate binds the views and then runs configureWebView and populate, in that
 * order. populate picks the visible button layout with showLayoutFor, loads the notes according to
 * contentType, and attaches one click listener object per button. Each listener reads the
 * package-visible listener and context fields, notifies the listener and dismisses this dialog.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.cs.R;

public class AppUpdatePopup extends BaseDialog {
  
  /**
   * Decides which button layout showLayoutFor makes visible; the constructor replaces this default
   * with its argument.
   */
  UpdateType updateType = UpdateType.ONESTORE_GOOGLE_UPDATE;
  
  Context context = null;
  
  protected String currentVersion = null;         // 현재 버전
  protected String newestVersion = null;          // 최신 버전
  protected String content = null;                // 업데이트 내용
  protected String url = null;                    // 웹뷰 컨텐츠일 경우의 URL
  protected String contentType = null;            // 컨텐츠 유형 ('1':PlainText , '2':URL문서 '3':HTML Text)
  
  protected TextView currentVersionView = null;   // 현재 버전
  protected TextView newestVersionView = null;    // 최신 버전
  /**
   * Extra notice view, shown only for ONESTORE_UPDATE_ONLY.
   */
  protected View onemarketNotice;
  
  protected WebView webView = null;               // 업데이트 내용
  
  // 선택 레이아웃
  protected LinearLayout twoButtonLayout = null;      // 선택 레이아웃 (구글플레이, 원스토어 선택)
  protected LinearLayout googlePlayButton = null;         // 구글플레이 버튼
  protected LinearLayout oneStoreButton = null;           // 원스토어 버튼
  
  // 단독 업데이트 레이아웃
  protected LinearLayout googlePlayOnlyLayout = null;
  protected LinearLayout oneStoreOnlyLayout = null;
  
  protected ImageView closeButton = null;         // 닫기 버튼
  
  /**
   * Read directly by the click listener classes; when null they skip tracking and notification but
   * still dismiss the dialog.
   */
  protected AppUpdateListener listener = null;    // 리스너
  
  public AppUpdatePopup(Context context, UpdateType updateType, String currentVersion, String newestVersion,
      String content, String url, String contentType, AppUpdateListener listener) {
    super(context);
    this.context = context;
    this.updateType = updateType;
    // Stores the formatted display string, with the raw version substituted into the resource
    // text, rather than the version itself.
    this.currentVersion = this.context.getResources().getString(R.string.popup_appupdate_current_version, currentVersion);
    this.newestVersion = this.context.getResources().getString(R.string.popup_appupdate_newest_version, newestVersion);
    this.content = content;
    this.url = url;
    this.contentType = contentType;
    this.listener = listener;
  }

  /**
   * Requires the views bound in onCreate; calling it earlier would dereference null fields.
   */
  private void populate() {
    // 업데이트 종류에 맞춰서 레이아웃 변경
    showLayoutFor(updateType);
    
    // 버전 정보
    currentVersionView.setText(this.currentVersion);   // 현재 버전 (local application version)
    newestVersionView.setText(this.newestVersion);   // 최신 버전 (latest application version)

    // 웹뷰 설정
    if ("2".equalsIgnoreCase(contentType)) {
      // url contents
      if (TextUtils.isEmpty(url) == false && URLUtil.isValidUrl(url)) {
        // Reached only for contentType "2" with a non-empty URL that URLUtil.isValidUrl accepts; a
        // null contentType, or any value other than "1", "2" or "3", loads nothing.
        webView.loadUrl(url);
      }
    } else if ("1".equalsIgnoreCase(contentType) || "3".equalsIgnoreCase(contentType)) {
      // PlainText or HTML contents
      if (TextUtils.isEmpty(content) == false) {
        // Plain text is HTML-escaped first, so for example "a<b" becomes "a&lt;b" and shows
        // literally instead of being parsed as markup.
        boolean plainText = "1".equalsIgnoreCase(contentType);
        if (plainText) {
          content = TextUtils.htmlEncode(content);
        }
        // Plain text is always wrapped; HTML text is wrapped only if it lacks the lowercase
        // substring "html", so "<b>new</b>" gets the page shell while "<html>...</html>" loads as
        // given. The shell declares UTF-8 and a fixed, non-zoomable device-width viewport.
        if (plainText || content.contains("html") == false) {
          content = "<html><head><meta charset='utf-8'>"
              + "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>"
              + "</head><body>" + content + "</body></html>";
        }
        // The MIME type carries the charset, so non-ASCII text in the notes decodes as UTF-8.
        webView.loadData(content, "text/html; charset=UTF-8", "UTF-8");
      }
    }

    // Listeners are set on both the two-button and single-button layouts regardless of updateType;
    // layouts hidden with GONE receive no clicks, so only the visible buttons respond.
    googlePlayButton.setOnClickListener(new GooglePlayUpdateListener(this));    // 구글 플레이 버튼 클릭 리스너
    googlePlayOnlyLayout.setOnClickListener(new GooglePlayUpdateOnlyListener(this));    // 구글 플레이 전용
    oneStoreButton.setOnClickListener(new OneStoreUpdateListener(this));        // 원스토어 버튼 클릭 리스너
    oneStoreOnlyLayout.setOnClickListener(new OneStoreUpdateOnlyListener(this));        // 원스토어 버튼 클릭 리스너
    
    closeButton.setOnClickListener(new CloseListener(this));      // 닫기 버튼 클릭 리스너
  }

  /**
   * Returns without change when the view is missing.
   */
  private void configureWebView(WebView webView) {
    if (webView == null) {
      return;
    }

    // Installs AppUpdateWebViewClient, which keeps link navigation in this view, blanks the page
    // on load errors and asks the user about SSL errors.
    webView.setWebViewClient(new AppUpdateWebViewClient(this));

    // History and disk cache are cleared, so nothing from an earlier load is shown or can be
    // navigated back to.
    webView.clearHistory();
    webView.clearCache(true);
    webView.setFocusable(true);
    webView.setFocusableInTouchMode(true);
    webView.getSettings().setNeedInitialFocus(true);
    webView.requestFocus(View.FOCUS_DOWN);

    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setBuiltInZoomControls(true);

    /**
     * Sets whether the WebView should enable support for the "viewport" HTML meta tag or should
     * use a wide viewport. When the value of the setting is false, the layout width is always set
     * to the width of the WebView control in device-independent (CSS) pixels.
     * When the value is true and the page contains the viewport meta tag, the value of the width
     * specified in the tag is used. If the page does not contain the tag or does not provide a
     * width, then a wide viewport will be used.
     */
    webView.getSettings().setUseWideViewPort(true);
    // setInitialScale takes a percentage; 1 asks for the smallest scale, so a wide page opens
    // zoomed out, while the wrapped HTML's viewport tag fixes its own scale.
    webView.setInitialScale(1);

    webView.getSettings().setDomStorageEnabled(true);
    // LOAD_NO_CACHE fetches from the network on each load, so an updated notes page is shown
    // fresh.
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.getSettings().setAllowFileAccess(true);
    webView.getSettings().setAppCacheEnabled(true);
    webView.getSettings().setLoadsImagesAutomatically(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.setVerticalScrollbarOverlay(true);
    webView.setHorizontalScrollBarEnabled(true);
    webView.setVerticalScrollBarEnabled(true);
    webView.getSettings().setDefaultTextEncodingName("UTF-8");
  }
  
  /**
   * 업데이트 종류에 따라서 레이아웃을 변경한다.
   */
  public void showLayoutFor(UpdateType updateType) {
    // updateType must be non-null, because switching on null throws NullPointerException, and the
    // views must already be bound by onCreate. A constant not listed here falls to default and
    // leaves the layout file's visibilities unchanged.
    switch (updateType) {
    case ONESTORE_GOOGLE_UPDATE:
      twoButtonLayout.setVisibility(View.VISIBLE);
      googlePlayOnlyLayout.setVisibility(View.GONE);
      oneStoreOnlyLayout.setVisibility(View.GONE);
      onemarketNotice.setVisibility(View.GONE);
      break;
    case GOOGLEPLAY_UPDATE_ONLY:
      twoButtonLayout.setVisibility(View.GONE);
      googlePlayOnlyLayout.setVisibility(View.VISIBLE);
      oneStoreOnlyLayout.setVisibility(View.GONE);
      onemarketNotice.setVisibility(View.GONE);
      break;
    case ONESTORE_UPDATE_ONLY:
      twoButtonLayout.setVisibility(View.GONE);
      googlePlayOnlyLayout.setVisibility(View.GONE);
      oneStoreOnlyLayout.setVisibility(View.VISIBLE);
      onemarketNotice.setVisibility(View.VISIBLE);
      break;
    default:
      break;
    }
  }

  /**
   * Delegates only; unlike CloseListener, it neither calls listener.onCloseClick nor records a
   * tracking event.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before the findViewById calls below, which find nothing until the content view is
    // set.
    setContentView(R.layout.view_appupdate_popup);

    currentVersionView = (TextView) findViewById(R.id.view_appupdate_popup_tv_current_version);
    newestVersionView = (TextView) findViewById(R.id.view_appupdate_popup_tv_newest_version);

    twoButtonLayout = (LinearLayout) findViewById(R.id.view_appupdate_popup_2btn_ll_parentLayout);
    googlePlayButton = (LinearLayout) findViewById(R.id.view_appupdate_popup_2btn_ll_googlePlay);
    oneStoreButton = (LinearLayout) findViewById(R.id.view_appupdate_popup_2btn_ll_oneMarket);
    
    googlePlayOnlyLayout = (LinearLayout) findViewById(R.id.view_appupdate_popup_1btn_ll_googleplay_only_layout);
    oneStoreOnlyLayout = (LinearLayout) findViewById(R.id.view_appupdate_popup_1btn_ll_onemarket_only_layout);
    onemarketNotice = findViewById(R.id.view_appupdate_popup_rl_onemarket_only_notice);

    closeButton = (ImageView) findViewById(R.id.view_appupdate_popup_iv_close);
    // After this lookup, configureWebView runs before populate, so the client and settings apply
    // to the very first load.
    webView = (WebView) findViewById(R.id.view_appupdate_content_webview);

    // WebView 설정
    configureWebView(webView);

    // set views & etc..
    populate();
  }

}

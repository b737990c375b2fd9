/*
 * Shows a notice dialog with a confirm button and a don't-show-again checkbox, whose body is
 * styled text, a web page or an HTML snippet chosen by type. The constructor only stores values.
 * onCreate finds the views, and setupViews fills them and attaches SystemNoticeConfirmListener and
 * SystemNoticeDontShowListener, which read callback, titleView and dontShowCheck directly. A
 * confirm click reports onConfirm and then, through the dismiss override, onClose.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.cs.R;

public class SystemNoticePopup extends BaseDialog {
	
	Context context							= null;
	
	/**
	 * Type 1 renders content as styled text, 2 loads url, and any other value renders content as
	 * HTML in the WebView.
	 */
	protected int type								= 1;
	protected String title								= null;
	protected String content							= null;
	protected String url								= null;
	
	protected LinearLayout textLayout					= null;
	protected LinearLayout webLayout					= null;
	protected WebView webView						= null;
	protected TextView titleView					= null;
	protected TextView contentView					= null;
	
	protected Button confirmButton					= null;	
	protected CheckBox dontShowCheck				= null;
	protected TextView dontShowText					= null;
	
	protected SystemNoticeCallback callback			= null;

	public SystemNoticePopup(Context context, int type, String title, String content, String url, SystemNoticeCallback callback) {
		super(context);
		
		this.context = context;
		this.type = type;
		this.title = title;
		this.content = content;
		this.url = url;
		this.callback = callback;
	}

	private void setupViews() {
		this.titleView.setText(this.title);
		
		if (this.type == 1) {
			this.textLayout.setVisibility(View.VISIBLE);
			this.webLayout.setVisibility(View.GONE);
			
			// Html.fromHtml applies simple tags as styling inside the TextView instead of showing
			// them as literal text.
			this.contentView.setText(Html.fromHtml(this.content));
		}
		else if (this.type == 2) {
			this.textLayout.setVisibility(View.GONE);
			this.webLayout.setVisibility(View.VISIBLE);
			
			// An empty or invalid url leaves the WebView blank rather than loading anything.
			if (! TextUtils.isEmpty(this.url) && URLUtil.isValidUrl(this.url)) {
				this.webView.loadUrl(this.url);
			}
		}
		else {
			this.textLayout.setVisibility(View.GONE);
			this.webLayout.setVisibility(View.VISIBLE);

			// Wraps fragments in a page with UTF-8 and a fixed, non-zoomable device-width
			// viewport; for example "<p>Hi</p>" gets wrapped. Text that contains "html" anywhere
			// (case-sensitive, so "<HTML>" does not count) is treated as a full page and left
			// unchanged.
			if (! TextUtils.isEmpty(this.content) && !this.content.contains("html")) this.content = "<html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'></head><body>" + this.content + "</body></html>";
			
			this.webView.loadDataWithBaseURL(null, this.content, "text/html", "utf-8", null);
		}
		
		this.confirmButton.setOnClickListener(new SystemNoticeConfirmListener(SystemNoticePopup.this));
		this.dontShowText.setOnClickListener(new SystemNoticeDontShowListener(SystemNoticePopup.this));
	}

  	@Override
	public void dismiss() {
		super.dismiss();

		// With a callback set, every dismissal reports onClose, including the one after a confirm
		// click, so callers get onConfirm followed by onClose.
		if (this.callback != null) this.callback.onClose();
	}
	
  	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Back press also reports onClose directly, after the base back handling.
		if (this.callback != null) this.callback.onClose();
	}
	
  	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    setContentView(R.layout.view_systemchecknotice_popup);
	 
	    this.textLayout = (LinearLayout)findViewById(R.id.view_systemchecknotice_popup_linearLayout_text_data);
	    this.webLayout = (LinearLayout)findViewById(R.id.view_systemchecknotice_popup_linearLayout_wv_data);
	    this.webView = (WebView)findViewById(R.id.view_systemchecknotice_popup_wv_data);
	    this.titleView = (TextView)findViewById(R.id.view_systemchecknotice_popup_tv_title);
	    this.contentView = (TextView)findViewById(R.id.view_systemchecknotice_popup_tv_data);

	    this.confirmButton = (Button)findViewById(R.id.view_systemchecknotice_popup_btn_confirm);
	    this.dontShowCheck = (CheckBox)findViewById(R.id.view_systemchecknotice_popup_cb_dont_visible);
	    this.dontShowText = (TextView)findViewById(R.id.view_systemchecknotice_popup_tv_dont_visible);
	    
	    this.setupViews();
	}
}

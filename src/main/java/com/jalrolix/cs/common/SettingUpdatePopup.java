/*
 * Shows a dialog with a formatted phone number and close and edit buttons, and reports the choice
 * to a SettingUpdateCallback. onCreate inflates the layout and finds the views. bindViews then
 * fills the message and attaches SettingCloseListener and SettingEditListener, which read the
 * callback and context fields directly.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.StringUtil;

public class SettingUpdatePopup extends BaseDialog {
	Context context					= null;
	
	protected TextView messageView	= null;
	protected Button closeButton	= null;
	protected Button editButton		= null;
	
	/**
	 * Holds the number Base64 URL encoded; it is decoded only when displayed.
	 */
	private String number			= null;
	
	protected SettingUpdateCallback callback	= null;
	
	public SettingUpdatePopup(Context context, String number, SettingUpdateCallback callback) {
		super(context);
		
		this.context = context;
		
		this.number = number;
		this.callback = callback;
	}
	
	private void bindViews() {
		// Decodes first, then formats the decoded text as a phone number for display.
		this.messageView.setText(StringUtil.formatPhoneNumber(Base64Util.decodeBase64Url(number)));
		
		this.closeButton.setOnClickListener(new SettingCloseListener(SettingUpdatePopup.this));
		this.editButton.setOnClickListener(new SettingEditListener(SettingUpdatePopup.this));
	}

  	@Override
	public void dismiss() {
		super.dismiss();
	}
	
  	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Back press reports onClose as the close button does, but logs no tracking event.
		if (this.callback != null) this.callback.onClose();
	}
	
  	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    setContentView(R.layout.view_setting_update_popup);
		
		this.closeButton = (Button)findViewById(R.id.button_setting_close);
		this.editButton = (Button)findViewById(R.id.button_setting_edit);
		
		this.messageView = (TextView)findViewById(R.id.setting_widget_number_textview);
	    
	    this.bindViews();
	}
}

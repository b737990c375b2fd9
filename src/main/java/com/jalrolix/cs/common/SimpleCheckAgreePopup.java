/*
 * Shows a consent dialog with a title, an HTML description, a confirm button, a collapsible detail
 * section and a don't-show-again checkbox, and reports to a SimpleCheckCallback. The constructor
 * loads the texts from resources. onCreate finds the views, hides the detail section and calls
 * setupViews to fill the texts and attach the confirm, close, toggle and checkbox-label listeners.
 * With a callback set, every dismiss reports onDismiss with the checkbox state, so a confirm or
 * close click gives onConfirm or onCancel followed by onDismiss.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.cs.R;

public class SimpleCheckAgreePopup extends BaseDialog {
	Context context							= null;
	
	/**
	 * These are CharSequence because description holds Html.fromHtml output, while title holds a
	 * plain resource string.
	 */
	protected CharSequence title						= null;
	protected CharSequence description					= null;
	protected String submitLabel					= null;
	
	protected TextView titleView					= null;
	protected TextView descriptionView				= null;
	protected LinearLayout whatIsLayout					= null;
	protected ImageView whatIsIcon					= null;
	protected LinearLayout contentLayout				= null;
	protected Button confirmButton					= null;
	protected ImageView closeButton					= null;
	protected CheckBox dontShowCheck				= null;
	protected TextView dontShowText					= null;
	protected LinearLayout contentWrap			= null;
	
	protected SimpleCheckCallback callback			= null;
		
	public SimpleCheckAgreePopup(Context context, SimpleCheckCallback callback) {
		super(context);
		
		this.context = context;
		
		this.title = this.context.getString(R.string.popup_simple_check);
		this.description = Html.fromHtml(this.context.getString(R.string.popup_simple_check_agree_description));
		this.submitLabel = this.context.getString(R.string.popup_simple_check_agree_submit);
		
		this.callback = callback;
	}
	
	private void setupViews() {
		if (! TextUtils.isEmpty(this.title)) this.titleView.setText(title);
		if (! TextUtils.isEmpty(this.description)) this.descriptionView.setText(this.description);
		// With an empty submit label the confirm button is hidden, though it still gets its
		// listener below.
		if (! TextUtils.isEmpty(this.submitLabel)) this.confirmButton.setText(this.submitLabel);
		else this.confirmButton.setVisibility(View.GONE);
				
		this.confirmButton.setOnClickListener(new SimpleCheckConfirmListener(SimpleCheckAgreePopup.this));
		this.closeButton.setOnClickListener(new SimpleCheckCloseListener(SimpleCheckAgreePopup.this));
		this.whatIsLayout.setOnClickListener(new SimpleCheckToggleListener(SimpleCheckAgreePopup.this));
		// The label text toggles the checkbox as well as the box itself.
		this.dontShowText.setOnClickListener(new SimpleCheckDontShowListener(SimpleCheckAgreePopup.this));
	}

  	@Override
	public void dismiss() {
		super.dismiss();

		// Runs after every dismissal, including those the confirm and close listeners trigger, so
		// onDismiss follows their onConfirm or onCancel. It relies on dontShowCheck, which is set
		// only in onCreate.
		if (this.callback != null) this.callback.onDismiss(this.dontShowCheck.isChecked());
	}
	
  	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Calls onCancel after the base back handling, so any dismissal that handling performs
		// goes through the dismiss override first.
		if (this.callback != null) this.callback.onCancel();
	}
	
  	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    setContentView(R.layout.view_simplecheckagree_popup);
		
		this.titleView = (TextView)findViewById(R.id.popup_simplecheckagree_tv_title);
		this.descriptionView = (TextView)findViewById(R.id.popup_simplecheckagree_tv_content);
		this.whatIsLayout = (LinearLayout)findViewById(R.id.popup_simplecheckagree_linearLayout_whatIsSimpleCheck);
		this.whatIsIcon = (ImageView)findViewById(R.id.popup_simplecheckagree_iv_whatIsSimpleCheck);
		this.contentLayout = (LinearLayout)findViewById(R.id.popup_simplecheckagree_linearLayout_content);
		this.confirmButton = (Button)findViewById(R.id.buttonConfirm);
		this.closeButton = (ImageView)findViewById(R.id.popupClose);
		this.dontShowCheck = (CheckBox)findViewById(R.id.popup_simplecheckagree_cb_dont_visible);
		this.dontShowText = (TextView)findViewById(R.id.popup_simplecheckagree_tv_dont_visible);
		
		this.contentWrap = (LinearLayout) findViewById(R.id.contentLayout);
		// The detail section starts collapsed, and SimpleCheckToggleListener opens it on tap.
		this.contentLayout.setVisibility(View.GONE);
	    
	    this.setupViews();
	}
}

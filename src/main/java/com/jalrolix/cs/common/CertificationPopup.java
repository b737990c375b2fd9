/*
 * Shows a dialog with a fixed title, an HTML-formatted description and a numeric input of at most
 * six characters, and reports to a CertificationCallback. The constructor reads the strings from
 * resources. onCreate inflates the layout and finds the views, then setupViews fills the text and
 * attaches the request and close listeners. Those listeners read the package-private context,
 * callback and inputField fields directly.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.cs.R;

public class CertificationPopup extends BaseDialog {
	Context context							= null;
	
	protected TextView titleView					= null;
	protected TextView contentView					= null;
	protected Button requestButton					= null;
	protected EditText inputField					= null;
	protected ImageView closeButton					= null;
	protected String title;
	protected CharSequence content;
	
	protected CertificationCallback callback		= null;
	
	public CertificationPopup(Context context, CertificationCallback callback) {
		super(context);
		
		this.context = context;
		this.title = this.context.getString(R.string.popup_simple_check);
		// Html.fromHtml turns the resource markup into styled text, which is why content is a
		// CharSequence rather than a String.
		this.content = Html.fromHtml(this.context.getString(R.string.popup_simple_check_description_1));
		this.callback = callback;
	}
	
	private void setupViews() {
		this.titleView.setText(title);
		this.contentView.setText(content);

		this.requestButton.setOnClickListener(new CertificationRequestListener(CertificationPopup.this));
		this.closeButton.setOnClickListener(new CertificationCloseListener(CertificationPopup.this));
	}
	
  	@Override
	public void dismiss() {
		super.dismiss();
	}
	
  	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Back press reports onClose like the close icon does, but logs no tracking event.
		if (this.callback != null) this.callback.onClose();
	}

  	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    setContentView(R.layout.view_simplecheck_popup);
	 
	    this.titleView = (TextView)findViewById(R.id.view_simplecheck_popup_tv_title);
	    this.contentView = (TextView)findViewById(R.id.view_simplecheck_popup_tv_content_1);
	    this.requestButton = (Button)findViewById(R.id.view_simplecheck_popup_btn_getCertified);
		this.inputField = (EditText)findViewById(R.id.view_simplecheck_popup_et_data);
		// Filters run in array order, the numeric filter first and then the six-character cap.
		this.inputField.setFilters(new InputFilter[] { new NumericInputFilter(), new InputFilter.LengthFilter(6) });
		this.closeButton = (ImageView)findViewById(R.id.view_simplecheck_popup_iv_close);
	    
		this.setupViews();
	}
}

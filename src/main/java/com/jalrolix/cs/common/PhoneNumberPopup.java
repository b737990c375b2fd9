/*
 * Lists phone number entries in a dialog and reports the one the user confirms. onCreate inflates
 * the layout and finds the views. initList then preselects the first entry and installs
 * PhoneNumberAdapter with a PhoneNumberSelectHandler, which overwrites selectedNumber on each
 * pick. PhoneNumberConfirmListener later reads selectedNumber, so the confirmed value is the last
 * pick, or the first entry if nothing was picked.
 */
package com.jalrolix.cs.common;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.listener.PhoneNumberAdapter;
import com.jalrolix.cs.manager.datamanager.network.parser.model.CtnData;

import java.util.ArrayList;

public class PhoneNumberPopup extends BaseDialog {
	private Context context								= null;
	
	protected ArrayList<CtnData> phoneNumbers			= null;
	/**
	 * Stays null when the list is null or empty, so confirming then reports null.
	 */
	protected CtnData selectedNumber					= null;
	protected ListView listView							= null;
	protected Button confirmButton						= null;

	protected PhoneNumberCallback callback				= null;
	
	public PhoneNumberPopup(Context context, ArrayList<CtnData> phoneNumbers, PhoneNumberCallback callback) {
		super(context);
		
		this.context = context;	
		this.phoneNumbers = phoneNumbers;
		this.callback = callback;
	}
	
	private void initList() {
		PhoneNumberSelectHandler selectHandler = new PhoneNumberSelectHandler(this);

		if ((this.phoneNumbers != null) && (this.phoneNumbers.size() > 0)) selectedNumber = this.phoneNumbers.get(0);

		PhoneNumberAdapter adapter = new PhoneNumberAdapter(context, this.phoneNumbers, selectHandler);
		this.listView.setAdapter(adapter);
		
		this.confirmButton.setOnClickListener(new PhoneNumberConfirmListener(PhoneNumberPopup.this));
	}
	
  	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Back press reports null instead of the current selection.
		if (this.callback != null) this.callback.onPhoneNumberSelected(null);
	}
	
  	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    setContentView(R.layout.view_phonenumber_popup);
	    
		this.confirmButton = (Button)findViewById(R.id.view_phonenumber_popup_btn_confirm);
	    this.listView = (ListView)findViewById(R.id.view_phonenumber_popup_lv_phoneNumberList);
	    
	    getLayoutInflater().inflate(R.layout.view_phonenumber_popup_listview_header, null, false);
	    	    
	    // Null removes the divider between list rows.
	    this.listView.setDivider(null);
	    
	    this.initList();
	}
}

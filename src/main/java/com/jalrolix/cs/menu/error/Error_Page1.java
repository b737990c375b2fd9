/*
 * Shows an error screen whose content depends on Showlab's error tag. A tag of 0 leaves the
 * layout's views unbound, 1 shows a fixed network message, and any other value shows Showlab's
 * stored error message. A saved preference decides whether an extra button and spacer appear, and
 * the confirm button goes back.
 */
package com.jalrolix.cs.menu.error;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.Showlab;
import com.jalrolix.cs.common.tabgroup.NavigationActivity;
import com.jalrolix.cs.common.util;

/**
 * Error_Page1
 */

public class Error_Page1 extends NavigationActivity implements View.OnClickListener {

	TextView tvErrBody;
	Button btnMobileCard;
	Button btnErrConf;
	util gsUtil = new util();

	String errCode = "";
	String errMsg = "";

	/**
	 * Static reference set in onCreate. It always points to the most recently created instance.
	 */
	public static Activity act;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.err_page);
	
		act = this;

		int num = ((Showlab)getApplication()).getErrTag();
		// With tag 0 no views are bound and no listeners are set, so the buttons do nothing.
		if ( num != 0 ) {
			
			String strMCDownYN = gsUtil.getPreferences(act, "MCDownYN");
						
			btnMobileCard = (Button) findViewById(R.id.btnMobileCard);
			btnErrConf = (Button) findViewById(R.id.btnErrConf);
			btnErrConf.setOnClickListener(this);
			
			// Only the exact value "Y" shows the button and spacer; any other value hides both.
			if(strMCDownYN.equals("Y"))
			{
				gsUtil.getLinearLayout(act, R.id.llBlank).setVisibility(View.VISIBLE);
				btnMobileCard.setVisibility(View.VISIBLE);
				btnMobileCard.setOnClickListener(this);
			}
			else
			{
				gsUtil.getLinearLayout(act, R.id.llBlank).setVisibility(View.GONE);
				btnMobileCard.setVisibility(View.GONE);
			}
	
		    
			tvErrBody = (TextView) findViewById(R.id.tvErrBody);			
			
			// Tag 1 ignores Showlab's message and uses fixed text. The text asks the user to check
			// the Wi-Fi or 3G connection and says the application will close.
			if ( num == 1 ) {	
				errMsg = "안녕하세요. 모바일 고객센터 입니다. \n\nWi-Fi, " + "3G 네트워크 접속 상태를 확인하신 후 다시 이용해 주세요." 
						+ "\n\n" + "※ 네트워크 접속 상태가 원할하지 않으므로 어플리케이션을 종료시킵니다.";
			} 
			else {
				errMsg = ((Showlab) getApplication()).getErrMsg(); 
			}	
			tvErrBody.setText(errMsg);
		}
	}
	
    public void onClick(View v) 
    {  	
    	if (v.equals(btnMobileCard)){
	
    	} else if ( v.equals(btnErrConf) ) {
	    	// The confirm button only goes back; it does not close the application itself.
	    	onBackPressed();
    	}
    	
    }
    
    @Override
    protected void onResume() {
    	super.onResume();

    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}	

}

/*
 * Shows an error screen whose text depends on an error tag held in the Showlab application object.
 * A tag of 0 skips all setup, leaving the layout without listeners. A tag of 1 shows a fixed
 * network-connection message, and any other tag shows the message stored in the application. The
 * "MCDownYN" and "MCType" preferences decide whether a mobile card button is shown, and their
 * values are copied into the application state. The confirm button and the back key both end the
 * app through Main.setExit().
 */
package com.jalrolix.cs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolix.cs.common.Showlab;
import com.jalrolix.cs.common.util;

public class Error_Page extends Activity implements View.OnClickListener{
	
	/**
	 * Static handle to the most recently created instance, set in onCreate and used by onClick to
	 * start activities.
	 */
	public static Activity act;
	util gsUtil = new util();

	TextView tvErrBody;
	String errCode = "";
	String errMsg = "";
	Button btnMobileCard, btnErrConf;
	

 
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.err_page);
		
		act = this;

		int num = ((Showlab) getApplication()).getErrTag();
		if(num != 0)
		{
			String strMCDownYN  = gsUtil.getPreferences(act, "MCDownYN");
			String strMCType    = gsUtil.getPreferences(act, "MCType");

			btnMobileCard = (Button)findViewById(R.id.btnMobileCard);
			btnErrConf = (Button)findViewById(R.id.btnErrConf);

			btnErrConf.setOnClickListener(this);

			// Only the exact value "yes" enables the mobile card button. Any other value clears
			// the application's MC flag and type, so values from an earlier read are not kept.
			if(strMCDownYN.equals("yes")){
				((Showlab) getApplication()).setMCDown(true);
				((Showlab) getApplication()).setMCType(strMCType);

				gsUtil.getLinearLayout(act, R.id.llBlank).setVisibility(View.VISIBLE);
		 
				btnMobileCard.setVisibility(View.VISIBLE);
				btnMobileCard.setOnClickListener(this);
			}else{
				((Showlab) getApplication()).setMCDown(false);
				((Showlab) getApplication()).setMCType("");

				gsUtil.getLinearLayout(act, R.id.llBlank).setVisibility(View.GONE);
		 
				btnMobileCard.setVisibility(View.GONE);
			}
			
			tvErrBody = (TextView)findViewById(R.id.tvErrBody);
			
			// Tag 1 uses the built-in network message. Any other nonzero tag shows whatever text
			// the application stored with setErrMsg.
			if(num == 1)
				errMsg = "안녕하세요. 모바일 고객센터 입니다. \n\nWi-Fi, 3G/LTE 네트워크 접속 상태를 확인하신 후 다시 이용해 주세요.\n\n※ 네트워크 접속 상태가 원활하지 않으므로 어플리케이션을 종료시킵니다.";
			else
				errMsg = ((Showlab) getApplication()).getErrMsg();
			
			tvErrBody.setText(errMsg);
		}
    }
    
	
    public void onClick(View v)
    { 
		// Views are matched against the stored button references. When the tag was 0, neither
		// button was bound, so no branch runs.
		if(v.equals(btnMobileCard)){
			Intent intent = new Intent(act, MainMobileCard.class);
			act.startActivity(intent);
		}else if(v.equals(btnErrConf)){
			Main.setExit();
		}
    }

	 
	protected void onResume()
	{
		super.onResume();
	}

	    
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}

	 
	/**
	 * Back does not simply close this page. It exits through the same path as the confirm button.
	 */
	public void onBackPressed() 
	{
		Main.setExit();
	}



}

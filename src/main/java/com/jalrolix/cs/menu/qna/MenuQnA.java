/*
 * Shows the Q&A tab by loading a server page in an embedded WebViewKT activity. onCreate first
 * stores the page URL and a web-load-call value of 0 on the application object. It then starts the
 * child activity and swaps its window view into this group's content.
 */
package com.jalrolix.cs.menu.qna;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrolix.cs.common.Showlab;
import com.jalrolix.cs.common.tabgroup.NavigationGroupActivity;
import com.jalrolix.cs.menu.webview.WebViewKT;

public class MenuQnA extends NavigationGroupActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

 		String sUrl = ((Showlab)getApplication()).getUrl()  + "/smartcs/s_KTinfo_map.jsp";

 		((Showlab)getApplication()).setWebLoadCall(0);
 		((Showlab)getApplication()).setWebUrl(sUrl);
 		   		
      	Intent intent = new Intent(this, WebViewKT.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
    	View view = getLocalActivityManager().startActivity("WebViewKT", intent).getDecorView();
        replaceView(view);
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
    }
}

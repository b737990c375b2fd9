/*
 * Hosts the site-map web page inside a tab group. onCreate stores the page URL in Showlab, starts
 * WebViewKT as a local activity, and shows that activity's window as this group's content.
 */
package com.jalrolix.cs.menu.allview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrolix.cs.common.Showlab;
import com.jalrolix.cs.common.tabgroup.NavigationGroupActivity;
import com.jalrolix.cs.menu.webview.WebViewKT;

public class MenuAllView extends NavigationGroupActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// The URL and a load call of 0 are stored in Showlab before the child starts, because the
		// intent itself carries no URL.
		String sUrl = ((Showlab)getApplication()).getUrl() + "/smartcs/s_SiteMap.jsp";
		((Showlab) getApplication()).setWebLoadCall(0);					
		((Showlab) getApplication()).setWebUrl(sUrl);       

		Intent intent = new Intent(MenuAllView.this, WebViewKT.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); 

		View view = this.getLocalActivityManager().startActivity("WebViewKT", intent).getDecorView();
		this.replaceView(view);

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}


}

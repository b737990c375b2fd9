/*
 * Routes the mobile card tab to its first screen. On creation it clears the application's
 * card-detail flag. It then reads the login and card-download flags and starts either MobileCard
 * or Login as a child of this group's local activity manager, putting that child's decor view on
 * screen. Only the case of not logged in with no downloaded card leads to Login.
 */
package com.jalrolix.cs.menu.mobilecard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrolix.cs.Login;
import com.jalrolix.cs.common.Showlab;
import com.jalrolix.cs.common.tabgroup.NavigationGroupActivity;

public class MenuMobileCard extends NavigationGroupActivity{
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
	    ((Showlab) this.getApplication()).setMobileCardDetail(false);	
			// Not logged in is not enough to force Login: a card already flagged as downloaded
			// still opens MobileCard.
			if (!((Showlab) this.getApplication()).getLogin()){ 
				if (((Showlab) this.getApplication()).getMCDown()){
					Intent intent = new Intent(MenuMobileCard.this, MobileCard.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The string is the child's id in the local activity manager, and its decor
					// view is what replaceView puts in this tab.
					View view = getLocalActivityManager().startActivity("MobileCard", intent).getDecorView();
					replaceView(view);
				}else{
					Intent intent = new Intent(MenuMobileCard.this, Login.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					View view = getLocalActivityManager().startActivity("Login", intent).getDecorView();
					replaceView(view);
				}
	        } else {
	        	// Logged-in users always get MobileCard, whatever the download flag says;
	        	// MobileCard itself decides whether to draw a stored card or ask the server.
	        	Intent intent = new Intent(MenuMobileCard.this, MobileCard.class);
	        	intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	View view = getLocalActivityManager().startActivity("MobileCard", intent).getDecorView();
	        	replaceView(view);
	        }
		
	}
	@Override
	public void onBackPressed() {
			super.onBackPressed();
	} // backkey event
} // end of class MenuMobileCard

/*
 * Shows a screen with two buttons. One starts an installed app with a fixed package name, or opens
 * its store page if that app is not installed. The other opens the URL passed in the intent inside
 * WebViewKT, in the same tab history. The activity reference, buttons and util are static, so
 * setConfigChange can rebuild the layout for the current orientation and rebind the buttons
 * through act. onResume and onPause set and clear Showlab's OllehClub flag, so the flag is true
 * only while this screen is in the foreground.
 */
package com.jalrolix.cs.menu.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.Showlab;
import com.jalrolix.cs.common.tabgroup.NavigationActivity;
import com.jalrolix.cs.common.util;
import com.jalrolix.cs.menu.webview.WebViewKT;

import java.util.Iterator;
import java.util.List;

public class OllehClub extends NavigationActivity implements View.OnClickListener {

	public static Activity act;

	static Button btnAppStart;
	static Button btnOllehWeb;

	static util gsUtil = new util();

	Intent intent;

	String sUrl = ""; 
	String sLoginYN = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		act = this;

		((Showlab) (getApplication())).setOllehClub(true);

		intent = getIntent();
		// Both the URL and LOGINYN extras must be present. A missing one makes getString return
		// null, and toString then throws.
		sUrl =  intent.getExtras().getString("URL").toString();
		sLoginYN = intent.getExtras().getString("LOGINYN").toString(); 
		
		setConfigChange();

	}


    /**
     * Inflates ollehclub for portrait or ollehclub_land for landscape, using the parent's
     * inflater, and sets it as act's content. It then rebinds both buttons to act, so act must
     * already be assigned. For any other orientation no new layout is set, and the buttons are
     * looked up in the current one.
     */
    public static void setConfigChange(){
        
        View viewToLoad = null;
    	
    	if ( act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
    	{
    	    viewToLoad = LayoutInflater.from(act.getParent()).inflate(R.layout.ollehclub, null);   
    	    act.setContentView(viewToLoad);
    	}
    	else if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    	{
    	    viewToLoad = LayoutInflater.from(act.getParent()).inflate(R.layout.ollehclub_land, null); 
    	    act.setContentView(viewToLoad);
    	}

		btnAppStart = (Button) act.findViewById(R.id.btnAppStart);
		btnAppStart.setOnClickListener((View.OnClickListener) act);
		
		btnOllehWeb = (Button) act.findViewById(R.id.btnOllehWeb);
		btnOllehWeb.setOnClickListener((View.OnClickListener) act);
    }


    
	public void onClick(View v) {

		boolean bOllehMarketYN = ((Showlab) (act.getApplication())).isOllehMarketVerYN();
		String sUrlOllehClub = "";

		try {
			if (v.equals(btnAppStart)) {

				// Launch the installed app, or open its store page
				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

				getPackageManager();

				String sCheck = "N";
			    String sPackageName = "com.olleh.android.oc2";
			    String sClassName = "";

				// Scans every launcher activity and keeps the first one whose package matches. Its
				// class name is taken so the app can be started with an explicit component.
				List<ResolveInfo> mApps = getPackageManager().queryIntentActivities(mainIntent, 0);

				for (Iterator<ResolveInfo> i = mApps.iterator(); i.hasNext();) {

					ResolveInfo info = (ResolveInfo) i.next();

					if (info.activityInfo.packageName.equals(sPackageName)) {
						sClassName = info.activityInfo.name;
						sCheck = "Y";
						break;
					}

				}

				if (sCheck.equals("Y")) {


				    Intent intent = new Intent(Intent.ACTION_MAIN);                    
                    intent.setClassName(sPackageName, sClassName);                         
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(intent);					
				} else {

				    Intent intent = new Intent(Intent.ACTION_VIEW);
                    
                    // The store link depends on Showlab's isOllehMarketVerYN: true uses the cstore
                    // scheme, false uses the Google Play market link.
                    if ( bOllehMarketYN )
                    {
	                    sUrlOllehClub = "cstore://detail/?CONTENT_TYPE=APPLICATION&P_TYPE=C&P_ID=51200004862128&N_ID=A003002";
	                    intent.setData(Uri.parse(sUrlOllehClub));
                    }
                    else
                    {
	                    sUrlOllehClub = "market://details?id=com.olleh.android.oc2";
	                    intent.setData(Uri.parse(sUrlOllehClub));
                    }
                    startActivity(intent);
				}

			} else if (v.equals(btnOllehWeb)) {

				// Only when LOGINYN is "N" and the user is not logged in are the web-login flag
				// and target URL saved in Showlab before loading.
				if ( sLoginYN.equals("N")  && ((Showlab) (getApplication())).getLogin() == false ) {
					((Showlab) (getApplication())).setWebLogin(true);
					((Showlab) (getApplication())).setGoWebFullUrl(sUrl);
				}

				((Showlab) (getApplication())).setWebLoadCall(0 );
				((Showlab) (act.getApplication())).setWebUrl(sUrl);
	            
	            // The intent is built with the parent as context and pushed through goNextHistory,
	            // so the web view opens inside this tab's history.
	            Intent intent = new Intent(act.getParent(), WebViewKT.class);
	            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	            ((NavigationActivity) act).goNextHistory("WebViewKT", intent);

			}

		} catch (Exception e) {
			// sUrlOllehClub is set only in the store branch. The dialog therefore appears only
			// when opening the cstore link fails, for example when no app handles that scheme.
			// Every other failure is just logged.
			if ( sUrlOllehClub.startsWith("cstore") )
			{
				showDialog(157);
			}
			Log.e("ShowKT", "Exception ollehclub : " + e);
		}

	}

    @Override
    protected void onPause() {
        super.onPause();
        
        ((Showlab) (getApplication())).setOllehClub(false);
    
    }   
	
    @Override
	protected void onResume() {
		super.onResume();
		
        ((Showlab) (getApplication())).setOllehClub(true);
		
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		switch (id) {
		
		// Dialog 157 is built on the parent activity. Its button has an empty listener, so
		// pressing it only dismisses the dialog.
		case 157:
			dialog = new AlertDialog.Builder(getParent())
					.setTitle(getResources().getString(R.string.MSG157_TITLE))
					.setMessage(getResources().getString(R.string.MSG157_BODY))
					.setPositiveButton(getResources().getString(R.string.MSG157_BTN1),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {

								}
							}).create();
			break;
		}

		return dialog;
	}	
	
	
}

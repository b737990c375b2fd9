/*
 * Shows the mobile membership card screen inside a tab group and lets the user download, delete or
 * request a card, look up a point balance or open an outside app. UI state lives in static fields
 * reached through the static act reference, so onCreate sets act before setConfigChange inflates
 * the layout for the current orientation and binds the buttons. With no card flagged as downloaded
 * and a logged-in user, showTask sends a request off the UI thread in sendProc, then resultProc
 * stores the reply's card fields, errProc opens ErrDialog on an error tag and setWaitOff picks the
 * visible buttons. A downloaded card is drawn by setDisplayCard from mobilecard.jpg in the
 * application's card cache directory.
 */
package com.jalrolix.cs.menu.mobilecard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.cs.ErrDialog;
import com.jalrolix.cs.Login;
import com.jalrolix.cs.Main;
import com.jalrolix.cs.R;
import com.jalrolix.cs.common.Showlab;
import com.jalrolix.cs.common.http.ReceiveData;
import com.jalrolix.cs.common.http.SendData;
import com.jalrolix.cs.common.tabgroup.NavigationActivity;
import com.jalrolix.cs.common.util;
import com.jalrolix.cs.menu.webview.WebViewKT;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own click listener: setConfigChange registers act on every button, and onClick tells
 * them apart by comparing the clicked view with the static button fields.
 */
public class MobileCard extends NavigationActivity implements android.view.View.OnClickListener{
	public String TAG = "com.show.mini.MobileCard";
	
	/**
	 * Assigned first thing in onCreate; every static method reaches resources, views and the
	 * application through it, so none of them can run before onCreate.
	 */
	public static Activity act;
	
	static Button btnCardRequest; // 바코드 발급
	static Button btnCardDel;     
	static Button btnCardDown;
	static Button btnStarSearch; // 별포인트 조회
	static Button btnCardClubJoin;
	static Button btnWallet; // 지갑 앱 호출
	
	static LinearLayout llStarPoint; // 별포인트
	static TextView tvStarPoint;     // 별포인트 내용
	
	static ImageView ivMobileBG;
	static ImageView ivMobile;
	
	/**
	 * Set to 1 in onCreate and to 2 at the end of setWaitOff.
	 */
	static int iLoadChk = 0;
	
	static LinearLayout llBody2;
	static LinearLayout llWait;
	
	/**
	 * Download state code from the last server reply; "99" makes setWaitOff show the request or
	 * club-join button instead of the download buttons.
	 */
	static String sDisplay = "";
	
	/**
	 * These card fields start from the application's values in onCreate and are overwritten by
	 * resultProc; onClick passes number, URL, type and kind on to MobileCard_Detail1.
	 */
	public static String strMCType = "";
	public static String strMCUrl = "";
	public static String strMCNo = "";
	/**
	 * An empty value means no point balance is loaded, which setDisplayCard uses to choose between
	 * the lookup button and the point row.
	 */
	public static String sPoint = "";
	public static String sCardKind = "";
	public static String sMCDownID = "";
	Button btnConfig;
	
	public static Boolean bMCDown = false;
	/**
	 * True from the moment setScreenLoad's handler fires until setWaitOff runs, so a rebuild of
	 * the layout in between keeps the wait panel up.
	 */
	static Boolean bInfoDownLoad = false;
	
	util gsUtil = new util();
	SendData sendData = new SendData();
	ReceiveData receiveData = new ReceiveData();
	
    String result_id = "";
    /**
     * Written by sendProc on the background thread and read by resultProc on the UI thread once
     * the task has finished.
     */
    HashMap<String, String> resultHM;
    String strState = "";
    /**
     * The progress dialog of showTask; onPreExecute cancels any earlier one before creating a new
     * one.
     */
    public Dialog dialog;
    
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		act = this;
		
			// Window features have to be requested before content is set, and setConfigChange
			// calls setContentView below.
			getWindow().requestFeature(Window.FEATURE_PROGRESS);		
		
			
			bMCDown = ((Showlab) this.getApplication()).getMCDown(); // 다운여부
			
			strMCType = ((Showlab) this.getApplication()).getMCType(); // 카드 타입
			sCardKind = ((Showlab) this.getApplication()).getMCKind();
			// Login id stored when the card was downloaded; setDisplayCard shows point info only
			// to the same logged-in user.
			sMCDownID = gsUtil.getPreferences(act,  "MCDownID");
	
			iLoadChk = 1;
			
			sPoint = "";
			
			// Runs before the branch below because setWaitOn and showTask touch the views it
			// binds.
			setConfigChange();			
			
			bInfoDownLoad = false;
			
			// With a card flagged as downloaded no request is made here; the screen stays as
			// setConfigChange built it.
			if (!bMCDown){
				if (((Showlab) this.getApplication()).getLogin()){
					setWaitOn();
					setScreenLoad();
				}
				else{
					setScreenLoginLoad();
				}
			}
	} // end of onCreate
	
	public void setScreenLoginLoad(){
		// Posting with a 10 ms delay moves the switch to Login onto a later turn of the message
		// loop, after onCreate has returned.
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg){		
				Intent intent = new Intent(MobileCard.this.getParent(), Login.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				goNextHistory("Login", intent);
			}
		};
		mHandler.sendEmptyMessageDelayed(0, 10);
	}
	
	public void setScreenLoad(){
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg){		
				// Set before the task starts so that setConfigChange keeps the wait panel if the
				// layout is rebuilt mid-load.
				bInfoDownLoad = true;
				new showTask().execute(null, null, null);
			}
		};
		mHandler.sendEmptyMessageDelayed(0, 10);
	}
	
	/**
	 * Hides the five action buttons other than btnWallet, and the point row, so callers can then
	 * switch on only what the current state needs.
	 */
	public static void setBtnVisible(){
		btnCardDown.setVisibility(View.GONE);
		btnStarSearch.setVisibility(View.GONE);
		btnCardRequest.setVisibility(View.GONE);
		btnCardClubJoin.setVisibility(View.GONE);
		btnCardDel.setVisibility(View.GONE);
		llStarPoint.setVisibility(View.GONE);	
	}
	
	/**
	 * Inflates with the parent activity as context; for an orientation that is neither portrait
	 * nor landscape the content view is left as it was and the lookups below search it.
	 */
	public static void setConfigChange(){
		View viewToLoad;
		if (act.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
			viewToLoad = LayoutInflater.from(act.getParent()).inflate(R.layout.mobile_card1, null);
			act.setContentView(viewToLoad);
	    } else if(act.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
	    	viewToLoad = LayoutInflater.from(act.getParent()).inflate(R.layout.mobile_card1_land, null);
			act.setContentView(viewToLoad);
	    }
		
		btnCardDown = (Button) act.findViewById(R.id.btnCardDown);
		btnCardDown.setOnClickListener((android.view.View.OnClickListener) act);
		
		btnStarSearch = (Button) act.findViewById(R.id.btnStarSearch);
		btnStarSearch.setOnClickListener((android.view.View.OnClickListener) act);
		
		btnCardRequest = (Button) act.findViewById(R.id.btnCardRequest);
		btnCardRequest.setOnClickListener((android.view.View.OnClickListener) act);
		
		btnCardClubJoin = (Button) act.findViewById(R.id.btnCardClubJoin);
		btnCardClubJoin.setOnClickListener((android.view.View.OnClickListener) act);
		
		btnWallet = (Button) act.findViewById(R.id.btn_mobilecard_wallet);
		btnWallet.setOnClickListener((android.view.View.OnClickListener) act);
		
		btnCardDel = (Button) act.findViewById(R.id.btnCardDel);
		btnCardDel.setOnClickListener((android.view.View.OnClickListener) act);
		
		llBody2 = (LinearLayout) act.findViewById(R.id.llBody2);
		llWait = (LinearLayout) act.findViewById(R.id.llWait);
		llStarPoint = (LinearLayout) act.findViewById(R.id.llStarPoint);
		
		tvStarPoint = (TextView) act.findViewById(R.id.tvStarPoint);
    	
		// While a load is pending only the wait panel shows. Otherwise setWaitOn then setWaitOff
		// rebuild button visibility from the stored fields, and a downloaded card is redrawn by
		// setDisplayCard.
		if (bInfoDownLoad){
			setWaitOn();
		}else{
			setWaitOn();
			setWaitOff();
			if (bMCDown){
				setDisplayCard();
			}
		}		

	}
	
	public static void setWaitOn(){
		llBody2.setVisibility(View.GONE);
		llWait.setVisibility(View.VISIBLE);
		setBtnVisible();
	}
	/**
	 * Chooses buttons from sDisplay, sCardKind, bMCDown and sPoint. For example, "99" with kind
	 * "R" shows the request button and image card01_4, while any kind other than "R" or "M" shows
	 * club join and card01_0. With no download it re-enables the download button; with a download
	 * and a non-empty sPoint it shows wallet, delete and the point row.
	 */
	public static void setWaitOff(){
		bInfoDownLoad = false;
		llBody2.setVisibility(View.VISIBLE);
		llWait.setVisibility(View.GONE);
		if (sDisplay.equals("99")){
			Bitmap bp;
			if (sCardKind.equals("R")){
				btnCardRequest.setVisibility(View.VISIBLE);
				bp = BitmapFactory.decodeResource(act.getResources(), 
						R.drawable.main_06_1_card01_4);
			}else if (sCardKind.equals("M")){
				btnCardRequest.setVisibility(View.VISIBLE);
				bp = BitmapFactory.decodeResource(act.getResources(), 
						R.drawable.main_06_1_card01_4);
			}else{
				btnCardClubJoin.setVisibility(View.VISIBLE);
				bp = BitmapFactory.decodeResource(act.getResources(), 
						R.drawable.main_06_1_card01_0);
			}	
			ivMobileBG.setImageBitmap(bp);
		}else{
			if (bMCDown){
					if (!sPoint.equals("")){
						btnWallet.setVisibility(View.VISIBLE);
						btnCardDel.setVisibility(View.VISIBLE);	
						llStarPoint.setVisibility(View.VISIBLE);
						btnStarSearch.setVisibility(View.GONE);
					}
			}else{				
				btnCardDown.setVisibility(View.VISIBLE);
				btnWallet.setVisibility(View.VISIBLE);
				btnCardDown.setSelected(false);
				btnCardDown.setEnabled(true);
			}
		}
		
		iLoadChk = 2;	
	}
	

	public void onClick(View v){
		if(v.equals(btnCardDown)){
			
			Showlab application = (Showlab) getApplication();
			// When the application's card cache directory is the activity's own cache path, dialog
			// 112 is shown instead of the download screen.
			if (application.getKTCacheDir().equals(act.getCacheDir().getPath())){
				showDialog(112);    			
			}else{
				Intent intent = new Intent(getParent(), MobileCard_Detail1.class);	
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);				
				intent.putExtra("NO",strMCNo);			
				intent.putExtra("URL",strMCUrl);		
				intent.putExtra("LOGO",strMCType);	
				intent.putExtra("KIND",sCardKind);	
				goNextHistory("MobileCard_Detail1",intent);
			}
		}else if(v.equals(btnCardDel)){
			showDialog(107); 
		}else if(v.equals(btnStarSearch)){
			// Reruns showTask; with bMCDown true, resultProc only refreshes the point value.
			setScreenLoad();
		}
		else if(v.equals(btnCardRequest)){
			((Showlab)getApplication()).setWebLoadCall(0);
			// Kinds "R" and "M" each set their own web path; any other kind keeps whatever
			// GoWebUrl the application already held.
			if (sCardKind.equals("R")){
				((Showlab) act.getApplication()).setGoWebUrl("/smartcs/s_ImMcdBarcode.jsp");
			}else if (sCardKind.equals("M")){
				((Showlab) act.getApplication()).setGoWebUrl("/smartcs/s_ImMcdApply.action");
			}
			Intent intent = new Intent(act.getParent(), WebViewKT.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);				
			((NavigationActivity) act).goNextHistory("WebViewKT",intent);
		}
		else if(v.equals(btnCardClubJoin)){
			((Showlab)getApplication()).setWebLoadCall(0);
			((Showlab) act.getApplication()).setGoWebUrl("/smartcs/ollehktclub/s_OllehKtClubJoin.jsp?return_url=");
			Intent intent = new Intent(act.getParent(), WebViewKT.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);				
			((NavigationActivity) act).goNextHistory("WebViewKT",intent);
		}else if(v.equals(btnWallet)){
			clickOnApp("com.kt.android.showtouch","http://app.store.example/web/intro.html");
		}
	}
	
	// 설치된 앱이 있으면 실행하고, 없으면 사이트로 이동
	public void clickOnApp(final String sApp,final String sSite) {

		// Scans the launcher activities for the first one in package sApp and starts it in a new
		// task; if none matches, it opens sSite with ACTION_VIEW, and the toast appears when that
		// start throws.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		act.getPackageManager();

		String sCheck = "N";
		String sClassName = "";
		List<ResolveInfo> mApps = act.getPackageManager().queryIntentActivities(mainIntent, 0);
		for (Iterator<ResolveInfo> i = mApps.iterator(); i.hasNext();) {
			ResolveInfo info = (ResolveInfo) i.next();

			if (info.activityInfo.packageName.equals(sApp)) {
				sClassName = info.activityInfo.name;
				sCheck = "Y";
				break;
			}
		}

		if (sCheck.equals("Y")) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setClassName(sApp, sClassName);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(sSite));
				startActivity(intent);
			} catch (Exception err) {
				Toast.makeText(act, "올레마켓 설치가 되어 있지 않습니다.",
						Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	/**
	 * Picks the background by kind and type: kind "M" maps BN, AY and BY to card03, card04 and
	 * card05, and anything else to card02. Other kinds map SS to main_06_card05 and anything else
	 * to main_06_card04.
	 */
	public static void setDisplayCard(){
		setBtnVisible();
		ivMobileBG = (ImageView) act.findViewById(R.id.ivMobileBG);
		Bitmap bp;
		if ("M".equals(sCardKind)){
			if (strMCType.equals("BN")){
				bp = BitmapFactory.decodeResource(act.getResources(),
				       R.drawable.main_06_1_card03);	
			}
			else if (strMCType.equals("AY")){
				bp = BitmapFactory.decodeResource(act.getResources(),
						R.drawable.main_06_1_card04);
			}
			else if (strMCType.equals("BY")){
				bp = BitmapFactory.decodeResource(act.getResources(),
						R.drawable.main_06_1_card05);
			}else{
				bp = BitmapFactory.decodeResource(act.getResources(),
			    R.drawable.main_06_1_card02);
			}
		}else {
			if (strMCType.equals("SS")){
				bp = BitmapFactory.decodeResource(act.getResources(),
				       R.drawable.main_06_card05);	
			}
			else{
				bp = BitmapFactory.decodeResource(act.getResources(),
				   R.drawable.main_06_card04);
			}
		}
		
		ivMobileBG.setImageBitmap(bp);
		
		Showlab application = (Showlab) act.getApplication();
        String ktCacheDir = application.getKTCacheDir();
		
        File dir = new File(ktCacheDir);
        File file = new File(dir, "mobilecard.jpg");
        
        Bitmap bp1 = BitmapFactory.decodeFile(file.getPath());
        Drawable drawable = new BitmapDrawable(bp1);
        
        try {
			// With the cached image present the delete button shows. Only a login matching
			// sMCDownID gets either the lookup button (empty sPoint) or the point row. Without the
			// file, the fallback image and the download button show instead.
			if (file.exists()){							
				ivMobile = (ImageView) act.findViewById(R.id.ivMobile);
				ivMobile.setBackgroundDrawable(drawable);
				if (((Showlab) act.getApplication()).getLogin()){
					if (((Showlab) act.getApplication()).getLogin_ID().equals(sMCDownID)){
						if (sPoint.equals("")){
							btnStarSearch.setVisibility(View.VISIBLE);
							llStarPoint.setVisibility(View.GONE);	
						}else{
							btnStarSearch.setVisibility(View.GONE);
							llStarPoint.setVisibility(View.VISIBLE);	
							tvStarPoint.setText(sPoint);
						}
					}else{
						btnStarSearch.setVisibility(View.GONE);
					}
				}else{
					btnStarSearch.setVisibility(View.GONE);
				}
				btnCardDel.setVisibility(View.VISIBLE);								
			}else{

				bp = BitmapFactory.decodeResource(act.getResources(),
					R.drawable.main_06_1_card01_2);
				ivMobileBG.setImageBitmap(bp);
				btnCardDown.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
	}

	/**
	 * Runs on the background thread. result_id is cleared first, so on any exception it stays
	 * empty.
	 */
	public void sendProc(){
			try{
				result_id = "";
				resultHM = new HashMap<String, String>();  
			    // The request is built from act, and the UTF-8 XML reply is flattened into a map
			    // with bracketed keys such as "RESULT_CODE[0]".
			    resultHM = receiveData.xml2HashMap(sendData.MobileCardCheck(act), "UTF-8");
			    // A missing code becomes "", which resultProc turns into error tag 1.
			    result_id = gsUtil.null2empty(resultHM.get("RESULT_CODE[0]"));
			}catch(Exception ex){
				ex.printStackTrace();
			}
	}	
	public void resultProc(){		
	    // On code "00" with a downloaded card only the point is refreshed. Otherwise every card
	    // field is replaced. State "00" stores type and kind in preferences and shows the download
	    // button; "99" clears them and shows request or join by kind. Any other state just leaves
	    // the buttons hidden for setWaitOff.
	    if (result_id.equals("00")){
	    	
	    	if (bMCDown){
	    		setBtnVisible();
	    		btnCardDel.setVisibility(View.VISIBLE);
	    		llStarPoint.setVisibility(View.VISIBLE);	
	    		
	    		sPoint = gsUtil.null2empty(resultHM.get("DST_S_MNT_MBSMLG_INFO[REM_POINT[0]]"));
	    		tvStarPoint.setText(sPoint);
	    	}else{
	    		sDisplay = gsUtil.null2empty(resultHM.get("MOBILE_CARD[DWNL_STAT_CD[0]]"));
	    		strMCUrl = gsUtil.null2empty(resultHM.get("MOBILE_CARD[DWNL_URL[0]]"));
	    		strMCNo = gsUtil.null2empty(resultHM.get("MOBILE_CARD[CERT_NO[0]]"));
	    		strMCType = gsUtil.null2empty(resultHM.get("MOBILE_CARD[CARD_LOGO_GRADE[0]]"));
	    		sCardKind = gsUtil.null2empty(resultHM.get("MOBILE_CARD[CARD_KIND[0]]"));
	    		sPoint = gsUtil.null2empty(resultHM.get("DST_S_MNT_MBSMLG_INFO[REM_POINT[0]]"));
	    		
	    		ivMobileBG = (ImageView) findViewById(R.id.ivMobileBG);
	    		setBtnVisible();
	    		if (sDisplay.equals("00")){
	    			gsUtil.setPreferences(act, "MCType",strMCType);
	    			gsUtil.setPreferences(act, "MCKind",sCardKind);
	    			gsUtil.setPreferences(act, "MCDown","no");
		        	Bitmap bp = BitmapFactory.decodeResource(getResources(),
						       R.drawable.main_06_1_card01_2);		        	
		        	ivMobileBG.setImageBitmap(bp);	
					btnCardDown.setVisibility(View.VISIBLE);
	    		}else if (sDisplay.equals("99")){  
	    			gsUtil.setPreferences(act, "MCType","");
	    			gsUtil.setPreferences(act, "MCKind","");
	    			gsUtil.setPreferences(act, "MCDown","no");
		        	Bitmap bp;
		        	if (sCardKind.equals("R")){
		        		btnCardRequest.setVisibility(View.VISIBLE);
		        		bp = BitmapFactory.decodeResource(getResources(),
		        				R.drawable.main_06_1_card01_4);
		        	}else if (sCardKind.equals("M")){
		        		btnCardRequest.setVisibility(View.VISIBLE);
		        		bp = BitmapFactory.decodeResource(getResources(),
		        				R.drawable.main_06_1_card01_4);
					}else{
						btnCardClubJoin.setVisibility(View.VISIBLE);	
		        		bp = BitmapFactory.decodeResource(getResources(),
		        				R.drawable.main_06_1_card01_0);
					}
		        	ivMobileBG.setImageBitmap(bp);	
					
	    		}	
	    	}
	    }else if (result_id.equals("")){
	    	((Showlab) this.getApplication()).setErrTag(1);	
		}else{
			((Showlab) this.getApplication()).setErrTag(gsUtil.str2int(resultHM.get("RESULT_CODE[0]")));
			((Showlab) this.getApplication()).setErrMsg(gsUtil.null2empty(resultHM.get("RESULT_MESSAGE[0]")));
		}	    
	}
	public void errProc(){
		// Any nonzero tag opens ErrDialog; the tag is not reset here.
		if (((Showlab) this.getApplication()).getErrTag() != 0){
    		Intent intent = new Intent(this.getBaseContext(), ErrDialog.class);
    		act.startActivity(intent);
    	}
	}
	
	/**
	 * Flow of the task: the progress dialog, then the request off the UI thread, then on the UI
	 * thread resultProc, dismiss, errProc and lastly setWaitOff, so the buttons reflect the newly
	 * stored fields.
	 */
	class showTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			if (dialog != null){
				dialog.cancel();
				dialog = null;
			}
			// The dialog is built on the activity two parent levels up rather than on this child
			// activity.
			dialog = new Dialog (getParent().getParent(), R.style.prograssdialog);
			dialog.addContentView(new ProgressBar(getParent().getParent(), null, android.R.attr.progressBarStyleInverse),
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.show();
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			sendProc();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			resultProc();;
			dialog.dismiss();
			errProc();			
			setWaitOff();
			super.onPostExecute(result);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
	  	AlertDialog dialog;
    	switch(id){
    		case 107:
    			dialog = new AlertDialog.Builder(getParent()).setTitle(getResources().getString(R.string.MSG107_TITLE))
    			                                .setMessage(getResources().getString(R.string.MSG107_BODY))
    			                                .setPositiveButton(getResources().getString(R.string.MSG107_BTN1), new DialogInterface.OnClickListener() {
    							                    public void onClick(DialogInterface dialog, int whichButton) {
    							                              
    							                     }
    							                })
    							                .setNegativeButton(getResources().getString(R.string.MSG107_BTN2), new DialogInterface.OnClickListener() {
    							                    public void onClick(DialogInterface dialog, int whichButton) {
    													Showlab application = (Showlab) act.getApplication();
    											        String ktCacheDir = application.getKTCacheDir();
    											    	
    											        File dir = new File(ktCacheDir);
    											        File file = new File(dir, "mobilecard.jpg");
    													
    													try {
    														// Preferences and application state are cleared only
    														// when the image existed; Main.setMenuBtnSetting(5)
    														// runs either way.
    														if (file.exists()) {
    															file.delete();
    															gsUtil.setPreferences(act, "MCDownYN","no");
    															((Showlab) getApplication()).setMCDown(false);
    															
    															gsUtil.setPreferences(act, "MCType","");
    							    							gsUtil.setPreferences(act, "MCDownID","");
    							    							((Showlab) getApplication()).setMCType("");
    							    						}
    													} catch (Exception ex) {
    														ex.printStackTrace();
    													}
    							                            Main.setMenuBtnSetting(5);
    							                     }
    							                }).create();
    			break;
    		case 112:
				dialog = new AlertDialog.Builder(getParent()).setTitle(getResources().getString(R.string.MSG112_TITLE))
				                                .setMessage(getResources().getString(R.string.MSG112_BODY))
				                                .setPositiveButton(getResources().getString(R.string.MSG112_BTN1), new DialogInterface.OnClickListener() {
								                    public void onClick(DialogInterface dialog, int whichButton) {
								                              
								                     }
								                }).create();
				break;
			default:	
				dialog = null;
				break;
		}
		return dialog;
	}
	

} // end of class MobileCard

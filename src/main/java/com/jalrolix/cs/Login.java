/*
 * Runs the login screen inside a NavigationActivity tab group. onCreate reads the auth result map,
 * builds the form and a menu gallery from it, then restores the ID-save, auto-login and main-set
 * toggles from the Showlab application. Each toggle click flips a flag, writes "yes" or "no" to
 * preferences and mirrors the flag into the application. The login button validates both fields,
 * URL-encodes them, stores the target URL and post body in the application, and hands the encoded
 * credentials to WebViewKT.setLogin. The static act and resultHM are shared with static callers,
 * so onCreate must run before setWebRollBack.
 */
package com.jalrolix.cs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import com.jalrolix.cs.common.ImageSwitcherAdapter;
import com.jalrolix.cs.common.Showlab;
import com.jalrolix.cs.common.tabgroup.NavigationActivity;
import com.jalrolix.cs.common.util;
import com.jalrolix.cs.common.workspace.Workspace;
import com.jalrolix.cs.menu.webview.WebViewKT;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class Login extends NavigationActivity implements View.OnClickListener {
	
	public static Activity act;		
	static util gsUtil = new util();
	static Workspace work;


	static int iPage = 0, iMaxPage = 0, iChildNo = 0, iCnt = 0 ;
	static int iNoticeNo = 0, iNoticePageNo = 0, iMaxNoticeCount = 0;
	static Boolean bNoticeStart = false;

	static WebView wvMoreView;
	int iTotalCnt = 0;

	Button btnLogIn, btnJoin, btnIdSave, btnAutoLogin, btnMainSet, btnAll;

	/**
	 * Flat auth map whose keys encode row indexes. For example, "DST_MENU_LIST[MENU_CODE[3]]" is
	 * the menu code of row 3.
	 */
	static HashMap<String, String> resultHM;
	Dialog dialog;

	TextView tvGalleryName, tvID;
	Gallery gGallery;
	ArrayList<HashMap<String, String>> mList1 = new ArrayList<HashMap<String,String>>();
	ImageSwitcherAdapter isAdapter;

	Button btnWibroLogin;

	float xAtDown, xAtUp, yAtDown, yAtUp;
	
	int iLoadCall = 0;
	Boolean bIdSave = false, bAutoLogin = false, bMainSet = false; 

	/**
	 * Dialog id handled by onCreateDialog. Any other id yields null.
	 */
	private static final int AUTOLOGIN_ALERT = 50;
	 
	// for 로그인
	int iMsg = 0;
	
	String sUrl, sTitle, sOption;   


	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		act = this;
		
		// A window feature must be requested before any content view is set, so this call has to
		// stay ahead of setFormLoad.
		act.getWindow().requestFeature(Window.FEATURE_PROGRESS); 
		
		// Must be loaded before setFormLoad, because setGalleryData reads the menu rows from it.
		resultHM = gsUtil.getAuthHM(act);
 
		Main.btnMenu[1].setVisibility(View.GONE);	
		Main.btnMenu[5].setVisibility(View.VISIBLE);			


		bAutoLogin = ((Showlab) getApplication()).getAutoLogin();
		bIdSave = ((Showlab) getApplication()).getIDSave();
		bMainSet = ((Showlab) getApplication()).getMainSet();

		// Binds every button. The setSelected calls below would fail with a null reference if they
		// ran before this.
		setFormLoad(); 
		
		if(bAutoLogin)
			btnAutoLogin.setSelected(true); 
		else
			btnAutoLogin.setSelected(false); 

		if(bIdSave)
		{
			btnIdSave.setSelected(true); 			
			
			try {
				// The stored ID is URL-decoded as UTF-8 before display, the same encoding onClick
				// applies to the ID on login.
				gsUtil.getEditText(act, R.id.edtId).setText(URLDecoder.decode(((Showlab) getApplication()).getLogin_ID(),"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			gsUtil.getEditText(act, R.id.edtPass).setText("");
		}
		else
		{
			btnIdSave.setSelected(false);
			gsUtil.getEditText(act, R.id.edtId).setText("");
			gsUtil.getEditText(act, R.id.edtPass).setText("");
		}

		if(bMainSet)
			btnMainSet.setSelected(true); 
		else
			btnMainSet.setSelected(false); 
	}
	
	/**
	 * Replaces the tab-group history entry with WebViewKT, using clear-top and single-top flags so
	 * an existing instance is reused. It relies on the static act, so a Login must already have
	 * been created.
	 */
	public static void setWebRollBack(){
	    Intent wvLoadRollBack = new Intent(act.getParent(), WebViewKT.class);
	    wvLoadRollBack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    ((NavigationActivity) act).goChangeHistory("WebViewKT", wvLoadRollBack);
	}	
	
	public void setFormLoad()
	{
		
		// The layout is inflated with the parent's context because this activity is embedded in a
		// tab-group parent.
		View popView = LayoutInflater.from(act.getParent()).inflate(R.layout.login, null);
		
		act.setContentView(popView); 
		
		
 		tvGalleryName = (TextView)act.findViewById(R.id.tvGalleryName);
		gGallery = (Gallery)act.findViewById(R.id.gallery);
		btnLogIn = (Button)act.findViewById(R.id.btnLogIn);
 		btnLogIn.setOnClickListener((View.OnClickListener) act);		
		
		btnWibroLogin = (Button)act.findViewById(R.id.btnWibroLogin);
		btnWibroLogin.setOnClickListener((View.OnClickListener) act);
		btnJoin = (Button)act.findViewById(R.id.btnJoin);
		btnJoin.setOnClickListener((View.OnClickListener) act);
		btnIdSave = (Button)act.findViewById(R.id.btnIdSave);
		btnIdSave.setOnClickListener((View.OnClickListener) act);
		btnAutoLogin= (Button)act.findViewById(R.id.btnAutoLogin);
		btnAutoLogin.setOnClickListener((View.OnClickListener) act);
		btnMainSet= (Button)act.findViewById(R.id.btnMainSet);
		btnMainSet.setOnClickListener((View.OnClickListener) act);

		// The list must be filled before setGallery creates the adapter over it.
		setGalleryData();
		setGallery();
 
	}
	
	public void setGalleryData(){
		iTotalCnt = gsUtil.str2int(resultHM.get("DST_MENU_LIST[count]"));		
		
		mList1.clear();

		boolean bRemoteMenuYN = ((Showlab) getApplication()).getRemoteMenuYN();
		boolean bSpamMenuYN = ((Showlab) act.getApplication()).getSpamMenuYN();
		
      // keep my-page menus, leaving out the remote (000020) and spam (000015) menus unless enabled
      for(int i=0; i<=iTotalCnt; i++)
      {
		// A row is kept only when MY_PAGE_USE_YN is "Y". Missing keys become "" through
		// null2empty, so those rows are skipped. For example, a "Y" row with code "000015" is kept
		// only when bSpamMenuYN is true.
		if(gsUtil.null2empty(resultHM.get("DST_MENU_LIST[MY_PAGE_USE_YN["+i+"]]")).equals("Y"))
        {
			if(bRemoteMenuYN ||!gsUtil.null2empty(resultHM.get("DST_MENU_LIST[MENU_CODE["+i+"]]")).equals("000020"))
			{
				if(bSpamMenuYN ||!gsUtil.null2empty(resultHM.get("DST_MENU_LIST[MENU_CODE["+i+"]]")).equals("000015"))
				{
        			String sMenu_Code = gsUtil.null2empty(resultHM.get("DST_MENU_LIST[MENU_CODE["+i+"]]"));
        			String sMenu_Name = gsUtil.null2empty(resultHM.get("DST_MENU_LIST[MENU_NAME["+i+"]]"));
        			String sMypage_Icon_Path = gsUtil.null2empty(resultHM.get("DST_MENU_LIST[MY_PAGE_ICON_PATH["+i+"]]"));
        			String sLink_Url = gsUtil.null2empty(resultHM.get("DST_MENU_LIST[LINK_URL["+i+"]]"));
        			             
        			// Each kept row is rewritten with index-free keys. The adapter and the
        			// selection listener read these keys.
        			HashMap<String, String> hmList = new HashMap<String, String>();	                 
        			hmList.put("DST_MENU_LIST[MENU_CODE]", sMenu_Code);
        			hmList.put("DST_MENU_LIST[MENU_NAME]", sMenu_Name);
        			hmList.put("DST_MENU_LIST[ICON_PATH]", sMypage_Icon_Path);
        			hmList.put("DST_MENU_LIST[LINK_URL]", sLink_Url);
        			mList1.add(hmList);
				}
			}
        }
      }
	  

	}

	public void setGallery(){
		isAdapter = new ImageSwitcherAdapter(act, mList1);
		gGallery.setAdapter(isAdapter);
		gGallery.setCallbackDuringFling(true);
		gGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView parent, View v, int position, long id)
			{ 
				// On selection, the label and highlight are updated, and the chosen index and link
				// URL are saved both in the application and in the "mainno" and "mainurl"
				// preferences.
				tvGalleryName.setText((String)mList1.get(position).get("DST_MENU_LIST[MENU_NAME]"));
				isAdapter.setSelectedPosition(position);
				isAdapter.notifyDataSetChanged();
				
				// The position indexes the filtered mList1, not the raw row number. If raw row 0
				// was filtered out, raw row 1 becomes position 0.
				int igPosition = position;
				((Showlab) act.getApplication()).setMainNum(igPosition);
				String sTemp = (String)mList1.get(position).get("DST_MENU_LIST[LINK_URL]");
				((Showlab) act.getApplication()).setMainUrl(sTemp);
				gsUtil.setPreferences(act, "mainno", Integer.toString(igPosition));
				gsUtil.setPreferences(act, "mainurl", sTemp);		
			} 			
			@Override
			public void onNothingSelected(AdapterView parent) {			
			}
		}); 			
		gGallery.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {   
			@Override
			public void onChildViewAdded(View parent, View child) {
				// Each newly added child view is invalidated so it redraws.
				child.invalidate();
			} 
			@Override
			public void onChildViewRemoved(View parent, View child) {
			} 
		});			

		int ifmain = ((Showlab) act.getApplication()).getMainNum(); 			
		// Restores the previously saved main menu position in the gallery.
		gGallery.setSelection(ifmain);			
	}	
	
    public void onClick(View v) 
    { 
    	v.getId();
    	
    	if(v == btnLogIn)	// 로그인
    	{
    			if(checkFormValid1())
    			{
    				String sId, sPass,sUrl, sPostData;
    				try 
    				{
        				((Showlab) getApplication()).setWebLoadCall(3);

    					// URL-encoding keeps characters such as & and = from breaking the post
    					// body. For example, "a&b" becomes "a%26b".
    					sId = URLEncoder.encode(gsUtil.getEditTextVal(act, R.id.edtId),"UTF-8");
    					sPass = URLEncoder.encode(gsUtil.getEditTextVal(act, R.id.edtPass),"UTF-8");
    					sUrl = ((Showlab) getApplication()).getUrl()+"/smartcs/mainIphone.action?";	
    					
    					// The encoded fields are joined into a form-style body, which is stored
    					// together with the URL for the web view to post.
    					sPostData = "userid="+sId + "&password="+sPass+"&appYn=Y&ver1=1";   
						((Showlab) getApplication()).setWebUrl(sUrl);  
						((Showlab) getApplication()).setPostData(sPostData);   
						
						// 웹호출 	
						WebViewKT.setLogin(sId,sPass);
		
    				} catch (UnsupportedEncodingException ue) {   			
    					ue.printStackTrace();
    				} 
    				catch (Exception e) {   			
        				e.printStackTrace();
        			}    		    		
        		}

    	}
    	else if(v == btnWibroLogin){  
    		// Before leaving for WibroLogin, the password is always cleared, and the ID is kept
    		// only when ID saving is on.
    		if(bIdSave)   			
    			gsUtil.getEditText(act, R.id.edtPass).setText("");
    		else
    		{
    			gsUtil.getEditText(act, R.id.edtId).setText(""); 
    			gsUtil.getEditText(act, R.id.edtPass).setText("");
    		}		
    		
			Intent wibroLoginIntent = new Intent(getParent(), WibroLogin.class);
			wibroLoginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			goChangeHistory("WibroLogin", wibroLoginIntent);    	
		}	
    	else if(v == btnJoin)	//회원가입
    	{
				if(bIdSave)   			
	    			gsUtil.getEditText(act, R.id.edtPass).setText("");
	    		else
	    		{
	    			gsUtil.getEditText(act, R.id.edtId).setText("");
	    			gsUtil.getEditText(act, R.id.edtPass).setText("");
	    		}
				
				// Opens the signup page in an external viewer through ACTION_VIEW, outside the tab
				// group.
				String sUrl = "https://login.portal.example/wamui/MemSubscriptionFormMobile.do?mRt=http://app.portal.example";				
				Intent mIntent=new Intent(Intent.ACTION_VIEW); 
				mIntent.setData(Uri.parse(sUrl)); 
				startActivity(mIntent); 
				
		}
		else if(v == btnIdSave){ 
			// Each toggle flips its flag, persists it as "yes" or "no", then syncs the button
			// state and the application copy.
			if(bIdSave)
			{
				bIdSave = false;
				gsUtil.setPreferences(act, "idsave", "no");				
			}
			else
			{
				bIdSave = true; 
				gsUtil.setPreferences(act, "idsave", "yes");				
			}

			btnIdSave.setSelected(bIdSave);
			((Showlab) getApplication()).setIDSave(bIdSave);
		}
		else if(v == btnAutoLogin){  
			if(bAutoLogin)
			{
				bAutoLogin = false;
				gsUtil.setPreferences(act, "autologin", "no");
			}
			else
			{
				// onCreateDialog shows the warning itself through show(). The dialog does not
				// block, so auto login is switched on right away.
				onCreateDialog(AUTOLOGIN_ALERT);
				bAutoLogin = true; 
				gsUtil.setPreferences(act, "autologin", "yes");
			}
			
			btnAutoLogin.setSelected(bAutoLogin);
			((Showlab) getApplication()).setAutoLogin(bAutoLogin);
		}
    	else if(v == btnMainSet)
    	{
			if(bMainSet)
			{
				bMainSet = false;
				gsUtil.setPreferences(act, "mainset", "no");
			}
			else
			{
				bMainSet = true; 
				gsUtil.setPreferences(act, "mainset", "yes");
			}

			btnMainSet.setSelected(bMainSet);
			((Showlab) getApplication()).setMainSet(bMainSet);
		}
    }	
    
	/**
	 * Returns true only when both fields are non-empty. The ID is checked first, so an empty ID
	 * reports code 101 even when the password is also empty, and an empty password reports 102.
	 */
	public boolean checkFormValid1()
	{

		boolean state = false;
		if(gsUtil.getEditTextVal(act, R.id.edtId).length() <= 0){
			iMsg = 101;
			gotoErrView();
		}
		else if(gsUtil.getEditTextVal(act, R.id.edtPass).length() <= 0){
			iMsg = 102;
			gotoErrView();
		}
		else
			state = true;
		return state;
	}
    
    /**
     * The error code travels through the application's error tag, where the opened error activity
     * can read it.
     */
    public void gotoErrView() {
		
    	((Showlab) getApplication()).setErrTag(iMsg);
		
   		Intent intent = new Intent(getBaseContext(), ErrDialog.class);
   		act.startActivity(intent);
    }    

		protected Dialog onCreateDialog(int id) {      	
			
			// Hides any loading indicator before a dialog is built.
			CDialog.hideLoading();        	
	     
	        Dialog dialog;
	        switch(id) 
	        {
		        case AUTOLOGIN_ALERT:      
		        	// The dialog is built on the parent activity because this screen is embedded
		        	// in the tab group.
		        	dialog = new AlertDialog.Builder(getParent())
		        	.setTitle("알림")
		        	.setMessage("자동로그인 설정시 보안에 취약할 수 있습니다.")
		        			.setCancelable(false)	        			
		        			.setNegativeButton("확인", new DialogInterface.OnClickListener() {    
		        				public void onClick(DialogInterface dialog, int which) {
		        					dialog.dismiss(); 
		        				} 
		        			}).show(); 
          
		                break;    		                
	            default:    
	                dialog = null;    
	        }    
	     
	        return dialog;    
	    }  

	protected void onStart() {
		super.onStart();
	}	

	protected void onResume() {
		super.onResume();

	}	

	protected void onPause() {
		super.onPause();
	}	

	protected void onStop() {
		super.onStop();
	}	

	public void onDestroy() {
		super.onDestroy();

	}
}

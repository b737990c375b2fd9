/*
 * Implements a login screen hosted in a tab navigation group. Four tab buttons choose a login type
 * ("I" for tabs 1 and 2, "B" for tab 3, "O" for tab 4) and relabel the two input fields. The login
 * button checks the fields for that type, copies them into string fields and starts showTask.
 * showTask shows a spinner, runs sendProc on a background thread to send the request and parse the
 * XML reply into resultHM and result_id, then runs resultProc on the UI thread, which opens
 * WebViewKT with a built URL or shows an error. These steps share data only through fields, so
 * resultProc depends on sendProc having filled result_id.
 */
package com.jalrolix.cs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrolix.cs.common.ImageSwitcherAdapter;
import com.jalrolix.cs.common.Showlab;
import com.jalrolix.cs.common.http.ReceiveData;
import com.jalrolix.cs.common.http.SendData;
import com.jalrolix.cs.common.tabgroup.NavigationActivity;
import com.jalrolix.cs.common.util;
import com.jalrolix.cs.common.workspace.Workspace;
import com.jalrolix.cs.menu.webview.WebViewKT;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class WibroLogin extends NavigationActivity implements View.OnClickListener{
	static util gsUtil					= new util();
	
	/**
	 * Static reference to the latest created instance, assigned in onCreate; the static
	 * setWebRollBack and every view lookup go through it.
	 */
	public static Activity act			= null;
	static Workspace work				= null;
	Dialog dialog						= null;
	
	ImageSwitcherAdapter isAdapter;
	Gallery gGallery;	
	static WebView wvMoreView;
	
	TextView tvGalleryName, tvID;
	Button btnAll, btnJoin, btnLogIn, btnMobileLogin, btnWloginTab1, btnWloginTab2, btnWloginTab3, btnWloginTab4;
	
	static int iPage					= 0;
	static int iMaxPage					= 0;
	static int iChildNo					= 0;	
	static int iCnt						= 0;
	static int iNoticeNo				= 0;
	static int iNoticePageNo			= 0;
	static int iMaxNoticeCount			= 0;
	static Boolean bNoticeStart			= false;
	
	String sUrl, sOption, sTitle;
	
	int iTotalCnt						= 0;
	
	float xAtDown, xAtUp, yAtDown, yAtUp;
	
	ArrayList<HashMap<String, String>> mList1 = new ArrayList<HashMap<String, String>>();
	
	SendData sendData					= new SendData();
	ReceiveData receiveData				= new ReceiveData();
	
	/**
	 * Holds the auth map loaded in onCreate until sendProc replaces it with the parsed reply,
	 * whose keys carry an index suffix such as "RESULT_CODE[0]".
	 */
	static HashMap<String, String> resultHM;
	
	/**
	 * Server result code read by resultProc: "00" means success, "01" means no matching account,
	 * and "" means the request failed or returned no code.
	 */
	String result_id					= "";
	
	int iLoadCall						= 0;
	
	Button btnIdSave, btnAutoLogin;
	Boolean bIdSave						= false, bAutoLogin = false;
	
	/**
	 * Selected tab from 1 to 4; resultProc derives the gubun and isForeigner values and the number
	 * of blank parameter pairs from it.
	 */
	int iTabMenuNum = 0;
	
	/**
	 * Error tag that gotoErrView hands to ErrDialog; the checkFormValid methods set it before
	 * reporting an empty field.
	 */
	int iMsg							= 0;
	
	/**
	 * sType stays "" until a tab is chosen, and an empty value matches no login branch in onClick.
	 */
	String sType = "", sUserSsn = "", sUserName = "", sBusinessId = "", sMagicnid = "", sPasswd = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act								= this;

		// requestFeature must run before any content view is set, so it precedes setFormLoad.
		act.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		resultHM						= gsUtil.getAuthHM(act);

		Main.btnMenu[1].setVisibility(View.GONE);
		Main.btnMenu[5].setVisibility(View.VISIBLE);
		
		setFormLoad();
		formClear();
		// Simulates a tap on tab 1 so sType starts as "I" with matching hints and selection;
		// otherwise the login button would do nothing.
		onClick(btnWloginTab1);
	}
	
	/**
	 * Relies on act, so it only works after an instance has run onCreate.
	 */
	public static void setWebRollBack(){
		Intent intent				= new Intent(act.getParent(), WebViewKT.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		((NavigationActivity) act).goChangeHistory("WebViewKT", intent);
	}
	
	public void setFormLoad(){
		// The layout is inflated with the parent's context because this activity is hosted inside
		// a navigation group.
		LayoutInflater lInflater	= LayoutInflater.from(act.getParent());
		View viewToLoad				= lInflater.inflate(R.layout.wibro_login, null);
		act.setContentView(viewToLoad);

		btnLogIn					= (Button) act.findViewById(R.id.btnLogIn);
		btnLogIn.setOnClickListener((View.OnClickListener) act);
		btnMobileLogin				= (Button) act.findViewById(R.id.btnMobileLogin);
		btnMobileLogin.setOnClickListener((View.OnClickListener) act);
		
		btnWloginTab1				= (Button) act.findViewById(R.id.btnWloginTab1);
		btnWloginTab1.setOnClickListener((View.OnClickListener) act);
		btnWloginTab2				= (Button) act.findViewById(R.id.btnWloginTab2);
		btnWloginTab2.setOnClickListener((View.OnClickListener) act);
		btnWloginTab3				= (Button) act.findViewById(R.id.btnWloginTab3);
		btnWloginTab3.setOnClickListener((View.OnClickListener) act);
		btnWloginTab4				= (Button) act.findViewById(R.id.btnWloginTab4);
		btnWloginTab4.setOnClickListener((View.OnClickListener) act);

		gsUtil.getEditText(act, R.id.edtId).setText("");
		gsUtil.getEditText(act, R.id.edtPass).setText("");

	}

	public void onClick(View v) {
		int viewId = v.getId();

		if(v == btnLogIn) {
			// Each type maps the two fields differently. "I" and "O" read an ID and a password,
			// while "B" reads a business name and a registration number. The unused values are
			// blanked so an earlier attempt cannot leak into the request.
			if(sType.equals("I")){
				if(checkFormValid1() == true) {
					sMagicnid		= gsUtil.getEditTextVal(act, R.id.edtId);
					sPasswd			= gsUtil.getEditTextVal(act, R.id.edtPass);

					sUserSsn		= "";
					sUserName		= "";
					sBusinessId		= "";
					
					// The task takes no parameters; sendProc reads the fields set just above.
					new showTask().execute(null, null, null);
				}
			} else if(sType.equals("B")){
				if(checkFormValid3() == true){
					sUserName		= gsUtil.getEditTextVal(act, R.id.edtId);
					// For type "B", the second field holds the registration number, which is sent
					// as sUserSsn.
					sUserSsn		= gsUtil.getEditTextVal(act, R.id.edtPass);
					sMagicnid		= "";
					sPasswd			= "";
					sBusinessId		= "";
					
					new showTask().execute(null, null, null);
				}
			} else if(sType.equals("O")){
				if(checkFormValid4() == true) {
					sMagicnid		= gsUtil.getEditTextVal(act, R.id.edtId);
					sPasswd			= gsUtil.getEditTextVal(act, R.id.edtPass);

					sUserSsn		= "";
					sUserName		= "";
					sBusinessId		= "";
					
					new showTask().execute(null, null, null);
				}
			}
		} else if(v == btnWloginTab1){
			sType					= "I";
			// setBtnTanClear also empties both fields, so switching tabs discards any typed input.
			setBtnTanClear();
			iTabMenuNum				= 1;
			btnWloginTab1.setSelected(true);
			
			gsUtil.getEditText(act, R.id.edtId).setHint("아이디");
			gsUtil.getEditText(act, R.id.edtPass).setHint("패스워드");
		} else if(v == btnWloginTab2){
			// Tab 2 uses the same type as tab 1 and differs only in iTabMenuNum, which changes the
			// URL that resultProc builds.
			sType					= "I";
			setBtnTanClear();
			iTabMenuNum				= 2;
			btnWloginTab2.setSelected(true);
			
			gsUtil.getEditText(act, R.id.edtId).setHint("아이디");
			gsUtil.getEditText(act, R.id.edtPass).setHint("패스워드");
		} else if(v == btnWloginTab3){
			sType					= "B";
			setBtnTanClear();
			iTabMenuNum				= 3;
			btnWloginTab3.setSelected(true);
			
			gsUtil.getEditText(act, R.id.edtId).setHint("상호명");
			// The hints read "business name" and "corporate registration number".
			gsUtil.getEditText(act, R.id.edtPass).setHint("법인등록번호");
		} else if(v == btnWloginTab4){
			sType					= "O";
			setBtnTanClear();
			iTabMenuNum				= 4;
			btnWloginTab4.setSelected(true);
			
			gsUtil.getEditText(act, R.id.edtId).setHint("아이디");
			gsUtil.getEditText(act, R.id.edtPass).setHint("패스워드");
		} else if(v == btnMobileLogin) {
			// Clears the fields and switches the group history to the Login screen.
			gsUtil.getEditText(act, R.id.edtId).setText("");
			gsUtil.getEditText(act, R.id.edtPass).setText("");
			Intent intent			= new Intent(getParent(), Login.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			goChangeHistory("Login", intent);
		}
	}
	

	public void setBtnTanClear(){
		btnWloginTab1.setSelected(false);
		btnWloginTab2.setSelected(false);
		btnWloginTab3.setSelected(false);
		btnWloginTab4.setSelected(false);
		gsUtil.getEditText(act, R.id.edtId).setText("");
		gsUtil.getEditText(act, R.id.edtPass).setText("");
	}

	/**
	 * Checks the ID field, then the password field. The first empty one sets iMsg and opens
	 * ErrDialog, and the method returns true only when both are filled. Tab 1 uses codes 212 and
	 * 211, tab 3 uses 214 and 215, and tab 4 uses 214 and 211.
	 */
	public boolean checkFormValid1() {
		boolean bCheck			= false;

		if(gsUtil.getEditTextVal(act, R.id.edtId).length() <= 0) {
			iMsg				= 212;
			gotoErrView();
		}else if(gsUtil.getEditTextVal(act, R.id.edtPass).length() <= 0) {
			iMsg				= 211;
			gotoErrView();
		}else{
			bCheck = true;
		}

		return bCheck;
	}
	
	/**
	 * Same pattern as checkFormValid1, but an empty second field reports 213.
	 */
	public boolean checkFormValid2() {
		boolean bCheck			= false;

		if(gsUtil.getEditTextVal(act, R.id.edtId).length() <= 0) {
			iMsg				= 212;
			gotoErrView();
		}else if(gsUtil.getEditTextVal(act, R.id.edtPass).length() <= 0) {
			iMsg				= 213;
			gotoErrView();
		}else{
			bCheck = true;
		}

		return bCheck;
	}
	
	public boolean checkFormValid3() {
		boolean bCheck			= false;

		if(gsUtil.getEditTextVal(act, R.id.edtId).length() <= 0) {
			iMsg				= 214;
			gotoErrView();
		}else if(gsUtil.getEditTextVal(act, R.id.edtPass).length() <= 0) {
			iMsg				= 215;
			gotoErrView();
		}else{
			bCheck = true;
		}

		return bCheck;
	}
	
	public boolean checkFormValid4() {
		boolean bCheck			= false;

		if(gsUtil.getEditTextVal(act, R.id.edtId).length() <= 0) {
			iMsg				= 214;
			gotoErrView();
		}else if(gsUtil.getEditTextVal(act, R.id.edtPass).length() <= 0) {
			iMsg				= 211;
			gotoErrView();
		}else{
			bCheck = true;
		}

		return bCheck;
	}

	public void formClear(){
		gsUtil.getEditText(act, R.id.edtId).setText("");
		gsUtil.getEditText(act, R.id.edtPass).setText("");
	}

	/**
	 * Runs on showTask's background thread. Type "I" or "O" sends "P" as the second argument, and
	 * type "B" sends "W". If URL encoding fails, the raw password is kept. Any exception leaves
	 * resultHM empty and result_id "", which resultProc reports through gotoErrView.
	 */
	public void sendProc() {
		String sVersionName			= ((Showlab) act.getApplication()).getVer();
		
		try {
			sPasswd					=  URLEncoder.encode(sPasswd,  "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		try {
			// Both are reset first so that a failed request cannot leave the previous reply in
			// place.
			resultHM				= new HashMap<String, String>();
			result_id				= "";

			if("I".equals(sType) || "O".equals(sType)){
				resultHM			= receiveData.xml2HashMap(sendData.WibroFarRealtimePayInfo(act, "P", sUserSsn, sType, sUserName, sBusinessId, sMagicnid, sPasswd, sVersionName), "UTF-8");
			} else {
				resultHM			= receiveData.xml2HashMap(sendData.WibroFarRealtimePayInfo(act, "W", sUserSsn, sType, sUserName, sBusinessId, sMagicnid, sPasswd, sVersionName), "UTF-8");
			}

			result_id				= gsUtil.null2empty(resultHM.get("RESULT_CODE[0]"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resultProc() {
		if(result_id.equals("00")) {
			((Showlab) getApplication()).setErrTag(0);
			((Showlab) getApplication()).setWebLoadCall(4);
			
				// For example, with tab 2 and type "I", the URL continues
				// "customerType=I&loginKind=W&gubun=1&wibroCheck=on&isForeigner=2&userSsn=&userName=&userSsn=<CUST_SSN>&taxId=&taxId=&userName=<VCNAME>",
				// with sBusinessId empty.
				String sUrl		= ((Showlab) getApplication()).getUrl() + "/smartcs/s_WibroTotalUse.action?nextUrl=smartcs/s_WibroTotalUse.action?enc=true&customerType=";
				String sTemp	= "";
				
				// Appends iTabMenuNum - 1 blank pairs: none for tab 1 and three for tab 4.
				for(int iCnt=1;iCnt<iTabMenuNum;iCnt++){
					sTemp		+= "&userSsn=&userName=";
				}
				String sUserName1	= "";
				try {
					// The name from the reply is encoded as EUC-KR, while sendProc encodes the
					// password as UTF-8.
					sUserName1	= URLEncoder.encode(gsUtil.null2empty(resultHM.get("VCNAME[0]")), "EUC-KR");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// For tab 3, the URL takes the typed registration number and leaves userName
				// empty, and the business name goes in the post data instead. The other tabs clear
				// the post data so an old value is not reused.
				if(iTabMenuNum == 3){
					sUrl		= sUrl+sType+"&loginKind=W&gubun="+(iTabMenuNum-1)+"&wibroCheck=on&isForeigner="+iTabMenuNum+sTemp+"&userSsn="+sUserSsn+"&taxId=&taxId="+sBusinessId+"&userName=";
					String sPostData = sUserName;
					((Showlab) getApplication()).setPostData(sPostData);
				} else {
					sUrl		= sUrl+sType+"&loginKind=W&gubun="+(iTabMenuNum-1)+"&wibroCheck=on&isForeigner="+iTabMenuNum+sTemp+"&userSsn="+gsUtil.null2empty(resultHM.get("CUST_SSN[0]"))+"&taxId=&taxId="+sBusinessId+"&userName="+sUserName1;
					String sPostData = "";
					((Showlab) getApplication()).setPostData(sPostData);
				}

				((Showlab) getApplication()).setWebUrl(sUrl);
				
				Intent intent = new Intent(getParent(), WebViewKT.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				goChangeHistory("WebViewKT", intent);

		} else {
			// No code in this path sets iMsg, so the error tag is whatever value an earlier check
			// left, starting at 0.
			if(result_id.equals("")){
				gotoErrView();
			} else if(result_id.equals("01")){
				// The dialog says no service or matching account was found for the entered
				// details; its button only closes it.
				AlertDialog dialog	= new AlertDialog.Builder(getParent()).create();
				/* 타이틀 설정*/
				dialog.setTitle("로그인 에러");

				/* 메시지 설정*/	
				dialog.setMessage("입력하신 계정으로 개설된 서비스가 "
						+ "없거나 일치하는 정보가 없습니다.");

			    dialog.setButton("확인", new DialogInterface.OnClickListener() {
				public void	onClick(DialogInterface dialog, int which) {    	}
			    });
			    dialog.show();
			    
			    formClear();
			} else {
				((Showlab) getApplication()).setErrTag(gsUtil.str2int(resultHM.get("RESULT_CODE[0]")));
				((Showlab) getApplication()).setErrMsg(gsUtil.null2empty(resultHM.get("RESULT_MESSAGE[0]")));
	
				gotoErrView();
			}
		}
	}

	
	/**
	 * Stores iMsg as the error tag on the application object, then starts ErrDialog.
	 */
	public void gotoErrView(){
		((Showlab) getApplication()).setErrTag(iMsg);
		Intent intent						= new Intent(getBaseContext(), ErrDialog.class);
		act.startActivity(intent);
	}

	// Custom AsynTask
	class showTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Cancels a spinner left by an earlier run so that only one is shown.
			if (dialog != null) {
				dialog.cancel();
				dialog = null;
			}
			dialog = new Dialog(getParent(), R.style.prograssdialog);
			dialog.addContentView(new ProgressBar(getParent(),
					null, android.R.attr.progressBarStyleInverse), new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The network call and XML parsing run off the UI thread.
			sendProc();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// resultProc starts the next screen or error view before the spinner is dismissed.
			resultProc();
			dialog.dismiss();
			
			super.onPostExecute(result);
		}

	}

}

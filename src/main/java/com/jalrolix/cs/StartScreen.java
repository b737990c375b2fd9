/*
 * Runs the launch screen. One AsyncTask sends the app version to the server, and the parsed reply
 * decides whether to show an update, error or message dialog. When the check passes, or the user
 * closes an optional notice, a second AsyncTask fetches the main menu data and hands off to Main
 * or Error_Page. Both tasks and the dialog button handlers share resultHM, result_id and
 * result_msg, so the menu request overwrites the reply that the update dialogs read. The loading
 * indicator is driven through mHandler messages, and the static act lets setFinish and errProc
 * close this activity.
 */
package com.jalrolix.cs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.jalrolix.cs.common.Showlab;
import com.jalrolix.cs.common.http.ReceiveData;
import com.jalrolix.cs.common.http.SendData;
import com.jalrolix.cs.common.util;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

public class StartScreen extends Activity {
	
	/**
	 * Dialog ids for onCreateDialog, chosen from the server's message type 1, 2 or 3 in
	 * resultProcChkVersion.
	 */
	private static final int 			SHOW_OPEN_3MONTHS 				= 1;
	private static final int 			SHOW_BETWEEN_3_6_MONTHS 		= 2;
	private static final int 			SHOW_6MONTHS_AFTER				= 3;
	/**
	 * Handler message that finishes this screen and calls Main.setExit; it shares value 1 with
	 * SHOW_OPEN_3MONTHS but the two are used by different switches.
	 */
	private static final int 			AFTER_UPDATE					= 1;
	/**
	 * Negative dialog ids: one when no activity can open the download link, one for a failed
	 * request, and one for a server message.
	 */
	private static final int			NO_OLLEHMARKET					= -10;
	private static final int			SHOW_ERROR						= -1;
	private static final int			SHOW_MESSAGE					= -2;
	
	/**
	 * Parsed XML reply of the latest request, keyed by paths such as RESULT_CODE[0]; the dialog
	 * buttons read it after it is set.
	 */
	HashMap<String, String> resultHM;
	
	int iValue;
	
	/**
	 * Assigned in onCreate so the static setFinish and errProc can reach the running instance.
	 */
	public static Activity act;	
	util gsUtil 							= new util();
	SendData sendData 						= new SendData();
	ReceiveData receiveData 				= new ReceiveData();
	
	/**
	 * An AsyncTask instance can be executed only once; both are built in onCreate and started
	 * later.
	 */
	private ChkVersionTask mChkVerTask 		= null;
	private GetMainMenuTask mGetMenuTask 	= null;
	
	ProgressDialog mProgress;
	Dialog dialog;
	File file;
	/**
	 * Back press passes through until GetMainMenuTask.onPreExecute sets this to true; nothing here
	 * sets it back.
	 */
	private boolean blockBackKey			= true;
	
	/**
	 * Progress codes for mHandler: START shows the loading indicator, END and CANCEL hide it.
	 */
	private static final int CHKVER_PROGRESS_START = 11;
	private static final int CHKVER_PROGRESS_END = 12;
	private static final int CHKVER_PROGRESS_CANCEL = 13;

	private static final int GETMAIN_PROGRESS_START = 21;
	private static final int GETMAIN_PROGRESS_END = 22;
	private static final int GETMAIN_PROGRESS_CANCEL = 23;
	
	/**
	 * Code and message of the last request; an empty result_id means no reply was parsed.
	 */
	String result_id 						= "";
	String result_msg 						= "";
	private Handler mHandler;	
	String sVersionName						= "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		blockBackKey = false;
		
		act = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.start_screen);
		}else if(act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.start_screen_land);
		}

		PackageManager packageManager = getPackageManager();
		PackageInfo pi;
		try {
			// On success the version name is stored on the Application object and shown in tvVer;
			// if the lookup throws, both steps are skipped and sVersionName stays empty.
			pi = packageManager.getPackageInfo("com.jalrolix.cs", PackageManager.GET_SIGNATURES);
			sVersionName = pi.versionName;
			((Showlab)act.getApplication()).setVer(sVersionName);
			gsUtil.getTextView(act, R.id.tvVer).setText("Ver. " + sVersionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// The tasks and handler must exist before checkVersion, because onPreExecute posts to
		// mHandler at once.
		mChkVerTask = new ChkVersionTask();
		mGetMenuTask = new GetMainMenuTask(); 
		setHandler();
		checkVersion();
	}

	@Override
	public void onBackPressed() {
		// While blocked, the press is swallowed, so the user cannot leave during the menu request.
		if(!blockBackKey) {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration _newConfig) {
		super.onConfigurationChanged(_newConfig);
		
		// setContentView replaces the view tree, so the version label has to be filled in again
		// for the new layout.
		if (_newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.start_screen_land);
			gsUtil.getTextView(act, R.id.tvVer).setText("Ver. " + sVersionName);
		}else if(_newConfig.orientation==Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.start_screen);
			gsUtil.getTextView(act, R.id.tvVer).setText("Ver. " + sVersionName);
		}
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through onBackPressed so the block applies, and it is reported as handled
		// either way; other keys return false for default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return false;
	}
	
	/**
	 * Static so dialog handlers and other classes can close the screen through act.
	 */
	public static void setFinish() {
		CDialog.hideLoading();
		((Showlab)act.getApplication()).setLoding(true);
		act.finish();
	}	
	
	public void checkVersion() {
		mChkVerTask.execute();
	}
	
	public void loadMainMenu() {
	}
	
	private void setHandler() {

		// The no-argument Handler binds to the looper of the thread that creates it, here the main
		// thread via onCreate, so handleMessage can touch the UI.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {

				// Both tasks share one loading indicator, so their codes map to the same calls.
				case CHKVER_PROGRESS_START :
				case GETMAIN_PROGRESS_START : 
					showProgressDialog();
					break;

				case CHKVER_PROGRESS_END :
				case GETMAIN_PROGRESS_END : 
				case CHKVER_PROGRESS_CANCEL : 
				case GETMAIN_PROGRESS_CANCEL : 
					dissmissProgressDialog();
					break;					
				case AFTER_UPDATE :
					setFinish();
					Main.setExit();
					break;
				}
			}
		};
	}

	public void showProgressDialog() {
		CDialog.showLoading(this);
	}

	public void dissmissProgressDialog() {
		CDialog.hideLoading();
	}
	
	public static void errProc() {
		CDialog.hideLoading();		
		Intent intent = new Intent(act, Error_Page.class);
		act.startActivity(intent);
		act.finish();
	}	

	/**
	 * Reads the error tag that resultProcGetMainMenu has just written. Any nonzero value opens
	 * Error_Page; zero hands over to Main.setAutoLogin.
	 */
	public void MainStart() {
		
		if(((Showlab)getApplication()).getErrTag() != 0) {
			errProc();
		}else {
			Main.setAutoLogin();
		}
	}

	// 버전 정보 전송
	public int sendProcChkVersion() {		
		try {						
			// Clearing first means a failed request leaves result_id empty, which
			// resultProcChkVersion turns into the network-error dialog. The return value is always
			// 0, and onPostExecute ignores it.
			result_id = ""; 
			result_msg = ""; 

			// The empty map is in place before the request, so after an exception lookups return
			// null and null2empty turns them into "".
			resultHM = new HashMap<String, String>();
			resultHM = receiveData.xml2HashMap(sendData.VerInfo(act), "UTF-8");

			result_id = gsUtil.null2empty(resultHM.get("RESULT_CODE[0]"));
			result_msg = gsUtil.null2empty(resultHM.get("RESULT_MESSAGE[0]"));

		}catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int resultProcChkVersion() {
		int result = 0;

		// An empty message type means there is no update notice.
		String sType = gsUtil.null2empty(resultHM.get("DST_OLLEH_APP_UPDT_MSG_INFO[MSG_TYPE[0]]"));

		// Return values: 0 and -99 let onPostExecute start the menu request, 1 means a dialog now
		// drives the flow, and -1 or -2 mean an exit-only error dialog is shown.
		if("00".equals(result_id)) // 버전체크결과성공
		{
			if(!"".equals(sType))
			{
				result = 1;
				
				// Type 1 is skipped when the stored day matches. Closing it on the 5th stores "5",
				// so a later launch that day finds sCurDay equal to "5" and returns 0 without a
				// dialog.
				if("1".equals(sType.trim())) 	{
					String sChkDay = gsUtil.getPreferences(act, "chkday");
					String sCurDay = Integer.toString(Calendar.getInstance().get(Calendar.DATE));
					if(!sCurDay.equals(sChkDay))
					{
						onCreateDialog(SHOW_OPEN_3MONTHS);
					}
					else
					{
						result = 0;
					}				
				}
				else if("2".equals(sType.trim())) 	{
					onCreateDialog(SHOW_BETWEEN_3_6_MONTHS);					
				}
				else if("3".equals(sType.trim())) 	{
					onCreateDialog(SHOW_6MONTHS_AFTER);		
				}
				
			}
		}
		else if("90".equals(result_id) ||
				 "91".equals(result_id)){		
			((Showlab)getApplication()).setErrTag(gsUtil.str2int(resultHM.get("RESULT_CODE[0]")));
			((Showlab)getApplication()).setErrMsg(gsUtil.null2empty(resultHM.get("RESULT_MESSAGE[0]")));
			
			// Codes 90 and 91 are stored as the error tag and message, but -99 still lets the menu
			// request run; MainStart reads whatever tag that request then stores.
			result = -99;

		}else { // 서버 장애
			// A nonempty unknown code shows the server's message; an empty code means nothing was
			// parsed and shows the fixed network text.
			if(!"".equals(result_id)) {
				onCreateDialog(SHOW_MESSAGE);
				result = -2;
			}else {
				onCreateDialog(SHOW_ERROR);
				result = -1;
			}

		}
		return result;
	}


	//메인 서비스 정보 요청
	public int sendProcGetMainMenu() {
		
		try {

			// Only result_id is reset here; result_msg keeps the version check's text.
			result_id = ""; 

			//통신			
			resultHM = new HashMap<String, String>();					
			resultHM = receiveData.xml2HashMap(sendData.MenuInfo(act), "UTF-8");

			result_id = gsUtil.null2empty(resultHM.get("RESULT_CODE[0]"));

		}catch (Exception e) {
			e.printStackTrace();
		}
		Log.v("StartScreen", result_id);
		return 0;
	}


	public int resultProcGetMainMenu() {

		// "00" stores the whole reply through setAuthHM and clears the tag. An empty code (failed
		// request) sets tag 1. Any other code becomes the tag, e.g. "12" gives 12 via str2int,
		// together with the server message.
		if(result_id.equals("00")) {
			gsUtil.setAuthHM(act, resultHM);
			
			((Showlab)getApplication()).setErrTag(0);				
		}else if(result_id.equals("")) {
			((Showlab)getApplication()).setErrTag(1);
		}else {
			((Showlab)getApplication()).setErrTag(gsUtil.str2int(resultHM.get("RESULT_CODE[0]")));
			((Showlab)getApplication()).setErrMsg(gsUtil.null2empty(resultHM.get("RESULT_MESSAGE[0]")));
		}
		
		return 0;
	}
		
	@Override
	protected Dialog onCreateDialog(int id)
	{		
		// Each case builds and shows its dialog at once rather than leaving that to showDialog; an
		// unrecognized id returns null.
		Dialog result = null;
		
		switch ( id )
		{		
		case NO_OLLEHMARKET :
			
			// Overwrites the shared result_msg with fixed text.
			result_msg = "올레마켓이 설치 되어 있지 않습니다.";
			
			// Non-cancelable, so only the button closes it, which ends this screen and calls
			// Main.setExit.
			result = new AlertDialog.Builder(StartScreen.this)

			.setCancelable(false)

			.setMessage(result_msg)

			.setPositiveButton("닫기", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					setFinish();
					Main.setExit();
				}

			})
			
			.show();
			
			break;
			
		case SHOW_ERROR :

			result = new AlertDialog.Builder(StartScreen.this)
			.setCancelable(false)
			.setMessage("서버 연결이 원활하지 않습니다.\n" +
						 "네트워크 확인 후 재시도 해주세요.")
			.setPositiveButton("닫기", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();					
					setFinish();
					Main.setExit();
				}

			})
						
			.show();

			break;
			
		case SHOW_MESSAGE :

			// Falls back to a generic error text when the server sent no message.
			if("".equals(result_msg)) {
				result_msg = "오류가 발생하였습니다.";
				
			}
		
			result = new AlertDialog.Builder(StartScreen.this)
			
			.setCancelable(false)

			.setMessage(result_msg)

			.setPositiveButton("닫기", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();					
					setFinish();
					Main.setExit();
				}

			})
						
			.show();

			break;


		
		 case SHOW_OPEN_3MONTHS :
			 	result = new AlertDialog.Builder(StartScreen.this)
						
				 	.setTitle(gsUtil.null2empty(resultHM.get("DST_OLLEH_APP_UPDT_MSG_INFO[MSG_TITLE[0]]")))
				 	
					.setCancelable(false)

					.setMessage(gsUtil.null2empty(resultHM.get("DST_OLLEH_APP_UPDT_MSG_INFO[MESSAGE[0]]")))
					
					.setPositiveButton("업데이트", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {

							// The link opens only when the reply flags it "Y". startActivity
							// throws ActivityNotFoundException when nothing can handle the URI,
							// which switches to the exit-only dialog.
							if("Y".equals(gsUtil.null2empty(resultHM.get("DST_OLLEH_APP_UPDT_MSG_INFO[DL_URL_YN[0]]"))))
							{
								Intent i = new Intent( Intent.ACTION_VIEW );
								Uri u = Uri.parse(gsUtil.null2empty(resultHM.get("DST_OLLEH_APP_UPDT_MSG_INFO[DL_URL[0]]")));
								i.setData( u );
								
								try
								{
									startActivity(i);
									dialog.dismiss();
									setFinish();
								}
								catch(ActivityNotFoundException ex) 
								{
									onCreateDialog(NO_OLLEHMARKET);
								}
							}
						}
					})
					
					.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
		
						public void onClick(DialogInterface dialog, int which) {

	
							dialog.dismiss();

							// Storing today's day of month suppresses the type 1 notice for later
							// launches that day; the menu request then continues startup.
							String sCurDay = Integer.toString(Calendar.getInstance().get(Calendar.DATE));	
							gsUtil.setPreferences(act, "chkday", sCurDay);

							mGetMenuTask.execute();
						}
					})
					.show();
			break;

		
		// Type 2 offers only update or quit; neither button reaches the menu request.
		case SHOW_BETWEEN_3_6_MONTHS :
		 	result = new AlertDialog.Builder(StartScreen.this)
					
			 	.setTitle(gsUtil.null2empty(resultHM.get("DST_OLLEH_APP_UPDT_MSG_INFO[MSG_TITLE[0]]")))
			 	
				.setCancelable(false)

				.setMessage(resultHM.get("DST_OLLEH_APP_UPDT_MSG_INFO[MESSAGE[0]]"))
				
				.setPositiveButton("업데이트", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

						if("Y".equals(gsUtil.null2empty(resultHM.get("DST_OLLEH_APP_UPDT_MSG_INFO[DL_URL_YN[0]]"))))
						{
							
							Intent i = new Intent( Intent.ACTION_VIEW );
							Uri u = Uri.parse(gsUtil.null2empty(resultHM.get("DST_OLLEH_APP_UPDT_MSG_INFO[DL_URL[0]]")));
							i.setData( u );
							try
							{
								startActivity(i);
								dialog.dismiss();
								setFinish();
							}
							catch(ActivityNotFoundException ex) 
							{
								onCreateDialog(NO_OLLEHMARKET);
							}
						}
					}
				})
				
				.setNegativeButton("종료", new DialogInterface.OnClickListener() {
	
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						setFinish();
						Main.setExit();
					}
				})
				.show();
		break;
		
		// Type 3 uses fixed text instead of the server's title and message. "Yes" sits on the
		// negative button and "no" on the positive one.
		case SHOW_6MONTHS_AFTER :
		 	result = new AlertDialog.Builder(StartScreen.this)
					
		 	.setCancelable(false)

			.setMessage("모바일 고객센터와 홈고객센터가 olleh App으로 통합되었습니다. \n" +
						"olleh App으로 업데이트하시겠습니까 ?")

			.setNegativeButton("예", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {

					if("Y".equals(gsUtil.null2empty(resultHM.get("DST_OLLEH_APP_UPDT_MSG_INFO[DL_URL_YN[0]]"))))
					{
						
						Intent i = new Intent( Intent.ACTION_VIEW );
						Uri u = Uri.parse(gsUtil.null2empty(resultHM.get("DST_OLLEH_APP_UPDT_MSG_INFO[DL_URL[0]]")));
						i.setData( u );
						
						try
						{
							startActivity(i);
							dialog.dismiss();
							setFinish();
						}
						catch(ActivityNotFoundException ex) 
						{
							onCreateDialog(NO_OLLEHMARKET);
						}
					}
				}
			})
			
			.setPositiveButton("아니오", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
					setFinish();
					Main.setExit();
				}
			})
			.show();
			break;
		}
	
		return result;
	}

	/**
	 * Runs sendProcChkVersion off the main thread and resultProcChkVersion back on it, since that
	 * method opens dialogs.
	 */
	class ChkVersionTask extends AsyncTask<Void, Void, Integer> { // 버전체크 정보 요청

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.sendEmptyMessage(CHKVER_PROGRESS_START);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return sendProcChkVersion();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			mHandler.sendEmptyMessage(CHKVER_PROGRESS_END);

			// Only 0 and -99 continue to the menu request; for the other values a dialog decides
			// the next step.
			int i = resultProcChkVersion();
			
			switch(i) {	
				case -99 : {mGetMenuTask.execute();break;}
				case 0 : {mGetMenuTask.execute();break;}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mHandler.sendEmptyMessage(CHKVER_PROGRESS_CANCEL);
		}
	}

	class GetMainMenuTask extends AsyncTask<Void, Void, Integer> { // 메뉴 정보 요청

		@Override
		protected void onPreExecute() {
			// Set before the request, so back presses are ignored from here on.
			blockBackKey = true;
			super.onPreExecute();
			mHandler.sendEmptyMessage(GETMAIN_PROGRESS_START);			
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return sendProcGetMainMenu();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			// The reply must be stored before MainStart reads the error tag. The indicator is
			// hidden only after MainStart has begun the next screen.
			resultProcGetMainMenu();
			MainStart();
			
			mHandler.sendEmptyMessage(GETMAIN_PROGRESS_END);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mHandler.sendEmptyMessage(GETMAIN_PROGRESS_CANCEL);

		}
	}
	
}

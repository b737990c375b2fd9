/*
 * Shows a modal alert chosen by an error tag held on the application object, inside a dimmed,
 * title-less activity that closes once the alert is answered. onCreate sets up the window and
 * calls setScreenLoad, which posts a message 10 ms later; its handler starts showTask. showTask
 * runs setDialogText in the background, then calls onCreateDialog with the tag on the UI thread.
 * setDialogText fills iMsgID and the text fields that onCreateDialog reads, so it must run first.
 * The built alert is kept in mAlert so later branches and onDestroy can dismiss it.
 */
package com.jalrolix.cs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jalrolix.cs.common.Showlab;
import com.jalrolix.cs.common.http.ReceiveData;
import com.jalrolix.cs.common.http.SendData;
import com.jalrolix.cs.common.util;

import java.util.HashMap;

/**
 * The activity shows no content of its own beyond the layout. Every dialog button ends in
 * finish(), so the activity lives only as long as one alert.
 */
public class ErrDialog extends Activity {
	
	// < Params _Dialog 
	public AlertDialog 		mAlert;
		
	// < Params _System
	HashMap <String, String> resultHM;
	util 					gsUtil			= new util();
	
	String 					result_id       = "";
	String 					result_msg      = "";
	
	SendData 				sendData		= new SendData();
	ReceiveData				receiveData		= new ReceiveData();
	Activity				act				= this;
	LinearLayout 			llExit;
	
	/**
	 * These fields are written by setDialogText on the background thread and read by
	 * onCreateDialog and onPrepareDialog on the UI thread. AsyncTask runs onPostExecute after
	 * doInBackground returns, which orders the writes before the reads.
	 */
	String 					sTitle = "", sBody = "", sBtn1 = "", sBtn2 = "", sBtn3 = "";
	/**
	 * iMsgID starts at 0 (MSG000) and is replaced by the application's error tag in setDialogText.
	 * That value is the id passed to onCreateDialog.
	 */
	int 					iMsgID = 0, iMsgIDprev = -1;
	
	
	// < 1. Dialog Message 
	private static final int MSG000			= 0;
	/**
	 * Each constant is a tag value that setDialogText matches against the application's error tag
	 * to pick its MSGnnn string resources. MSG000 and MSG012 also get their own branches in
	 * onCreateDialog; all other tags here use its default branch.
	 */
	private static final int MSG001			= 1;
	private static final int MSG002			= 2;
	private static final int MSG003			= 3;
	private static final int MSG004			= 4;
	private static final int MSG005			= 5;
	private static final int MSG006			= 6;
	private static final int MSG007			= 7;
	private static final int MSG008			= 8;
	private static final int MSG009			= 9;
	private static final int MSG010			= 10;
	private static final int MSG011			= 11;
	private static final int MSG012			= 12;
	private static final int MSG013			= 13;
	/**
	 * Tag 99 is the one case in this group whose body text is not a resource: it is taken at run
	 * time from the application's error message.
	 */
	private static final int MSG099			= 99;
	// < 2. Main Message
	private static final int MSG101			= 101;
	private static final int MSG102			= 102;
	private static final int MSG103			= 103;
	private static final int MSG104			= 104;
	private static final int MSG105			= 105;
	private static final int MSG106			= 106;
	private static final int MSG107			= 107;
	private static final int MSG108			= 108;
	private static final int MSG109			= 109;
	private static final int MSG110			= 110;
	private static final int MSG111			= 111;
	// < 3. Setting Message
	private static final int MSG150			= 150;
	private static final int MSG151			= 151;
	private static final int MSG152			= 152;
	private static final int MSG153			= 153;
	private static final int MSG154			= 154;
	private static final int MSG155			= 155;
	private static final int MSG156			= 156;
	// < 4. Main Popup Message
	private static final int MSG201			= 201;
	private static final int MSG202			= 202;
	private static final int MSG203			= 203;
	private static final int MSG204			= 204;
	private static final int MSG205			= 205;
	private static final int MSG206			= 206;
	private static final int MSG207			= 207;
	private static final int MSG208			= 208;
	private static final int MSG209			= 209;
	private static final int MSG210			= 210;
	private static final int MSG211			= 211;
	private static final int MSG212			= 212;
	private static final int MSG213			= 213;
	private static final int MSG214			= 214;
	private static final int MSG215			= 215;
	private static final int MSG216			= 216;
	private static final int MSG217			= 217;
	private static final int MSG218			= 218;
	private static final int MSG219			= 219;
	private static final int MSG220			= 220;
	private static final int MSG221			= 221;
	/**
	 * This is the only public tag, so other classes can refer to it. It gets an untitled
	 * single-button dialog whose body comes from the application's error message.
	 */
	public static final int MSG222_MULTI_CTN = 222;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView. Calling it
		// after the content is set throws, so this line must stay above 116.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		// A fresh LayoutParams carries only the fields set below: the dim-behind flag with
		// dimAmount 0.7, on a scale where 0 is no dimming and 1 is fully dark. The window is
		// passed these attributes before its content is set.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.7f;
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.alram_dialog);
		Log.v("roid","act:"+act);
		// setScreenLoad only schedules the work. The dialog text and alert are built after
		// onCreate has returned.
		setScreenLoad();

	}
	
	// < 1. Event _ onDestory
	@Override
	protected void onDestroy() {
		Log.v("roid","ErrDialog -- onDestory");
		// Dismissing the alert here stops its window from outliving the activity. It is null if
		// the tag was MSG000 or the task never reached onCreateDialog.
		if(mAlert!=null) mAlert.dismiss();
		act.finish();
		super.onDestroy();
	}
	
	// < 2. Message _ Setting 
	public void setScreenLoad(){
		// The Handler binds to the looper of the calling thread, the main thread when called from
		// onCreate. handleMessage therefore runs there, which is where this AsyncTask is started
		// from.
		Handler errorMsgHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// The three null arguments are ignored, since doInBackground takes no input. A new
				// task is created on each message because an AsyncTask instance can execute only
				// once.
				new showTask().execute(new Void[]{null, null, null});
			}
		};

		// The 10 ms delay posts the start to the message queue, so onCreate and the rest of
		// activity start-up finish before the text is loaded. The message code 0 is not inspected.
		errorMsgHandler.sendEmptyMessageDelayed(0, 10);
	}

	// AsyncTask - Message 세팅
	class showTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
				// All resource lookups and the application calls happen here, off the UI thread.
				// Only field assignments result, and they are read after this returns.
				setDialogText();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// If the activity is already finishing by the time the task completes, no alert is
			// built. This avoids showing a dialog on a closing activity.
			if (!isFinishing())	{
				// onCreateDialog is called directly rather than through showDialog. Each branch
				// builds and shows its own alert, and the returned dialog is discarded here.
				onCreateDialog(iMsgID);
			}

			super.onPostExecute(result);
		}
	}

	// < 2. Message _ Setting 
	private void setDialogText() {
		// < MessageID 설정
		iMsgID	= ((Showlab)getApplication()).getErrTag();
		// < msg의 값 _ Default 값 
		sTitle 	= getResources().getString(R.string.MSG000_TITLE);
		// The MSG000 strings are loaded before the switch as defaults. Any tag without a case
		// keeps them. For example, tag 300 matches nothing, so onCreateDialog takes its default
		// branch and shows the MSG000 title, body and first button.
		sBody 	= getResources().getString(R.string.MSG000_BODY);
		sBtn1	= getResources().getString(R.string.MSG000_BTN1);
		sBtn2	= getResources().getString(R.string.MSG000_BTN2);
		sBtn3	= getResources().getString(R.string.MSG000_BTN3);
		// Every case below follows one pattern: tag nnn loads MSGnnn_TITLE, MSGnnn_BODY and
		// MSGnnn_BTN1 to BTN3. Only sTitle, sBody and sBtn1 are read by the dialogs built in
		// onCreateDialog.
		switch(iMsgID){
		
			// < 0. Default _ '000' 
			case MSG000:
				// Reloading the defaults for tag 0 has no visible effect. onCreateDialog closes
				// the activity for MSG000 without showing these texts.
				sTitle 	= getResources().getString(R.string.MSG000_TITLE);
				sBody 	= getResources().getString(R.string.MSG000_BODY);
				sBtn1	= getResources().getString(R.string.MSG000_BTN1);
				sBtn2	= getResources().getString(R.string.MSG000_BTN2);
				sBtn3	= getResources().getString(R.string.MSG000_BTN3);
				break;
			// < 1. Dialog Message
			case MSG001:
				sTitle 	= getResources().getString(R.string.MSG001_TITLE);
				sBody 	= getResources().getString(R.string.MSG001_BODY);
				sBtn1	= getResources().getString(R.string.MSG001_BTN1);
				sBtn2	= getResources().getString(R.string.MSG001_BTN2);
				sBtn3	= getResources().getString(R.string.MSG001_BTN3);
				break;
			case MSG002:
				sTitle 	= getResources().getString(R.string.MSG002_TITLE);
				sBody 	= getResources().getString(R.string.MSG002_BODY);
				sBtn1	= getResources().getString(R.string.MSG002_BTN1);
				sBtn2	= getResources().getString(R.string.MSG002_BTN2);
				sBtn3	= getResources().getString(R.string.MSG002_BTN3);
				break;
			case MSG003:
				sTitle 	= getResources().getString(R.string.MSG003_TITLE);
				sBody 	= getResources().getString(R.string.MSG003_BODY);
				sBtn1	= getResources().getString(R.string.MSG003_BTN1);
				sBtn2	= getResources().getString(R.string.MSG003_BTN2);
				sBtn3	= getResources().getString(R.string.MSG003_BTN3);
				break;
			case MSG004:
				sTitle 	= getResources().getString(R.string.MSG004_TITLE);
				sBody 	= getResources().getString(R.string.MSG004_BODY);
				sBtn1	= getResources().getString(R.string.MSG004_BTN1);
				sBtn2	= getResources().getString(R.string.MSG004_BTN2);
				sBtn3	= getResources().getString(R.string.MSG004_BTN3);
				break;
			case MSG005:
				sTitle 	= getResources().getString(R.string.MSG005_TITLE);
				sBody 	= getResources().getString(R.string.MSG005_BODY);
				sBtn1	= getResources().getString(R.string.MSG005_BTN1);
				sBtn2	= getResources().getString(R.string.MSG005_BTN2);
				sBtn3	= getResources().getString(R.string.MSG005_BTN3);
				break;
			case MSG006:
				sTitle 	= getResources().getString(R.string.MSG006_TITLE);
				sBody 	= getResources().getString(R.string.MSG006_BODY);
				sBtn1	= getResources().getString(R.string.MSG006_BTN1);
				sBtn2	= getResources().getString(R.string.MSG006_BTN2);
				sBtn3	= getResources().getString(R.string.MSG006_BTN3);
				break;
			case MSG007:
				sTitle 	= getResources().getString(R.string.MSG007_TITLE);
				sBody 	= getResources().getString(R.string.MSG007_BODY);
				sBtn1	= getResources().getString(R.string.MSG007_BTN1);
				sBtn2	= getResources().getString(R.string.MSG007_BTN2);
				sBtn3	= getResources().getString(R.string.MSG007_BTN3);
				break;
			case MSG008:
				sTitle 	= getResources().getString(R.string.MSG008_TITLE);
				sBody 	= getResources().getString(R.string.MSG008_BODY);
				sBtn1	= getResources().getString(R.string.MSG008_BTN1);
				sBtn2	= getResources().getString(R.string.MSG008_BTN2);
				sBtn3	= getResources().getString(R.string.MSG008_BTN3);
				break;
			case MSG009:
				sTitle 	= getResources().getString(R.string.MSG009_TITLE);
				sBody 	= getResources().getString(R.string.MSG009_BODY);
				sBtn1	= getResources().getString(R.string.MSG009_BTN1);
				sBtn2	= getResources().getString(R.string.MSG009_BTN2);
				sBtn3	= getResources().getString(R.string.MSG009_BTN3);
				break;
			case MSG010:
				sTitle 	= getResources().getString(R.string.MSG010_TITLE);
				sBody 	= getResources().getString(R.string.MSG010_BODY);
				sBtn1	= getResources().getString(R.string.MSG010_BTN1);
				sBtn2	= getResources().getString(R.string.MSG010_BTN2);
				sBtn3	= getResources().getString(R.string.MSG010_BTN3);
				break;
			case MSG011:
				sTitle 	= getResources().getString(R.string.MSG011_TITLE);
				sBody 	= getResources().getString(R.string.MSG011_BODY);
				sBtn1	= getResources().getString(R.string.MSG011_BTN1);
				sBtn2	= getResources().getString(R.string.MSG011_BTN2);
				sBtn3	= getResources().getString(R.string.MSG011_BTN3);
				break;
			case MSG012:
				// For MSG012, onCreateDialog uses sBody but takes its two button labels straight
				// from the MSG012 resources, so the sBtn fields set here do not reach that dialog.
				sTitle 	= getResources().getString(R.string.MSG012_TITLE);
				sBody 	= getResources().getString(R.string.MSG012_BODY);
				sBtn1	= getResources().getString(R.string.MSG012_BTN1);
				sBtn2	= getResources().getString(R.string.MSG012_BTN2);
				sBtn3	= getResources().getString(R.string.MSG012_BTN3);
				break;
			case MSG013:
				sTitle 	= getResources().getString(R.string.MSG013_TITLE);
				sBody 	= getResources().getString(R.string.MSG013_BODY);
				sBtn1	= getResources().getString(R.string.MSG013_BTN1);
				sBtn2	= getResources().getString(R.string.MSG013_BTN2);
				sBtn3	= getResources().getString(R.string.MSG013_BTN3);
				break;
			case MSG099: // 서버 메시지 
				sTitle 	= getResources().getString(R.string.MSG099_TITLE);
				// The body for tag 99 is whatever message the application stored alongside the
				// tag. The title and button stay resource-based.
				sBody 	= ((Showlab)getApplication()).getErrMsg();
				sBtn1	= getResources().getString(R.string.MSG099_BTN1);
				sBtn2	= getResources().getString(R.string.MSG099_BTN2);
				sBtn3	= getResources().getString(R.string.MSG099_BTN3);
				break;
			// < 2. Main Message	
			case MSG101:
				sTitle 	= getResources().getString(R.string.MSG101_TITLE);
				sBody 	= getResources().getString(R.string.MSG101_BODY);
				sBtn1	= getResources().getString(R.string.MSG101_BTN1);
				sBtn2	= getResources().getString(R.string.MSG101_BTN2);
				sBtn3	= getResources().getString(R.string.MSG101_BTN3);
				break;
			case MSG102:
				sTitle 	= getResources().getString(R.string.MSG102_TITLE);
				sBody 	= getResources().getString(R.string.MSG102_BODY);
				sBtn1	= getResources().getString(R.string.MSG102_BTN1);
				sBtn2	= getResources().getString(R.string.MSG102_BTN2);
				sBtn3	= getResources().getString(R.string.MSG102_BTN3);
				break;
			case MSG103:
				sTitle 	= getResources().getString(R.string.MSG103_TITLE);
				sBody 	= getResources().getString(R.string.MSG103_BODY);
				sBtn1	= getResources().getString(R.string.MSG103_BTN1);
				sBtn2	= getResources().getString(R.string.MSG103_BTN2);
				sBtn3	= getResources().getString(R.string.MSG103_BTN3);
				break;
			case MSG104:
				sTitle 	= getResources().getString(R.string.MSG104_TITLE);
				sBody 	= getResources().getString(R.string.MSG104_BODY);
				sBtn1	= getResources().getString(R.string.MSG104_BTN1);
				sBtn2	= getResources().getString(R.string.MSG104_BTN2);
				sBtn3	= getResources().getString(R.string.MSG104_BTN3);
				break;
			case MSG105:
				sTitle 	= getResources().getString(R.string.MSG105_TITLE);
				sBody 	= getResources().getString(R.string.MSG105_BODY);
				sBtn1	= getResources().getString(R.string.MSG105_BTN1);
				sBtn2	= getResources().getString(R.string.MSG105_BTN2);
				sBtn3	= getResources().getString(R.string.MSG105_BTN3);
				break;
			case MSG106:
				sTitle 	= getResources().getString(R.string.MSG106_TITLE);
				sBody 	= getResources().getString(R.string.MSG106_BODY);
				sBtn1	= getResources().getString(R.string.MSG106_BTN1);
				sBtn2	= getResources().getString(R.string.MSG106_BTN2);
				sBtn3	= getResources().getString(R.string.MSG106_BTN3);
				break;
			case MSG107:
				sTitle 	= getResources().getString(R.string.MSG107_TITLE);
				sBody 	= getResources().getString(R.string.MSG107_BODY);
				sBtn1	= getResources().getString(R.string.MSG107_BTN1);
				sBtn2	= getResources().getString(R.string.MSG107_BTN2);
				sBtn3	= getResources().getString(R.string.MSG107_BTN3);
				break;
			case MSG108:
				sTitle 	= getResources().getString(R.string.MSG108_TITLE);
				sBody 	= getResources().getString(R.string.MSG108_BODY);
				sBtn1	= getResources().getString(R.string.MSG108_BTN1);
				sBtn2	= getResources().getString(R.string.MSG108_BTN2);
				sBtn3	= getResources().getString(R.string.MSG108_BTN3);
				break;
			case MSG109:
				sTitle 	= getResources().getString(R.string.MSG109_TITLE);
				sBody 	= getResources().getString(R.string.MSG109_BODY);
				sBtn1	= getResources().getString(R.string.MSG109_BTN1);
				sBtn2	= getResources().getString(R.string.MSG109_BTN2);
				sBtn3	= getResources().getString(R.string.MSG109_BTN3);
				break;
			case MSG110:
				sTitle 	= getResources().getString(R.string.MSG110_TITLE);
				sBody 	= getResources().getString(R.string.MSG110_BODY);
				sBtn1	= getResources().getString(R.string.MSG110_BTN1);
				sBtn2	= getResources().getString(R.string.MSG110_BTN2);
				sBtn3	= getResources().getString(R.string.MSG110_BTN3);
				break;
			case MSG111:
				sTitle 	= getResources().getString(R.string.MSG111_TITLE);
				sBody 	= getResources().getString(R.string.MSG111_BODY);
				sBtn1	= getResources().getString(R.string.MSG111_BTN1);
				sBtn2	= getResources().getString(R.string.MSG111_BTN2);
				sBtn3	= getResources().getString(R.string.MSG111_BTN3);
				break;
			// < 3. Setting Message
			case MSG150:
				sTitle 	= getResources().getString(R.string.MSG150_TITLE);
				sBody 	= getResources().getString(R.string.MSG150_BODY);
				sBtn1	= getResources().getString(R.string.MSG150_BTN1);
				sBtn2	= getResources().getString(R.string.MSG150_BTN2);
				sBtn3	= getResources().getString(R.string.MSG150_BTN3);
				break;
			case MSG151:
				sTitle 	= getResources().getString(R.string.MSG151_TITLE);
				sBody 	= getResources().getString(R.string.MSG151_BODY);
				sBtn1	= getResources().getString(R.string.MSG151_BTN1);
				sBtn2	= getResources().getString(R.string.MSG151_BTN2);
				sBtn3	= getResources().getString(R.string.MSG151_BTN3);
				break;
			case MSG152:
				sTitle 	= getResources().getString(R.string.MSG152_TITLE);
				sBody 	= getResources().getString(R.string.MSG152_BODY);
				sBtn1	= getResources().getString(R.string.MSG152_BTN1);
				sBtn2	= getResources().getString(R.string.MSG152_BTN2);
				sBtn3	= getResources().getString(R.string.MSG152_BTN3);
				break;
			case MSG153:
				sTitle 	= getResources().getString(R.string.MSG153_TITLE);
				sBody 	= getResources().getString(R.string.MSG153_BODY);
				sBtn1	= getResources().getString(R.string.MSG153_BTN1);
				sBtn2	= getResources().getString(R.string.MSG153_BTN2);
				sBtn3	= getResources().getString(R.string.MSG153_BTN3);
				break;
			case MSG154:
				sTitle 	= getResources().getString(R.string.MSG154_TITLE);
				sBody 	= getResources().getString(R.string.MSG154_BODY);
				sBtn1	= getResources().getString(R.string.MSG154_BTN1);
				sBtn2	= getResources().getString(R.string.MSG154_BTN2);
				sBtn3	= getResources().getString(R.string.MSG154_BTN3);
				break;
			case MSG155:
				sTitle 	= getResources().getString(R.string.MSG155_TITLE);
				sBody 	= getResources().getString(R.string.MSG155_BODY);
				sBtn1	= getResources().getString(R.string.MSG155_BTN1);
				sBtn2	= getResources().getString(R.string.MSG155_BTN2);
				sBtn3	= getResources().getString(R.string.MSG155_BTN3);
				break;
			case MSG156:
				sTitle 	= getResources().getString(R.string.MSG156_TITLE);
				sBody 	= getResources().getString(R.string.MSG156_BODY);
				sBtn1	= getResources().getString(R.string.MSG156_BTN1);
				sBtn2	= getResources().getString(R.string.MSG156_BTN2);
				sBtn3	= getResources().getString(R.string.MSG156_BTN3);
				break;
				
			// < 4. PopUp Message	
			case MSG201:
				sTitle 	= getResources().getString(R.string.MSG201_TITLE);
				sBody 	= getResources().getString(R.string.MSG201_BODY);
				sBtn1	= getResources().getString(R.string.MSG201_BTN1);
				sBtn2	= getResources().getString(R.string.MSG201_BTN2);
				sBtn3	= getResources().getString(R.string.MSG201_BTN3);
				break;		
			case MSG202:
				sTitle 	= getResources().getString(R.string.MSG202_TITLE);
				sBody 	= getResources().getString(R.string.MSG202_BODY);
				sBtn1	= getResources().getString(R.string.MSG202_BTN1);
				sBtn2	= getResources().getString(R.string.MSG202_BTN2);
				sBtn3	= getResources().getString(R.string.MSG202_BTN3);
				break;
			case MSG203:
				sTitle 	= getResources().getString(R.string.MSG203_TITLE);
				sBody 	= getResources().getString(R.string.MSG203_BODY);
				sBtn1	= getResources().getString(R.string.MSG203_BTN1);
				sBtn2	= getResources().getString(R.string.MSG203_BTN2);
				sBtn3	= getResources().getString(R.string.MSG203_BTN3);
				break;	
			case MSG204:
				sTitle 	= getResources().getString(R.string.MSG204_TITLE);
				sBody 	= getResources().getString(R.string.MSG204_BODY);
				sBtn1	= getResources().getString(R.string.MSG204_BTN1);
				sBtn2	= getResources().getString(R.string.MSG204_BTN2);
				sBtn3	= getResources().getString(R.string.MSG204_BTN3);
				break;		
			case MSG205:
				sTitle 	= getResources().getString(R.string.MSG205_TITLE);
				sBody 	= getResources().getString(R.string.MSG205_BODY);
				sBtn1	= getResources().getString(R.string.MSG205_BTN1);
				sBtn2	= getResources().getString(R.string.MSG205_BTN2);
				sBtn3	= getResources().getString(R.string.MSG205_BTN3);
				break;
			case MSG206:
				sTitle 	= getResources().getString(R.string.MSG206_TITLE);
				sBody 	= getResources().getString(R.string.MSG206_BODY);
				sBtn1	= getResources().getString(R.string.MSG206_BTN1);
				sBtn2	= getResources().getString(R.string.MSG206_BTN2);
				sBtn3	= getResources().getString(R.string.MSG206_BTN3);
				break;	
			case MSG207:
				sTitle 	= getResources().getString(R.string.MSG207_TITLE);
				sBody 	= getResources().getString(R.string.MSG207_BODY);
				sBtn1	= getResources().getString(R.string.MSG207_BTN1);
				sBtn2	= getResources().getString(R.string.MSG207_BTN2);
				sBtn3	= getResources().getString(R.string.MSG207_BTN3);
				break;		
			case MSG208:
				sTitle 	= getResources().getString(R.string.MSG208_TITLE);
				sBody 	= getResources().getString(R.string.MSG208_BODY);
				sBtn1	= getResources().getString(R.string.MSG208_BTN1);
				sBtn2	= getResources().getString(R.string.MSG208_BTN2);
				sBtn3	= getResources().getString(R.string.MSG208_BTN3);
				break;	
			case MSG209:
				sTitle 	= getResources().getString(R.string.MSG209_TITLE);
				sBody 	= getResources().getString(R.string.MSG209_BODY);
				sBtn1	= getResources().getString(R.string.MSG209_BTN1);
				sBtn2	= getResources().getString(R.string.MSG209_BTN2);
				sBtn3	= getResources().getString(R.string.MSG209_BTN3);
				break;
				
			case MSG210:
				sTitle 	= getResources().getString(R.string.MSG210_TITLE);
				sBody 	= getResources().getString(R.string.MSG210_BODY);
				sBtn1	= getResources().getString(R.string.MSG210_BTN1);
				sBtn2	= getResources().getString(R.string.MSG210_BTN2);
				sBtn3	= getResources().getString(R.string.MSG210_BTN3);
				break;	
			case MSG211:
				sTitle 	= getResources().getString(R.string.MSG211_TITLE);
				sBody 	= getResources().getString(R.string.MSG211_BODY);
				sBtn1	= getResources().getString(R.string.MSG211_BTN1);
				sBtn2	= getResources().getString(R.string.MSG211_BTN2);
				sBtn3	= getResources().getString(R.string.MSG211_BTN3);
				break;		
			case MSG212:
				sTitle 	= getResources().getString(R.string.MSG212_TITLE);
				sBody 	= getResources().getString(R.string.MSG212_BODY);
				sBtn1	= getResources().getString(R.string.MSG212_BTN1);
				sBtn2	= getResources().getString(R.string.MSG212_BTN2);
				sBtn3	= getResources().getString(R.string.MSG212_BTN3);
				break;	
			case MSG213:
				sTitle 	= getResources().getString(R.string.MSG213_TITLE);
				sBody 	= getResources().getString(R.string.MSG213_BODY);
				sBtn1	= getResources().getString(R.string.MSG213_BTN1);
				sBtn2	= getResources().getString(R.string.MSG213_BTN2);
				sBtn3	= getResources().getString(R.string.MSG213_BTN3);
				break;
			case MSG214:
				sTitle 	= getResources().getString(R.string.MSG214_TITLE);
				sBody 	= getResources().getString(R.string.MSG214_BODY);
				sBtn1	= getResources().getString(R.string.MSG214_BTN1);
				sBtn2	= getResources().getString(R.string.MSG214_BTN2);
				sBtn3	= getResources().getString(R.string.MSG214_BTN3);
				break;	
			case MSG215:
				sTitle 	= getResources().getString(R.string.MSG215_TITLE);
				sBody 	= getResources().getString(R.string.MSG215_BODY);
				sBtn1	= getResources().getString(R.string.MSG215_BTN1);
				sBtn2	= getResources().getString(R.string.MSG215_BTN2);
				sBtn3	= getResources().getString(R.string.MSG215_BTN3);
				break;		
			case MSG216:
				sTitle 	= getResources().getString(R.string.MSG216_TITLE);
				sBody 	= getResources().getString(R.string.MSG216_BODY);
				sBtn1	= getResources().getString(R.string.MSG216_BTN1);
				sBtn2	= getResources().getString(R.string.MSG216_BTN2);
				sBtn3	= getResources().getString(R.string.MSG216_BTN3);
				break;	
			case MSG217:
				sTitle 	= getResources().getString(R.string.MSG217_TITLE);
				sBody 	= getResources().getString(R.string.MSG217_BODY);
				sBtn1	= getResources().getString(R.string.MSG217_BTN1);
				sBtn2	= getResources().getString(R.string.MSG217_BTN2);
				sBtn3	= getResources().getString(R.string.MSG217_BTN3);
				break;	
			case MSG218:
				sTitle 	= getResources().getString(R.string.MSG218_TITLE);
				sBody 	= getResources().getString(R.string.MSG218_BODY);
				sBtn1	= getResources().getString(R.string.MSG218_BTN1);
				sBtn2	= getResources().getString(R.string.MSG218_BTN2);
				sBtn3	= getResources().getString(R.string.MSG218_BTN3);
				break;
			case MSG219:
				sTitle 	= getResources().getString(R.string.MSG219_TITLE);
				sBody 	= getResources().getString(R.string.MSG219_BODY);
				sBtn1	= getResources().getString(R.string.MSG219_BTN1);
				sBtn2	= getResources().getString(R.string.MSG219_BTN2);
				sBtn3	= getResources().getString(R.string.MSG219_BTN3);
				break;
			case MSG220:
				sTitle 	= getResources().getString(R.string.MSG220_TITLE);
				sBody 	= getResources().getString(R.string.MSG220_BODY);
				sBtn1	= getResources().getString(R.string.MSG220_BTN1);
				sBtn2	= getResources().getString(R.string.MSG220_BTN2);
				sBtn3	= getResources().getString(R.string.MSG220_BTN3);
				break;
			
			case MSG221:
				sTitle 	= getResources().getString(R.string.MSG221_TITLE);
				sBody 	= getResources().getString(R.string.MSG221_BODY);
				sBtn1	= getResources().getString(R.string.MSG221_BTN1);
				sBtn2	= getResources().getString(R.string.MSG221_BTN2);
				sBtn3	= getResources().getString(R.string.MSG221_BTN3);
				break;
			case MSG222_MULTI_CTN:
				// Tag 222 sets no title, so sTitle keeps the MSG000 default. Its dialog branch
				// never applies a title anyway.
				sBody 	= ((Showlab)getApplication()).getErrMsg();
				// < literal "\n" sequences from the server become line breaks
				sBody			= sBody.replaceAll("\\\\n", "\n");
				// Only the first button label is loaded for tag 222. sBtn2 and sBtn3 keep the
				// MSG000 defaults.
				sBtn1	= getResources().getString(R.string.MSG222_BTN1);
				break;
				
		}
	}
	
	

	// < 3. Dialog _ 설정 
	@Override
	protected Dialog onCreateDialog(int id) {
		Log.v("roid","act:"+act+", id:"+id);
		// The id here is iMsgID as filled by setDialogText. Each branch returns mAlert, which
		// showTask ignores.
		switch(id) {
			// Tag 0 means no alert is wanted. The activity is closed, any earlier alert is
			// dismissed, and mAlert is returned, null unless a dialog was built before in this
			// instance.
			case MSG000:	

				// < 미리 만든 창 닫기
				finish();
				if(mAlert!=null) mAlert.dismiss();
				return mAlert;
			case MSG012:

				// A previous alert is dismissed before mAlert is replaced, so only one MSG012
				// alert stays on screen.
				if(mAlert!=null) mAlert.dismiss();
				// This alert has no title and two buttons. setCancelable(false) means the back key
				// does not close it, so one of the two buttons is the only way out.
				mAlert 		= new AlertDialog.Builder(act)
						.setMessage(sBody)
						.setCancelable(false)
						.setPositiveButton(getResources().getString(R.string.MSG012_BTN1), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// The positive button just closes the activity. The alert goes
								// with it, since onDestroy dismisses mAlert.
								finish();
							}
						})
				.setNegativeButton(getResources().getString(R.string.MSG012_BTN2), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// finish() only schedules the close and does not return from onClick. The
						// intent below is still built and started, opening the fixed address in
						// whatever app handles ACTION_VIEW for that URI.
						finish();
						Intent i = new Intent(Intent.ACTION_VIEW);
						Uri u = Uri.parse("http://m.portal.example/gateIndex.asp?code=A00&svc=m&goUrl=");
						i.setData(u);
						startActivity(i);
					}
				})
						.show();
				return mAlert;

			case MSG222_MULTI_CTN :
				// A single-button, untitled alert whose text is the server body with its line
				// breaks restored. Its button label comes from sBtn1, loaded for tag 222.
				mAlert 		= new AlertDialog.Builder(act)
						.setMessage(sBody)
						.setCancelable(false)
						.setPositiveButton(sBtn1, new DialogInterface.OnClickListener() {		
							public void onClick(DialogInterface dialog, int which) {
								finish();
								
							}
						})
						.show();
				
				
				return mAlert;
			// < 기본 메시지 
			default:

				// Every tag without its own branch, including unknown ones, gets a titled
				// single-button alert built from sTitle, sBody and sBtn1. Because it is not
				// cancelable, the button is the only way to leave.
				mAlert 		= new AlertDialog.Builder(act)
									.setTitle(sTitle)
									.setMessage(sBody)
									.setCancelable(false)
									.setPositiveButton(sBtn1, new DialogInterface.OnClickListener() {		
										public void onClick(DialogInterface dialog, int which) {
												// < 종료 를 위한 
												if(!((Showlab)getApplication()).getLoding()){
													StartScreen.setFinish();
													Main.setMenuBtnSetting(Main.iOldTabNum);
												}
												// Runs on both paths, so pressing the button always
												// closes this activity.
												finish();
	
										}
									})						
									.show();
									
									
				return mAlert;
		}
		
	}
	


	// < 3. 메시지 수정  
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// The framework calls onPrepareDialog for dialogs it manages through showDialog. It
		// updates an existing AlertDialog's texts from the current fields.
		super.onPrepareDialog(id, dialog);
		switch(id) {
			case MSG000:
				((AlertDialog)dialog).setTitle(sTitle);
				((AlertDialog)dialog).setMessage(sBody);
				((AlertDialog)dialog).setMessage(sBtn1);
			break;
			// Id 1 and every id other than MSG000 leave the dialog unchanged.
			case 1:
			break;
		}
	}
}

/*
 * Shows the user's downloaded mobile membership card and lets them look up its point balance,
 * delete it, or open a wallet app. onCreate copies the download flag and card type from the
 * Showlab application into static fields. setConfigChange then inflates the layout for the current
 * orientation, binds the buttons, and lets setDisplayCard choose the background and buttons from
 * the cached mobilecard.jpg and the login. The star-search button starts showTask: sendProc
 * fetches and parses the reply off the UI thread, then setWaitOff, resultProc and errProc apply it
 * on the UI thread. Views and card state are static and reach the screen through act, so each
 * recreation rebinds them.
 */
package com.jalrolix.cs;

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

import com.jalrolix.cs.common.Showlab;
import com.jalrolix.cs.common.http.ReceiveData;
import com.jalrolix.cs.common.http.SendData;
import com.jalrolix.cs.common.util;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MainMobileCard extends Activity implements View.OnClickListener {
	/**
	 * Last created instance; every static method reads resources and views through it, so
	 * setConfigChange must not run before onCreate assigns it.
	 */
	public static Activity act;
	static ImageView ivMobileBG, ivMobile;
	static Button btnCardDown, btnStarSearch, btnCardRequest, btnCardDel ;
	Button btnConfig ;
	static Button btnWallet;
	static LinearLayout llWait, llBody2, llStarPoint ;
	static int iLoadChk = 0;
	/**
	 * Download state code from the last reply: "00" shows the download button, "99" the request
	 * button, and any other value leaves both hidden.
	 */
	static String sDisplay = "";
	static TextView tvStarPoint;

	/**
	 * sPoint holds the remaining balance from the last reply; empty means not yet queried, and
	 * setWaitOff and setDisplayCard use that to choose between the search button and the balance
	 * row.
	 */
	public static String strMCType ="",  strMCUrl = "",  strMCNo ="", sPoint = "", sCardKind ="", sMCDownID="";
	/**
	 * When true, a successful reply only refreshes the balance; when false, resultProc reads the
	 * card download fields instead.
	 */
	public static Boolean bMCDown = false;

	public Dialog dialog;
	util gsUtil = new util();
	SendData  sendData = new SendData();
	ReceiveData receiveData = new ReceiveData();
	/**
	 * Written by sendProc on the worker thread and read by resultProc only after doInBackground
	 * has returned.
	 */
	HashMap<String, String> resultHM;
	String result_id = "";
	String strState ="";

	static Boolean   bInfoDownLoad = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((Showlab) getApplication()).setMobileCardView(true);
		act = this;
		// requestFeature has to come before setContentView, which setConfigChange calls next.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		bMCDown = ((Showlab) getApplication()).getMCDown();
		strMCType = ((Showlab) getApplication()).getMCType();

		// Login ID that downloaded the card; setDisplayCard offers the point search only when it
		// matches the current login.
		sMCDownID   = gsUtil.getPreferences(act, "MCDownID");
		// Cleared so a fresh screen shows the search button rather than a stale balance.
		sPoint="";   // 초기화
		setConfigChange();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		((Showlab) getApplication()).setMobileCardView(false);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setConfigChange();
	}

	public static void setConfigChange(){
		View viewToLoad ;
		if(act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			viewToLoad = LayoutInflater.from(act).inflate(R.layout.mobile_card1, null);
			act.setContentView(viewToLoad);
		}else if(act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			viewToLoad = LayoutInflater.from(act).inflate(R.layout.mobile_card1_land, null);
			act.setContentView(viewToLoad);
		}

		btnCardDown = (Button) act.findViewById(R.id.btnCardDown);
		// act is this activity, which implements OnClickListener, so every button reports to
		// onClick below.
		btnCardDown.setOnClickListener((View.OnClickListener) act);
		btnStarSearch = (Button) act.findViewById(R.id.btnStarSearch);
		btnStarSearch.setOnClickListener((View.OnClickListener) act);
		btnCardRequest = (Button) act.findViewById(R.id.btnCardRequest);
		btnCardRequest.setOnClickListener((View.OnClickListener) act);
		btnCardDel = (Button) act.findViewById(R.id.btnCardDel);
		btnCardDel.setOnClickListener((View.OnClickListener) act);

		btnWallet = (Button) act.findViewById(R.id.btn_mobilecard_wallet);
		btnWallet.setOnClickListener((View.OnClickListener) act);

		llBody2= (LinearLayout) act.findViewById(R.id.llBody2);
		llWait= (LinearLayout) act.findViewById(R.id.llWait);

		llStarPoint= (LinearLayout) act.findViewById(R.id.llStarPoint);
		tvStarPoint= (TextView) act.findViewById(R.id.tvStarPoint);

		// setDisplayCard hides all action buttons again before choosing which ones apply, so its
		// choice overrides what setWaitOff showed.
		setWaitOff();
		setDisplayCard();

	}

	/**
	 * Swaps the wait panel for the body and hides every action button; if a balance is already
	 * known, the delete button and balance row come back.
	 */
	public static void setWaitOff(){
		bInfoDownLoad = false;
		llBody2.setVisibility(View.VISIBLE);
		llWait.setVisibility(View.GONE);
		setBtnVisible();
		if(!sPoint.equals("")) {
			btnCardDel.setVisibility(Button.VISIBLE);
			llStarPoint.setVisibility(LinearLayout.VISIBLE);
		}
	}

	/**
	 * Despite the name, it only hides the four action buttons and the balance row; callers then
	 * show just the ones that apply.
	 */
	public static void setBtnVisible(){
		btnCardDown.setVisibility(Button.GONE);
		btnStarSearch.setVisibility(Button.GONE);
		btnCardRequest.setVisibility(Button.GONE);
		btnCardDel.setVisibility(Button.GONE);
		llStarPoint.setVisibility(LinearLayout.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btnCardDel)) {
			// Activity builds dialog 107 through onCreateDialog on first use and reuses it after
			// that.
			showDialog(107);
		} else if (v.equals(btnStarSearch)) {
			setScreenLoad();
		}else if (v.equals(btnWallet)) {
			clickOnApp("com.kt.android.showtouch", "http://store.example/web/intro.html");
		}
	}

	/***
	 * sApp 패키지를 찾아서 있으면 실행시키고 없으면 sSite 인터넷 연결
	 * @param sApp
	 * @param sSite
	 */
	public void clickOnApp(String sApp, String sSite){
		// Lists every launcher activity and looks for one whose package equals sApp, so the app
		// can be started by its exact class name.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		act.getPackageManager();
		String sCheck ="N";

		String sClassName="";
		List<ResolveInfo> mApps = act.getPackageManager().queryIntentActivities(mainIntent, 0);

		for (Iterator<ResolveInfo> i = mApps.iterator(); i.hasNext();) {
			ResolveInfo info = (ResolveInfo) i.next();
			// Stops at the first match; if a package has several launcher activities, the first
			// one listed is opened.
			if(info.activityInfo.packageName.equals(sApp)){
				sClassName = info.activityInfo.name;
				sCheck="Y";
				break;
			}
		}
		if(sCheck.equals("Y")) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setClassName(sApp, sClassName);
			// Starts the found app in its own task instead of on top of this one.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}else{
			try{
				// Without the app, sSite is opened instead; if nothing can handle that either,
				// startActivity throws and the toast is shown.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(sSite));
				startActivity(intent);
			}catch(Exception e){
				Toast.makeText(act, "올레마켓 설치가 되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
			}
		}
	}


	public void setScreenLoad() {
		// The Handler is created on the calling UI thread, so handleMessage creates and executes
		// showTask there about 10 ms later, as AsyncTask requires.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				showTask task = new showTask();
				task.execute((Void) null, (Void) null, (Void) null);
			}
		};
		handler.sendEmptyMessageDelayed(0, 10);
	}

	class showTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {

			// Cancels any leftover progress dialog first so that only one is on screen.
			if (dialog != null) {
				dialog.cancel();
				dialog = null;
			}
			dialog = new Dialog(act, R.style.prograssdialog);
			dialog.addContentView(new ProgressBar(act), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the worker thread; the views are only touched afterwards in onPostExecute.
			sendProc();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The order matters: setWaitOff resets the buttons based on sPoint, then the results
			// are applied to the views, the progress dialog closes, and ErrDialog opens if an
			// error tag was set.
			setWaitOff();
			resultProc();
			dialog.dismiss();
			errProc();
			super.onPostExecute(result);
		}
	}

	/**
	 * Picks the card background from strMCType: BN, AY and BY each have their own image, SS has
	 * another, and HS, MS, RS and any unknown code such as "XX" share one image.
	 */
	public static void setDisplayCard(){
		setBtnVisible();
		// 타입에 따라 배경이미지
		Bitmap bp;
		ivMobileBG = (ImageView)act.findViewById(R.id.ivMobileBG);

		if(strMCType.equals("BN")){
			bp = BitmapFactory.decodeResource(act.getResources(), R.drawable.main_06_1_card03);
			ivMobileBG.setImageBitmap(bp);
		}else if(strMCType.equals("AY")){
			bp = BitmapFactory.decodeResource(act.getResources(), R.drawable.main_06_1_card04);
			ivMobileBG.setImageBitmap(bp);
		}else if(strMCType.equals("BY")){
			bp = BitmapFactory.decodeResource(act.getResources(), R.drawable.main_06_1_card05);
			ivMobileBG.setImageBitmap(bp);
		}else if(strMCType.equals("HS")){
			bp = BitmapFactory.decodeResource(act.getResources(), R.drawable.main_06_card04);
			ivMobileBG.setImageBitmap(bp);
		}else if(strMCType.equals("MS")){
			bp = BitmapFactory.decodeResource(act.getResources(), R.drawable.main_06_card04);
			ivMobileBG.setImageBitmap(bp);
		}else if(strMCType.equals("RS")){
			bp = BitmapFactory.decodeResource(act.getResources(), R.drawable.main_06_card04);
			ivMobileBG.setImageBitmap(bp);
		}else if(strMCType.equals("SS")){
			bp = BitmapFactory.decodeResource(act.getResources(), R.drawable.main_06_card05);
			ivMobileBG.setImageBitmap(bp);
		}else{
			bp = BitmapFactory.decodeResource(act.getResources(), R.drawable.main_06_card04);
			ivMobileBG.setImageBitmap(bp);
		}

		Showlab application = ((Showlab) act.getApplication());
		String ktCacheDir = Showlab.getKTCacheDir();
		File dir = new File(ktCacheDir);
		String mobilecardpath = "mobilecard.jpg";
		File file = new File(dir, mobilecardpath);
		// The file is decoded before the existence check; the drawable is only used when the file
		// exists.
		Bitmap orgBitmap = BitmapFactory.decodeFile(file.getPath());

		Drawable drw = new BitmapDrawable(orgBitmap);
		try{
			// With a cached card, the delete button always shows; the search button shows only
			// when a user is logged in, the ID equals sMCDownID and sPoint is still empty,
			// otherwise the stored balance is displayed.
			if(file.exists()){
				ivMobile = (ImageView)act.findViewById(R.id.ivMobile);
				ivMobile.setBackgroundDrawable(drw);

				llStarPoint.setVisibility(LinearLayout.GONE);

				if(((Showlab) act.getApplication()).getLogin()){
					// 내 것
					if(((Showlab) act.getApplication()).getLogin_ID().equals(sMCDownID)){
						// MC 다운받고 포인트 조회 안되었을때 보여지는 로직
						if(sPoint.equals("")) {
							btnStarSearch.setVisibility(Button.VISIBLE);
							llStarPoint.setVisibility(LinearLayout.GONE);
						}else{
							btnStarSearch.setVisibility(Button.GONE);
							llStarPoint.setVisibility(LinearLayout.VISIBLE);
							tvStarPoint.setText(sPoint);
						}
					}else{
						btnStarSearch.setVisibility(Button.GONE);
					}
				}else{
					btnStarSearch.setVisibility(Button.GONE);
				}
				btnCardDel.setVisibility(Button.VISIBLE);
			}else{
				// No cached card: a placeholder background is shown and only the download button
				// is offered.
				bp = BitmapFactory.decodeResource(act.getResources(), R.drawable.main_06_1_card01_2);
				ivMobileBG.setImageBitmap(bp);
				btnCardDown.setVisibility(Button.VISIBLE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Runs on the AsyncTask worker thread, so it must not touch views. Failures are only logged,
	 * and result_id is cleared first, so on any exception it stays empty.
	 */
	public void sendProc()
	{
		try {
			result_id = "";
			resultHM = new HashMap<String, String>();
			// The parsed reply is keyed by indexed paths such as "RESULT_CODE[0]"; resultProc
			// reads its fields by those exact keys.
			resultHM = receiveData.xml2HashMap(sendData.MobileCardCheck(act), "UTF-8");
			// A missing result code becomes "", which resultProc treats as a failed exchange.
			result_id = gsUtil.null2empty(resultHM.get("RESULT_CODE[0]"));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void resultProc()
	{
		// Only "00" counts as success; any other code is recorded for errProc.
		if(result_id.equals("00")) {

			if(bMCDown){
				setBtnVisible();
				btnCardDel.setVisibility(Button.VISIBLE);
				llStarPoint.setVisibility(LinearLayout.VISIBLE);

				// Balance-only path: the card is already downloaded, so just the point row and
				// delete button are shown.
				sPoint = gsUtil.null2empty(resultHM.get("DST_S_MNT_MBSMLG_INFO[REM_POINT[0]]"));
				tvStarPoint.setText(sPoint);
			}else{
				//전문
				sDisplay  = gsUtil.null2empty(resultHM.get("MOBILE_CARD[DWNL_STAT_CD[0]]"));
				ivMobileBG = (ImageView)findViewById(R.id.ivMobileBG);

				strMCUrl = gsUtil.null2empty(resultHM.get("MOBILE_CARD[DWNL_URL[0]]"));
				strMCNo  = gsUtil.null2empty(resultHM.get("MOBILE_CARD[CERT_NO[0]]"));
				strMCType  = gsUtil.null2empty(resultHM.get("MOBILE_CARD[CARD_LOGO_GRADE[0]]"));
				sPoint = gsUtil.null2empty(resultHM.get("DST_S_MNT_MBSMLG_INFO[REM_POINT[0]]"));

				Bitmap bp;
				// Hides everything first, so a state code other than "00" or "99" leaves no action
				// button visible.
				setBtnVisible();

				if(sDisplay.equals("00")){
					// 다운받기 버튼 활성
					gsUtil.setPreferences(act, "MCType", strMCType);
					gsUtil.setPreferences(act, "MCDown", "no");

					bp = BitmapFactory.decodeResource(getResources(), R.drawable.main_06_1_card01_2);
					ivMobileBG.setImageBitmap(bp);
					btnCardDown.setVisibility(Button.VISIBLE);
				}else if(sDisplay.equals("99")){
					// 올레마켓 신청버튼 활성
					gsUtil.setPreferences(act, "MCType", "");
					gsUtil.setPreferences(act, "MCDown", "no");

					bp = BitmapFactory.decodeResource(getResources(), R.drawable.main_06_1_card01_3);
					ivMobileBG.setImageBitmap(bp);
					btnCardRequest.setVisibility(Button.VISIBLE);
				}
			}
		}else{
			// An empty code means sendProc failed or the reply had no code, so tag 1 is set with
			// no message; otherwise the server code, e.g. "12", becomes tag 12 with its message.
			if(result_id.equals("")){
				((Showlab) getApplication()).setErrTag(1);
			}else {
				((Showlab) getApplication()).setErrTag(gsUtil.str2int(resultHM.get("RESULT_CODE[0]")));
				((Showlab) getApplication()).setErrMsg(gsUtil.null2empty(resultHM.get("RESULT_MESSAGE[0]")));
			}
		}
	}

    public void errProc()
    {
        // Must run after resultProc so that a tag set there opens ErrDialog; the tag is not
        // cleared here.
        if(((Showlab) getApplication()).getErrTag() != 0)
        {
            Intent intent = new Intent(getBaseContext(), ErrDialog.class);
            act.startActivity(intent);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;

        switch(id)
        {
            // Delete confirmation: the positive button only closes the dialog, and the negative
            // button deletes the cached card and leaves the screen.
            case 107:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.MSG107_TITLE))
                        .setMessage(getResources().getString(R.string.MSG107_BODY))
                        .setPositiveButton(getResources().getString(R.string.MSG107_BTN1), new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.MSG107_BTN2), new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Showlab application = ((Showlab) act.getApplication());
                                String ktCacheDir = Showlab.getKTCacheDir();
                                File dir = new File(ktCacheDir);
                                String mobilecardpath = "mobilecard.jpg";
                                File file = new File(dir, mobilecardpath);
                                try{
                                    // Stored flags and the card type are reset only if the file
                                    // existed, but the activity finishes either way.
                                    if(file.exists()){
                                        file.delete();
                                        gsUtil.setPreferences(act, "MCDownYN", "no");
                                        ((Showlab) getApplication()).setMCDown(false);
                                        gsUtil.setPreferences(act, "MCType", "");
                                        ((Showlab) getApplication()).setMCType("");
                                    }
                                }catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                act.finish();
                            }
                        }).create();break;
            // Unknown dialog IDs produce no dialog.
            default:
                dialog = null;  break;
        }

        return dialog;
    }// end onCreateDialog
}

/*
 * Asks the user to retype their login password before downloading a membership card image, then
 * stores that image and records that a card is present. onCreate reads the card URL, logo and kind
 * extras into static fields and builds the screen through setConfigChange, which can run again on
 * rotation and keeps the typed text. The confirm button and the keyboard Done action both call
 * checkNo. On a match, sendProc gets the real image address from SendData, and resultProc
 * downloads it on a worker thread. That thread reports back through mHandler on the UI thread. All
 * steps share static fields, so act must be set before any static method runs.
 */
package com.jalrolix.cs.menu.mobilecard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrolix.cs.Main;
import com.jalrolix.cs.R;
import com.jalrolix.cs.common.Showlab;
import com.jalrolix.cs.common.http.ReceiveData;
import com.jalrolix.cs.common.http.SendData;
import com.jalrolix.cs.common.tabgroup.NavigationActivity;
import com.jalrolix.cs.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 올레클럽카드 정보 1
 */
public class MobileCard_Detail1 extends NavigationActivity implements View.OnClickListener {
	public String TAG = "com.show.mini.MobileCard_Detail1";

	/**
	 * Every static method below reaches views, resources and the application through this
	 * reference, so onCreate sets it before calling setConfigChange.
	 */
	public static Activity act;

	Button btnBack;
	Intent intent;

	static Button btnConf, btnCancel;
	static EditText edtConf;

	static util gsUtil = new util();
	static SendData sendData = new SendData();
	ReceiveData receiveData = new ReceiveData();

	/**
	 * Static state shared by onCreate and the static request and download steps; strRealURL holds
	 * the image address from the server and an empty value means none came back.
	 */
	static String strCardURL = "", strNo = "", strRealURL = "", strGetNo = "", strMCType = "";
	static String sCardKind = "";
	
	String result_id = "";
	HashMap<String, String> resultHM;

	public static int iLoadCall = 0;

	private static final int CARD_DOWNLOAD_START = 10001;

	public Dialog mProgressDlg;

	private static final int PROGRESS_START = 10201;
	private static final int PROGRESS_END = 10202;
	/**
	 * Built in onCreate on the UI thread so the download thread can post messages and have dialog
	 * and menu changes run here instead of on the worker.
	 */
	private static Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case CARD_DOWNLOAD_START:

					// Sent after the download thread finishes, whether it succeeded or not;
					// restores the menu buttons for the previous tab and closes the progress
					// dialog.
					Main.setMenuBtnSetting(Main.iOldTabNum);
					mProgressDlg.dismiss();

					break;

				case PROGRESS_START:

					// Cancels any dialog left from an earlier start so only one progress dialog is
					// open at a time.
					if (mProgressDlg != null) {
						mProgressDlg.cancel();
						mProgressDlg = null;
					}

					// The dialog is attached to the activity two parent levels up, since this
					// screen runs nested inside group activities.
					mProgressDlg = new Dialog(getParent().getParent(), R.style.prograssdialog);
					mProgressDlg.addContentView(new ProgressBar(getParent().getParent(), null,
							android.R.attr.progressBarStyleInverse), new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

					mProgressDlg.show();

					break;

				case PROGRESS_END:

					mProgressDlg.dismiss();

					break;
				}
			}
		};

		act = this;

		((Showlab) getApplication()).setMobileCardDetail(true);

		intent = getIntent();
		// Each of the URL, LOGO and KIND extras must be present, because a missing key gives null
		// and the toString call then throws a NullPointerException.
		strCardURL = intent.getExtras().getString("URL").toString();
		strMCType = intent.getExtras().getString("LOGO").toString();
		sCardKind = intent.getExtras().getString("KIND").toString();

		setConfigChange();
		
		gsUtil.getEditText(act, R.id.edtConf).setText("");
	}

	public static void setConfigChange() {
		View viewToLoad;
		String sConf = "";

		// Saves the typed text before the layout is re-inflated; on the first call edtConf is
		// still null and nothing is saved.
		if (edtConf != null) {
			sConf = edtConf.getText().toString();
		}

		// A value of 1 is portrait and 2 is landscape; any other value keeps the current content
		// view.
		if (act.getResources().getConfiguration().orientation == 1) {
			viewToLoad = LayoutInflater.from(act.getParent()).inflate(R.layout.mobile_card2, null);
			act.setContentView(viewToLoad);
		} else if (act.getResources().getConfiguration().orientation == 2) {
			viewToLoad = LayoutInflater.from(act.getParent()).inflate(R.layout.mobile_card2_land,
					null);
			act.setContentView(viewToLoad);
		}

		TextView tvNotice1 = (TextView) act.findViewById(R.id.tvNotice1);
		tvNotice1.setText(Html.fromHtml("개인회원은  <font color=red>올레닷컴 비밀번호</font>를,"));
		TextView tvNotice2 = (TextView) act.findViewById(R.id.tvNotice2);
		tvNotice2.setText(Html.fromHtml("법인회원은 <font color=red>사업자등록번호 뒤 5자리</font>를 입력해 주세요."));

		btnConf = (Button) act.findViewById(R.id.btnConf);
		btnConf.setOnClickListener((View.OnClickListener) act);
		btnCancel = (Button) act.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener((View.OnClickListener) act);

		edtConf = (EditText) act.findViewById(R.id.edtConf);
		edtConf.setText("");
		// The Done key runs the same check as the confirm button, and returning false lets the
		// default editor handling continue.
		edtConf.setOnEditorActionListener( new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if( actionId == EditorInfo.IME_ACTION_DONE ) {
					checkNo();
				}
				return false;
			}
		});

		// Restores the saved text and puts the cursor after it; for example, a restored "1234"
		// leaves the cursor at 4.
		if (!sConf.equals("")) {
			edtConf.setText(sConf);

			edtConf.length();

			int len = edtConf.length();
			edtConf.setSelection(len);
		}
		
		// Hides the soft keyboard and moves focus to the confirm button so the field does not
		// reopen it.
		InputMethodManager imm = (InputMethodManager)act.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtConf.getWindowToken(), 0);
		btnConf.requestFocus();
	}

	public static void checkNo() {
		strGetNo = gsUtil.getEditTextVal(act, R.id.edtConf);
		// The stored password is URL-decoded before the compare, so a stored "ab%21" matches a
		// typed "ab!".
		String strPasswd = URLDecoder.decode(((Showlab) act.getApplication()).getLogin_PASS());
		AlertDialog dialog;

		// A missing or blank stored password shows a communication error dialog asking the user to
		// enter the tab again.
		if (strPasswd != null && !"".equals(strPasswd.trim())) {
			if (strGetNo.equals(strPasswd)) {
				InputMethodManager imm = (InputMethodManager)act.getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtConf.getWindowToken(), 0);
				sendProc();
				
				gsUtil.getEditText(act, R.id.edtConf).setText("");

			} else {
				// On a mismatch the field is cleared at once and again when the dialog button is
				// pressed.
				dialog = new AlertDialog.Builder(act.getParent()).create();
				dialog.setTitle(act.getResources().getString(R.string.MSG206_TITLE));
				dialog.setMessage(act.getResources().getString(R.string.MSG206_BODY));
				dialog.setButton(act.getResources().getString(R.string.MSG206_BTN1),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								gsUtil.getEditText(act, R.id.edtConf).setText("");
							}
						});
				dialog.show();
				
				gsUtil.getEditText(act, R.id.edtConf).setText("");
			}
		} else {
			dialog = new AlertDialog.Builder(act.getParent()).create();
			dialog.setTitle("네트워크 통신 오류");
			dialog.setMessage("메뉴의 올레클럽카드 탭을 다시 클릭하여 진입하여 주시기 바랍니다.");
			dialog.setButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					return;
				}
			});
			dialog.show();
		}
	}

	public void onClick(View v) {
		if (v.equals(btnConf)) {
			checkNo();
		} else if (v.equals(btnCancel)) {
			onBackPressed();
		}
	}

	public static void sendProc() {
		try {
			// Passes the raw stored password, not the decoded one; if this call throws, the trace
			// is printed and resultProc is never reached.
			strRealURL = sendData.ImMcdBarcodeImage(act, strCardURL, strNo,
					((Showlab) act.getApplication()).getLogin_PASS());

			resultProc();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void resultProc() {
		AlertDialog dialog;

		// An empty address shows a download error dialog and starts no thread.
		if (strRealURL.equals("")) {
			dialog = new AlertDialog.Builder(act.getParent()).create();
			dialog.setTitle("다운로드 오류");
			dialog.setMessage("");
			dialog.setButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					return;
				}
			});
			dialog.show();
		} else {
			// The network read and the file write run on a separate thread so the UI thread is not
			// blocked.
			Runnable runnable = new Runnable() {
				public void run() {
					// 카드 이미지를 다운로드 받아 캐시 디렉터리에 저장한다.
					try {
						mHandler.sendEmptyMessage(PROGRESS_START);
						
						String strImageURL = strRealURL;
						URL url = new URL(strImageURL);
						HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
						urlConnection.setRequestMethod("GET");
						urlConnection.setDoOutput(false);
						urlConnection.connect();
						// Creates the application cache directory if it is missing; each download
						// overwrites the same mobilecard.jpg.
						String savePath = ((Showlab) act.getApplication()).getKTCacheDir();

						File dir01 = new File(savePath);
						if (!dir01.exists()) {
							dir01.mkdirs();
						}

						File fileOut = new File(dir01, "mobilecard.jpg");
						FileOutputStream fos = new FileOutputStream(fileOut);

						InputStream is = urlConnection.getInputStream();

						byte[] buffer = new byte[1024];
						int size = 0;

						// Copies in chunks of up to 1024 bytes and stops when read returns -1 at
						// end of stream.
						while ((size = is.read(buffer)) > 0) {
							fos.write(buffer, 0, size);
						}
						fos.close();

						// Records the download flag, login ID, card type and kind in both
						// preferences and the application, so other screens can tell that a card
						// is stored.
						gsUtil.setPreferences(act, "MCDownYN", "yes");
						gsUtil.setPreferences(act, "MCDownID", ((Showlab) act.getApplication()).getLogin_ID());
						((Showlab) act.getApplication()).setMCDown(true);

						gsUtil.setPreferences(act, "MCType", strMCType);
						((Showlab) act.getApplication()).setMCType(strMCType);

						gsUtil.setPreferences(act, "MCKind", sCardKind);
						((Showlab) act.getApplication()).setMCKind(sCardKind);
					} catch (Exception ex) {
						ex.printStackTrace();
						// On failure the progress dialog is closed here, and the completion
						// message below is still sent.
						mHandler.sendEmptyMessage(PROGRESS_END);
					}
					
					mHandler.sendEmptyMessage(CARD_DOWNLOAD_START);					
				}
			};

			Thread thread = new Thread(runnable);
			thread.start();
		}
	}
}

/*
 * Builds a settings screen with two tabs. The first tab holds toggle buttons for saving the ID,
 * auto login and a main-screen flag, and each toggle is written both to preferences through util
 * and to the Showlab application object. The second tab holds a checkable menu list and a gallery
 * for choosing the main menu. onCreate reads the saved flags and the auth map, then setFormLoad
 * inflates the layout, wires every button to onClick, and fills the list, gallery and number
 * spinner in that order. Picking another number in the spinner runs the login again through
 * WebViewKT, and failures reach ErrDialog through mCtnPopupHandler.
 */
package com.jalrolix.cs.menu.mypage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.cs.ErrDialog;
import com.jalrolix.cs.R;
import com.jalrolix.cs.common.ImageSwitcherAdapter;
import com.jalrolix.cs.common.Showlab;
import com.jalrolix.cs.common.tabgroup.NavigationActivity;
import com.jalrolix.cs.common.util;
import com.jalrolix.cs.menu.webview.WebViewKT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class Mypage extends NavigationActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Static handle to the current instance, set in onCreate; the handler, the listeners and
	 * setFormLoad all reach views and the application through it.
	 */
	public static Activity act;
	public Activity MypageActivity;

	Dialog dialog;
	MypageListAdapter adpAppList;
	ListView mApplistView;
	Gallery gGallery;
	LinearLayout llTab1, llTab2;
	Button btnTab1, btnTab2, btnLogout, btnAutoLogin, btnIdSave, btnMainSet,btnAll;
	/**
	 * Rows for the checkable list, taken from entries whose USE_YN is Y; each row is a map under
	 * fixed keys such as DST_MENU_LIST[MENU_CODE].
	 */
	ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
	/**
	 * Gallery entries, taken from entries whose MY_PAGE_USE_YN is Y, using the same row keys as
	 * mList.
	 */
	ArrayList<HashMap<String, String>> mList1 = new ArrayList<HashMap<String, String>>();
	TextView tvGalleryName,tvID;
	util gsUtil = new util();
	/**
	 * Highest menu index, set by setListData and reused by setGalleryData, so setListData must run
	 * first.
	 */
	int iTotalCnt = 0;
	Boolean bIdSave = false;
	Boolean bAutoLogin = false;
	Boolean bMainSet = false;
	ImageSwitcherAdapter isAdapter;
	HashMap<String, String> resultHM;
	public Spinner spinnerView;
	/**
	 * Reset to false in setFormLoad before setSpinner attaches its listener.
	 */
	public boolean Isfirstspinner = false;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MypageActivity = this;
		requestWindowFeature(android.view.Window.FEATURE_PROGRESS);
		act = this;
		// resultHM must be loaded before setFormLoad, because setListData and setGalleryData read
		// it.
		resultHM = gsUtil.getAuthHM(act);
		bAutoLogin = ((Showlab) getApplication()).getAutoLogin();
		bIdSave = ((Showlab) getApplication()).getIDSave();
		bMainSet = ((Showlab) getApplication()).getMainSet();

		// setFormLoad assigns the button fields, so it has to run before any of the setSelected
		// calls below.
		setFormLoad();
		if (bAutoLogin) {
			btnAutoLogin.setSelected(true);
		} else {
			btnAutoLogin.setSelected(false);
		}
		if (bIdSave == true) {
			btnIdSave.setSelected(true);
		} else {
			btnIdSave.setSelected(false);
		}
		if (bMainSet) {
			btnMainSet.setSelected(true);
		} else {
			btnMainSet.setSelected(false);
		}
		// Calling onClick directly reopens the tab that was last chosen, because the tab branches
		// store that choice with setMypageSet.
		if (((Showlab) getApplication()).getMypageSet()) {
			onClick(btnTab2);
		} else {
			onClick(btnTab1);
		}
		// When no my-page selection is stored, a simulated btnAll click checks every row: with
		// nothing selected, the selected count differs from mList.size(), so every row gets mode
		// 1.
		if (((Showlab) getApplication()).getMyPage().equals("")) {
			onClick(btnAll);
		}
		gsUtil.getTextView(act, R.id.tvID).setText(((Showlab) getApplication()).getLogin_ID());
	}

	/**
	 * Dispatches by comparing the view with the stored button fields, so only views assigned in
	 * setFormLoad get a response.
	 */
	public void onClick(View view) {
		int iID = view.getId();
		if (view == btnTab1) {
			((Showlab) getApplication()).setMypageSet(false);
			btnTab1.setSelected(true);
			btnTab2.setSelected(false);
			llTab1.setVisibility(View.VISIBLE);
			llTab2.setVisibility(View.GONE);

		} else if (view == btnIdSave) {
			// Each toggle follows the same steps: flip the local flag, write "yes" or "no" to
			// preferences, update the button's selected state, and push the flag to Showlab so
			// other screens see it.
			if (bIdSave) {
				bIdSave = false;
				gsUtil.setPreferences(act, "idsave", "no");
			} else {
				bIdSave = true;
				gsUtil.setPreferences(act, "idsave", "yes");
				// Turning ID save on also stores the current login ID under "id".
				gsUtil.setPreferences(act, "id", ((Showlab) getApplication())
						.getLogin_ID());
			}
			btnIdSave.setSelected(bIdSave);
			((Showlab) getApplication()).setIDSave(bIdSave);
		} else if (view == btnLogout) {
			// Dialog 108 is built on first use by onCreateDialog.
			showDialog(108);
		} else if (view == btnAutoLogin) {
			if (bAutoLogin) {
				bAutoLogin = false;
				gsUtil.setPreferences(act, "autologin", "no");
			} else {
				bAutoLogin = true;
				gsUtil.setPreferences(act, "autologin", "yes");
				gsUtil.setPreferences(act, "id", ((Showlab) getApplication())
						.getLogin_ID());
				// Turning auto login on stores both the ID and the password for a later start;
				// turning it off only writes "no" and leaves the stored values in place.
				gsUtil.setPreferences(act, "pass",
						((Showlab) getApplication()).getLogin_PASS());
			}
			btnAutoLogin.setSelected(bAutoLogin);
			((Showlab) getApplication()).setAutoLogin(bAutoLogin);
		} else if (view == btnMainSet) {
			if (bMainSet) {
				bMainSet = false;
				gsUtil.setPreferences(act, "mainset", "no");
			} else {
				bMainSet = true;
				gsUtil.setPreferences(act, "mainset", "yes");
			}
			btnMainSet.setSelected(bMainSet);
			((Showlab) getApplication()).setMainSet(bMainSet);
		} else if (view == btnTab2) {
			((Showlab) getApplication()).setMypageSet(true);
			btnTab1.setSelected(false);
			btnTab2.setSelected(true);
			llTab1.setVisibility(View.GONE);
			llTab2.setVisibility(View.VISIBLE);
		}else if (view == btnAll){
			// btnAll works as a toggle. If every row is already selected (count equals size),
			// every row gets mode 2; otherwise every row gets mode 1. For example, 5 rows with 3
			// selected gives 3 != 5, so all five get mode 1.
			int iAllCheck = 0;
			if (mList.size() == adpAppList.getSelectedCount()) {
				iAllCheck = 1;
			} else {
				iAllCheck = 0;
			}
			for (int i = 0; i < mList.size(); i++) {
				String sTemp = mList.get(i).get("DST_MENU_LIST[MENU_CODE]");
				if(iAllCheck==1){
					adpAppList.setselectedItems(2,sTemp);
				}else{
					adpAppList.setselectedItems(1,sTemp);
				}	
			}
			// Only the adapter is refreshed here, so the tab state is left as it is.
			setListChange();
			return;
		}
	}

	public void setFormLoad() {
		// Inflated with the parent activity's context, then set as this activity's content view.
		View view = LayoutInflater.from(act.getParent()).inflate(
				R.layout.mypage, null);
		act.setContentView(view);
		mApplistView = (ListView) act.findViewById(R.id.listMypage);
		tvGalleryName = (TextView) act.findViewById(R.id.tvGalleryName);
		gGallery = (Gallery) act.findViewById(R.id.gallery);
		llTab1 = (LinearLayout) act.findViewById(R.id.llTab1);
		llTab2 = (LinearLayout) act.findViewById(R.id.llTab2);

		btnTab1 = (Button) act.findViewById(R.id.btnTab1);
		btnTab1.setOnClickListener((View.OnClickListener) act);
		btnTab2 = (Button) act.findViewById(R.id.btnTab2);
		btnTab2.setOnClickListener((View.OnClickListener) act);
		btnLogout = (Button) act.findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener((View.OnClickListener) act);
		btnIdSave = (Button) act.findViewById(R.id.btnIdSave);
		btnIdSave.setOnClickListener((View.OnClickListener) act);
		btnAutoLogin = (Button) act.findViewById(R.id.btnAutoLogin);
		btnAutoLogin.setOnClickListener((View.OnClickListener) act);
		btnMainSet = (Button) act.findViewById(R.id.btnMainSet);
		btnMainSet.setOnClickListener((View.OnClickListener) act);
		btnAll = (Button) act.findViewById(R.id.btnAll);
		btnAll.setOnClickListener((View.OnClickListener) act);
		// Looked up on this instead of act; both refer to the same instance.
		spinnerView = (Spinner) findViewById(R.id.spinner1);
		Isfirstspinner=false;
		// The order matters. setAppList creates the adapter that setListData notifies, setListData
		// sets iTotalCnt for setGalleryData, and setGallery needs mList1 already filled.
		setAppList();
		setListData();
		setGalleryData();
		setGallery();
		setSpinner();
	}
	public void setSpinner() {

		// MULTI_CTN is split on commas and each token becomes a spinner entry. INDEX records where
		// the stored MDN appears, for example "A,B,C" with MDN B gives 1. It stays 0 when nothing
		// matches, and the last match wins if a number repeats.
		String CTN = gsUtil.getPreferences(this, "MULTI_CTN");

		StringTokenizer CTNTocen = new StringTokenizer(CTN,",");
        
		final List<String> Tel = new ArrayList<String>(); 
		

		int INDEX=0;

		String MDN = gsUtil.getPreferences(MypageActivity, "MDN");

		int iCnt=0;
		while(CTNTocen.hasMoreElements()){

				Tel.add(CTNTocen.nextToken().toString());
				Log.w("park",""+MDN+"= TEL = "+Tel.get(iCnt));
				if(Tel.get(iCnt).equals(MDN))
				{
					INDEX =iCnt;
				Log.w("park",""+MDN+"= TEL = "+INDEX);
				}
				iCnt++;
			
		}	
		
		// An empty preference leaves no tokens, so the stored MDN alone is shown.
		if(Tel.size()==0)
		{Tel.add(MDN);}

		ArrayAdapter<String> AAA = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,Tel); 
        
        // 드롭다운 레이아웃을 설정한다 - 안드로이드에 이런 리소스가 숨겨져 있다 .. ^^
		
        AAA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        

        
		
        // The spinner opens only when there is more than one number to choose from.
        spinnerView.setClickable(Tel.size()>1);
		
   	// The listener is attached before setAdapter and setSelection, so the initial selection is
   	// delivered to it too.
   	spinnerView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
	  		// the first call comes from the initial setSelection and is skipped
	  		if(Isfirstspinner){						  			

				Log.w("park",arg2+" spinner"+Tel.get(arg2));
		   	StartTelChange(Tel.get(arg2));}
	  		else{
				Isfirstspinner=true;
	  		}

		}

		public void onNothingSelected(AdapterView<?> arg0) {
			Log.w("park"," onNothingSelected");

			
		}
	});
	spinnerView.setAdapter(AAA);
	spinnerView.setSelection(INDEX);
	
	}
	
	   /**
	    * Given to WebViewKT.setLogin. It stores the text of msg.obj as the error message with tag
	    * 222 in Showlab, then starts ErrDialog with NEW_TASK and CLEAR_TOP. msg.obj must be
	    * non-null because toString is called on it.
	    */
	   Handler mCtnPopupHandler = new Handler() {
			public void handleMessage(Message msg){
				Log.d("jeon", "mCtnPopupHandler:" + msg.obj.toString());
				((Showlab)act.getApplication()).setErrTag(222);
				((Showlab)act.getApplication()).setErrMsg(msg.obj.toString());
				Intent i = new Intent(getApplicationContext(),ErrDialog.class);	
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				return;
			};
		};
	
	/**
	 * Saves the chosen number as MDN before logging in, then builds the URL and form body with the
	 * credentials and seltCtn. Both are stored on Showlab for the web view to use, and setLogin is
	 * called last.
	 */
	private void StartTelChange(String Tel){

			String sId = ((Showlab) act.getApplication()).getLogin_ID();
			String sPass = ((Showlab) act.getApplication()).getLogin_PASS();
			
			
			gsUtil.setPreferences(act, "MDN", Tel);
			
			String sUrl = ((Showlab) getApplication()).getUrl()+ "/smartcs/mainIphone.action?";
			String sPostData = "userid=" + sId + "&password=" + sPass + "&appYn=Y&seltCtn="+Tel+"&slogintype=ctn";
			((Showlab) getApplication()).setWebUrl(sUrl);
			((Showlab) getApplication()).setPostData(sPostData);
			Log.v("jino","sUrl : "+sUrl);
			
			WebViewKT.setLogin(sId, sPass,mCtnPopupHandler);
	}
	
	public void setGallery() {
		// The adapter holds the same mList1 instance that setGalleryData fills.
		isAdapter = new ImageSwitcherAdapter(act, mList1);
		gGallery.setAdapter(isAdapter);
		// With this set, selection callbacks and their preference writes also happen while the
		// gallery is still flinging, not only once it stops.
		gGallery.setCallbackDuringFling(true);

		gGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Highlights the chosen item and stores its position and link URL both in Showlab and
			// in the "mainno" and "mainurl" preferences, so the choice lasts past this screen.
			public void onItemSelected(AdapterView parent, View v,
					int position, long id) {
				tvGalleryName.setText(mList1.get(position).get(
						"DST_MENU_LIST[MENU_NAME]"));
				isAdapter.setSelectedPosition(position);
				isAdapter.notifyDataSetChanged();
				int igPosition = position;
				((Showlab) act.getApplication()).setMainNum(igPosition);
				String sTemp = mList1.get(position).get(
						"DST_MENU_LIST[LINK_URL]");
				((Showlab) act.getApplication()).setMainUrl(sTemp);
				gsUtil.setPreferences(act, "mainno", Integer
						.toString(igPosition));
				gsUtil.setPreferences(act, "mainurl", sTemp);

			}

			public void onNothingSelected(AdapterView parent) {

			}
		});

		gGallery
				.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
					public void onChildViewRemoved(View parent, View child) {
					}

					public void onChildViewAdded(View parent, View child) {
						// Forces each newly added child view to redraw.
						child.invalidate();
					}
				});
		// Restores the stored main-menu position as the gallery's current item.
		int ifmain = ((Showlab) act.getApplication()).getMainNum();
		gGallery.setSelection(ifmain);
	}

	public void setAppList() {
		// The adapter shares mList, and row clicks go to onItemClick.
		adpAppList = new MypageListAdapter(act, R.layout.mypage_list, mList);
		mApplistView.setAdapter(adpAppList);
		mApplistView.setVerticalScrollBarEnabled(true);
		mApplistView.setHorizontalScrollBarEnabled(false);
		mApplistView.setOnItemClickListener((AdapterView.OnItemClickListener) act);
	}

	public void setListData() {
		// The count is used as an inclusive upper bound, so a count of 3 visits indexes 0, 1, 2
		// and 3. Missing keys become "" through null2empty and fail the Y check.
		iTotalCnt = gsUtil.str2int(resultHM.get("DST_MENU_LIST[count]"));

		String sMenu_Code;
		String sMenu_Name;
		String sIcon_Path;
		String sLink_Url;
		mList.clear();
		boolean bRemoteMenuYN = ((Showlab) getApplication()).getRemoteMenuYN();
		boolean bSpamMenuYN = ((Showlab) act.getApplication()).getSpamMenuYN();
		for (int i = 0; i <= iTotalCnt; i++) {
			if (gsUtil.null2empty(
					resultHM.get("DST_MENU_LIST[USE_YN[" + i + "]]"))
					.equals("Y")) {
				// The empty branches act as filters: code 000020 is dropped when the remote-menu
				// flag is false, and 000015 is dropped when the spam-menu flag is false.
				if (!bRemoteMenuYN
						&& gsUtil.null2empty(
								resultHM.get("DST_MENU_LIST[MENU_CODE[" + i
										+ "]]")).equals("000020")) {
				} else if (!bSpamMenuYN
						&& gsUtil.null2empty(
								resultHM.get("DST_MENU_LIST[MENU_CODE[" + i
										+ "]]")).equals("000015")) {
				} else {
					sMenu_Code = gsUtil
							.null2empty(resultHM
									.get("DST_MENU_LIST[MENU_CODE[" + i + "]]"));
					sMenu_Name = gsUtil
							.null2empty(resultHM
									.get("DST_MENU_LIST[MENU_NAME[" + i + "]]"));
					sIcon_Path = gsUtil
							.null2empty(resultHM
									.get("DST_MENU_LIST[ICON_PATH[" + i + "]]"));
					sLink_Url = gsUtil
							.null2empty(resultHM
									.get("DST_MENU_LIST[LINK_URL[" + i + "]]"));

					// Indexed keys are flattened into fixed per-row keys that the adapters read.
					HashMap<String, String> hmList = new HashMap<String, String>();
					hmList.put("DST_MENU_LIST[MENU_CODE]", sMenu_Code);
					hmList.put("DST_MENU_LIST[MENU_NAME]", sMenu_Name);
					hmList.put("DST_MENU_LIST[ICON_PATH]", sIcon_Path);
					hmList.put("DST_MENU_LIST[LINK_URL]", sLink_Url);
					mList.add(hmList);
				}
			}
		}
		setListChange();
		// Scrolls the list back to the top after it is reloaded.
		mApplistView.setSelectionFromTop(0, 0);
	}

	private void setListChange() {
		adpAppList.notifyDataSetChanged();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A row click flips its checkbox. The checkbox tag, cast to a String, is passed to
		// setselectedItems with 2 on uncheck and 1 on check, the same codes btnAll uses.
		if (((CheckBox) view.findViewById(R.id.chkMypage)).isChecked()) {
			((CheckBox) view.findViewById(R.id.chkMypage)).setChecked(false);
			String sItemText = (String) ((CheckBox) view
					.findViewById(R.id.chkMypage)).getTag();
			adpAppList.setselectedItems(2, sItemText);
		} else {
			((CheckBox) view.findViewById(R.id.chkMypage)).setChecked(true);
			String sItemText = (String) ((CheckBox) view
					.findViewById(R.id.chkMypage)).getTag();
			adpAppList.setselectedItems(1, sItemText);
		}
	}

	public void setGalleryData() {

		String sMenu_Code;
		String sMenu_Name;
		String sMypage_Icon_Path;
		String sLink_Url;
		mList1.clear();
		boolean bRemoteMenuYN = ((Showlab) getApplication()).getRemoteMenuYN();
		boolean bSpamMenuYN = ((Showlab) act.getApplication()).getSpamMenuYN();
		// Loops up to iTotalCnt from setListData. MY_PAGE_ICON_PATH is stored under the ICON_PATH
		// key so the gallery reads the same key names as the list.
		for (int i = 0; i <= iTotalCnt; i++) {
			if (gsUtil
					.null2empty(
							resultHM.get("DST_MENU_LIST[MY_PAGE_USE_YN[" + i
									+ "]]")).equals("Y")) {
				if (!bRemoteMenuYN
						&& gsUtil.null2empty(
								resultHM.get("DST_MENU_LIST[MENU_CODE[" + i
										+ "]]")).equals("000020")) {
				} else if (!bSpamMenuYN
						&& gsUtil.null2empty(
								resultHM.get("DST_MENU_LIST[MENU_CODE[" + i
										+ "]]")).equals("000015")) {
				} else {
					sMenu_Code = gsUtil
							.null2empty(resultHM
									.get("DST_MENU_LIST[MENU_CODE[" + i + "]]"));
					sMenu_Name = gsUtil
							.null2empty(resultHM
									.get("DST_MENU_LIST[MENU_NAME[" + i + "]]"));
					sMypage_Icon_Path = gsUtil
							.null2empty(resultHM
									.get("DST_MENU_LIST[MY_PAGE_ICON_PATH["
											+ i + "]]"));
					sLink_Url = gsUtil
							.null2empty(resultHM
									.get("DST_MENU_LIST[LINK_URL[" + i + "]]"));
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

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 108:
			dialog = new AlertDialog.Builder(getParent()).setTitle(
					getResources().getString(R.string.MSG108_TITLE))
					.setMessage(
							getResources().getString(R.string.MSG108_BODY))
					.setPositiveButton(
							getResources().getString(R.string.MSG108_BTN2),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									WebViewKT.setLogOut();
								}
							}).setNegativeButton(
							getResources().getString(R.string.MSG108_BTN1),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;
		}
		return dialog;
	}

}

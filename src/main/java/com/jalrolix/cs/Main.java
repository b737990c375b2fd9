/*
 * Hosts the app's bottom menu as a TabActivity whose tabs hold embedded activities, and switches
 * between them. onCreate copies saved preferences into the Showlab application object, builds the
 * tabs and buttons, then starts the intro screen. Other screens drive navigation through static
 * methods, so the static act, manager and tabHost fields must be set by onCreate before any of
 * them run. setMenuBtnSetting changes screens by clearing the LocalActivityManager and starting
 * the chosen screen under the tag "MenuGroup"+number. A strong accelerometer shake opens the
 * mobile card screen, and the back key asks before exiting.
 */
package com.jalrolix.cs;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.ViewFlipper;

import com.jalrolix.cs.common.Showlab;
import com.jalrolix.cs.common.http.ReceiveData;
import com.jalrolix.cs.common.http.SendData;
import com.jalrolix.cs.common.util;
import com.jalrolix.cs.menu.allview.MenuAllView;
import com.jalrolix.cs.menu.error.MenuError;
import com.jalrolix.cs.menu.home.Home;
import com.jalrolix.cs.menu.home.MenuHome;
import com.jalrolix.cs.menu.home.OllehClub;
import com.jalrolix.cs.menu.mobilecard.MenuMobileCard;
import com.jalrolix.cs.menu.mobilecard.MobileCard;
import com.jalrolix.cs.menu.mobilecard.MobileCard_Detail1;
import com.jalrolix.cs.menu.mypage.MenuMypage;
import com.jalrolix.cs.menu.qna.MenuQnA;
import com.jalrolix.cs.menu.webview.MenuWebView;
import com.jalrolix.cs.menu.webview.WebViewKT;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class Main extends TabActivity implements View.OnClickListener,SensorEventListener
{
	/**
	 * Embedded-activity manager taken in onCreate; every static navigation method dereferences it
	 * without a null check.
	 */
	public static LocalActivityManager manager; // groupview  
	public static TabHost tabHost; 
	/**
	 * Set first thing in onCreate; the static methods use it for context, application state and
	 * views.
	 */
	public static Activity act; // 앱초기화를 위한 Activity
    public static util gsUtil=new util(); // 자주사용하는 함수모음 클래스
	/**
	 * Only indices 1 to 6 are filled, by setMenu; the rest stay null, and setMenuBtnSetting
	 * indexes this array with the menu number directly.
	 */
	public static Button[] btnMenu = new Button[10]; // 메뉴버튼
	/**
	 * Last menu number chosen, 1 to 5, or 0 after the error screen; never 81 and never 6, since 6
	 * is handled as back.
	 */
	public static int iOldTabNum=0; // 하단 버튼탭
	public static int iMaxPageNo=0; // 카테고리 최대페이지수
	public static int iPageNo=0; // 카테고리 현재페이지수
	public static Button btnMenuLeft; // 카테고리 전페이지
	public static Button btnMenuRight; // 카테고리 다음페이지
	public static ViewFlipper flipper; // 하단 카테고리의 flipper
	public static Boolean bSelect = false;
	static Intent intent=null; // 하단 버튼탭
	private static final int DATA_X = 0;
	private static final int DATA_Y = 1;
	private static final int DATA_Z = 2;
	/**
	 * Accelerometer readings of the current and previous accepted sample, used to estimate shake
	 * speed.
	 */
	private float x, y, z;
	private float lastX, lastY, lastZ;
	private float speed;
	private long lastTime;
	private Sensor accelerormeterSensor;
	private SensorManager sensorManager;
	/**
	 * Compared against the scaled speed computed in onSensorChanged.
	 */
	private static final int SHAKE_THRESHOLD = 3000;
	RelativeLayout rlMenu; // menu1 relative
	RelativeLayout rlMenuWibro; // menu1 relative
	SendData sendData= new SendData(); // sendDATA(webservice)	
	ReceiveData receiveData= new ReceiveData();  // receiveDATA(webservice)	
	EditText mEdit;
	String mSDpath;
	public static final int NOTIFY_1 = 0x1001;
	Notification notify;
	Dialog dialog;
	float downXValue;
	/**
	 * Dialog id handled by onCreateDialog and requested from onBackPressed.
	 */
	private static final int DIALOG_EXIT = 1;
	
	String sVersionName = "";
	String sDevice_Kind=""; // 디바이스
    String sDevice_OsVersion=""; // OS버전
    String sTS_Stat ="1"; // 단말 상태코드
    public static NotificationManager notifier;
   String sOldTabTag ="";
   String sDevice_Token =""; // 푸쉬 저장 토큰
   String sResult_id ="";
   HashMap<String, String> resultHM;
   /*=========================================================*/
   /*                  ACTIVITY Event Controller              */
   /*=========================================================*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);  		
    		// Must come before setConfigLoad and setMenu, which reach the application and views
    		// through act.
    		Main.act = this;
    		requestWindowFeature(Window.FEATURE_NO_TITLE); //타이틀 사용하지 않는다.
    		setContentView(R.layout.main); //메인 레이아웃 정의
    		// Assigned before setMenu, which starts embedded activities through it.
    		manager = getLocalActivityManager();    				
    		// Get instances of sensor service
    		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    		// Null on devices without an accelerometer; onStart then skips registration.
    		accelerormeterSensor = sensorManager.getDefaultSensor( Sensor.TYPE_ACCELEROMETER );
    		
    		// CONFIG LOAD
    		setConfigLoad();
    		// MENU SETTING
    		setMenu();

	   		// Started after the tabs are built so the intro sits on top of a ready menu;
	   		// StartScreen.setFinish is called from setAutoLogin.
	   		Intent intent = new Intent(this, StartScreen.class); //두번째 파라미터는 다음 화면이 될 클래스
	   		act.startActivity(intent); //2. 인트로화면 정의
    }
    
    @Override
    public void onStart() {
            super.onStart();    
            if (accelerormeterSensor != null)
            {
                    // Registered in onStart and removed in onStop, so shakes are only detected
                    // while this activity is visible.
                    sensorManager.registerListener(this, accelerormeterSensor, SensorManager.SENSOR_DELAY_GAME );
            }
    } 


    @Override
    public void onStop() {
            super.onStop();
            if (sensorManager != null)
            {
                    sensorManager.unregisterListener(this);
            }
    }

    @Override
    protected void onResume() {
    	super.onResume();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent event) {
            if( event.sensor.getType()==Sensor.TYPE_ACCELEROMETER) {
                    long currentTime = System.currentTimeMillis();
                    long gabOfTime = (currentTime - lastTime);
                    // Samples closer than 100 ms are ignored; on the first event lastTime is 0, so
                    // the gap is the whole clock value and it always passes.
                    if (gabOfTime > 100) {
                            lastTime = currentTime;
                            x = event.values[SensorManager.DATA_X];
                            y = event.values[SensorManager.DATA_Y];
                            z = event.values[SensorManager.DATA_Z];
                            
                            // Sum of axis changes per millisecond, scaled by 10000; a change of 40
                            // over 100 ms gives 40/100*10000 = 4000, above the threshold. The
                            // first sample divides by a huge gap, so it never counts as a shake.
                            speed = Math.abs(x + y + z - lastX - lastY - lastZ) / gabOfTime * 10000;
                            
                            // 흔들기 감지시 모바일카드 화면 표시
                            if(speed > SHAKE_THRESHOLD) {
                            	// Opens the card only when the card data is marked downloaded and
                            	// the card view is not already shown; setting the flag first stops
                            	// repeated launches during one long shake.
                            	if(((Showlab) getApplication()).getMCDown() && !((Showlab) getApplication()).getMobileCardView()){
                            		((Showlab) getApplication()).setMobileCardView(true);
                    				Intent intent = new Intent(act, MainMobileCard.class); //두번째 파라미터는 다음 화면이 될 클래스
                    		  		act.startActivity(intent);
                            	}
                            }

                            
                            // Previous values update on every accepted sample, shake or not;
                            // DATA_X..DATA_Z index the same 0, 1, 2 as the SensorManager constants
                            // above.
                            lastX = event.values[DATA_X];
                            lastY = event.values[DATA_Y];
                            lastZ = event.values[DATA_Z];
                    }
            }
    }
    
    /*=========================================================*/
    /*                         MAIN 화면구성                    */
    /*=========================================================*/
    // a. 어플 INIT

    // 2. 자동로그인
    public static void setAutoLogin()
    {    	
    	Log.v("applog","setAutoLogin1");
		// 2. 로그인보관
		if (((Showlab) act.getApplication()).getAutoLogin()) // 2.1 자동로그인-예
		{
			// An empty stored id or password skips web login and goes straight to HOME, just like
			// auto-login being off.
			if (((Showlab) act.getApplication()).getLogin_ID().equals("") || ((Showlab) act.getApplication()).getLogin_PASS().equals(""))
			{   		
				StartScreen.setFinish();
				setMenuBtnSetting(5); // 1.1-1 HOME 메인화면으로 이동
			}
			else
			{
				((Showlab) act.getApplication()).setWebLoadCall(3);
				String sId=((Showlab) act.getApplication()).getLogin_ID();
				String sPass=((Showlab) act.getApplication()).getLogin_PASS();
				String sUrl=((Showlab) act.getApplication()).getUrl()+"/smartcs/mainIphone.action?";
				// Builds a form body such as userid=a%40b&password=...&appYn=Y&seltCtn=...; it is
				// stored for the web view rather than sent here.
				String sPostData="userid="+encodeFormValue(sId)+"&password="+encodeFormValue(sPass)+"&appYn=Y"+"&seltCtn="+encodeFormValue(gsUtil.getPreferences(act,"MDN"));
				((Showlab) act.getApplication()).setWebUrl(sUrl);
				((Showlab) act.getApplication()).setPostData(sPostData);
				// The actual login is left to WebViewKT using the raw id and password.
				WebViewKT.setLogin(sId, sPass);
			}
		}       
		else // 2.2 자동로그인-아니오
		{
			StartScreen.setFinish();
			setMenuBtnSetting(5); // 1.1-1 HOME 메인화면으로 이동
		}
    }
    
    // POST 파라미터 값 인코딩
    private static String encodeFormValue(String sValue)
    {
    	// A null value becomes an empty field instead of the text "null".
    	if (sValue == null) return "";
    	try {
    		return URLEncoder.encode(sValue, "UTF-8");
    	} catch (UnsupportedEncodingException e) {
    		// UTF-8 is a charset every Java platform must support, so this branch is not expected
    		// to run.
    		throw new IllegalStateException(e);
    	}
    }
    
    // 1. 초기 설정
    private void setConfigLoad()
    {
    	// 1. 기본설정에 따라 기타 설정    	
		((Showlab) getApplication()).setWebLogin(false); // 1.2 로그인 초기화(로그인관련 기능이 있어 초기화 필요)	
		((Showlab) getApplication()).setScale(Main.act.getResources().getDisplayMetrics().density); // 1.3 기기별 해상도 설정

		// 2.캐시저장소설정위치(SD카드 || 로컬저장소)		
		File cacheDir;	
		// Uses a ShowKT folder on external storage when mounted, otherwise the app's internal
		// cache directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
					cacheDir=new File(Environment.getExternalStorageDirectory(), "ShowKT");
			}
			else
			{
					cacheDir=Main.act.getCacheDir();
			}
			
		// 2.1 ShowKT SD카드 폴더를 안보이게 하려면 폴더밑에 .nomedia만들어 넣으면 됨)
		try {				
				// The .nomedia file is created in both branches; when the folder is missing,
				// mkdirs runs first so createNewFile has a parent. Failures are only printed, and
				// the path is still stored below.
				File file = new File(cacheDir, ".nomedia");
				
				if (!cacheDir.exists())	{				
					cacheDir.mkdirs();
					if ( !file.exists()) file.createNewFile();				
				}else{
					
					if ( !file.exists() ) file.createNewFile();					
				}
		} catch(Exception e) {
				e.printStackTrace();
		}
		((Showlab) getApplication()).setKTCacheDir(cacheDir.toString());

	   // 3. 로그인 보관, 아이디 저장, 메인화면설정 (SharedPreferences 불러오기)
	   // 3.1 로그인보관
	   ((Showlab) getApplication()).setLogin_ID("");
	   ((Showlab) getApplication()).setLogin_PASS("");

	   // The id and password are cleared first, so they stay empty unless autologin or idsave is
	   // "yes"; idsave alone restores only the id.
	   if (gsUtil.getPreferences(act,"autologin").equals("yes")) // 3.1 로그인 보관
	   {
		   ((Showlab) getApplication()).setAutoLogin(true);
		   ((Showlab) getApplication()).setLogin_ID(gsUtil.getPreferences(act,"id"));
		   ((Showlab) getApplication()).setLogin_PASS(gsUtil.getPreferences(act,"pass"));
	   }
	   else 
		   ((Showlab) getApplication()).setAutoLogin(false);
	   // 3.2 아이디 저장 
	   if (gsUtil.getPreferences(act,"idsave").equals("yes")) 
		{
			   ((Showlab) getApplication()).setIDSave(true);
			   ((Showlab) getApplication()).setLogin_ID(gsUtil.getPreferences(act,"id"));
		}
	   else 
		   ((Showlab) getApplication()).setIDSave(false);
		// 3.3 메인화면설정
		   String sMainNo=gsUtil.getPreferences(act,"mainno");
		   String sMainURL=gsUtil.getPreferences(act,"mainurl");		   

		   // Both branches store the same page number and URL; only the MainSet flag differs.
		   if (gsUtil.getPreferences(act,"mainset").equals("yes")) 
	    	{
	    		((Showlab) getApplication()).setMainSet(true);
	    		((Showlab) getApplication()).setMainNum(gsUtil.str2int(sMainNo));
	    		((Showlab) act.getApplication()).setMainUrl(sMainURL);
				}
	    	else 
	    	{
	    		((Showlab) getApplication()).setMainSet(false);
	    		((Showlab) getApplication()).setMainNum(gsUtil.str2int(sMainNo));
	    		((Showlab) act.getApplication()).setMainUrl(sMainURL);
	    	}
		
		// QOOK설정
		String strMCDownYN = gsUtil.getPreferences(act,"MCDownYN");
		String strMCType = gsUtil.getPreferences(act,"MCType");
	   // When the card is not marked downloaded, the stored type is cleared so a stale value is
	   // not kept.
	   if (strMCDownYN.equals("yes")){
		   ((Showlab) getApplication()).setMCDown(true);
		   ((Showlab) getApplication()).setMCType(strMCType);
	   } else{
		   ((Showlab) getApplication()).setMCDown(false);
		   ((Showlab) getApplication()).setMCType("");
	   }
		    	

		// MYPAGE설정
		String sMypage = gsUtil.getPreferences(act,"mypage");
		((Showlab) getApplication()).setMyPage(sMypage);
    }
    
    // 2. 메뉴초기설정
    private void setMenu()
    {
    		iPageNo=1; // 카테고리 초기설정
    		iMaxPageNo=2; // 카테고리 초기설정    		
    		// 1. 메뉴1 (카테고리) 설정  		    
    		btnMenu[1] =((Button)findViewById(R.id.CatMenu1Btn)); // 2.1 전체보기
    		btnMenu[2] =((Button)findViewById(R.id.CatMenu2Btn)); // 2.2 모바일카드
    		btnMenu[3] =((Button)findViewById(R.id.CatMenu3Btn)); // 2.3 마이페이지
    		btnMenu[4] =((Button)findViewById(R.id.CatMenu4Btn)); // 2.4 Q&A
    		btnMenu[5] =((Button)findViewById(R.id.CatMenu5Btn)); // 2.5 HOME
    		btnMenu[6] =((Button)findViewById(R.id.CatMenu6Btn)); // 2.6 뒤로가기
		
	    	// 2.1 태그 속성정의
	    	for(int iBtn=1;iBtn<=6;iBtn++)
	    	{
	    		// The tag holds the button's index, which onClick passes on as the menu number.
	    		btnMenu[iBtn].setTag(iBtn);
	    		btnMenu[iBtn].setOnClickListener(this);
	    	}
	    	
	    	// 3. 기본 그룹설정
	    	setMenuTab();
	    	// Starts the web view tab once; 81 does not overwrite iOldTabNum.
	    	setMenuBtnSetting(81);
	    	// Without a recorded error the HOME menu is shown; otherwise the error screen, with
	    	// iOldTabNum reset to 0.
	    	if (((Showlab) getApplication()).getErrTag()==0) // 4.2 에러난게 없으면 HOME으로
	    		setMenuBtnSetting(5); // 1.1-1 HOME 메인화면으로 이동
	    	else
	    	{
	   			iOldTabNum = 0;
	   			CheckErrorDisplay(((Showlab) getApplication()).getErrTag());
	    	}
    }
    
    public static void CheckErrorDisplay(int iGubn)
    {
		// Clears all embedded activities and starts MenuError under tag MenuGroup0, whatever the
		// iGubn value is.
		manager.removeAllActivities();
		Intent intent = new Intent().setClass(act, MenuError.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		manager.startActivity("MenuGroup0", intent);
		tabHost.setCurrentTab(0);
    }
    
    // 3. SCREEN CHANGE시 처리
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
        // Orientation changes are passed on only for HOME (5) and the mobile card menu (2), to
        // whichever of their screens is active.
        if (iOldTabNum==5)
        {
			if (((Showlab) getApplication()).getOllehClub() == true){	// OLLEH CLUB - MENU
					OllehClub.setConfigChange();	
			}
			else {	// OLLEH CLUB - WEBVIEW
					Home.setMenuIcon();		
			}
        } 
        else if (iOldTabNum==2) { // QOOK	
        	   	if(((Showlab) getApplication()).getMobileCardDetail()){
        	   		MobileCard_Detail1.setConfigChange();	
        	   	} else {
						if(((Showlab) getApplication()).getLogin() || ((Showlab) getApplication()).getMCDown() )
						{
		  						MobileCard.setConfigChange();	
						}	    					
        	   	}
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT); 
            else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    // 4. 메뉴버튼클릭
    @Override
    public void onClick(View v)
    {
    	if (v.equals(btnMenuLeft))
    	{    		
    	}
    	else if (v.equals(btnMenuRight))
    	{    		
    	}
    	else
    	{
		    // The clicked view is matched to a menu button by identity; its tag then gives the
		    // menu number 1 to 6.
		    Button newButton = (Button)v;
			for (Button tempButton : btnMenu)
			{
					if (tempButton == newButton)
					{
							// 2. 메뉴설정
							int iNum = (Integer)v.getTag();
							setMenuBtnSetting(iNum);
					}
			}
    	}
    }
    
    // 5. 그룹탭설정
    public static void setMenuTab()
    {
    		// Builds tabs MenuGroup0 to MenuGroup5, where the number selects the screen class,
    		// plus MenuGroup81.
    		tabHost = ((TabActivity)act).getTabHost();
    		tabHost.setup();
        
		for (int ij=0;ij<6;ij++)
		{
				if (ij==0)
				{
						intent = new Intent().setClass(act, MenuError.class);
				}
				else if (ij==1)
				{
					// ALLVIEV
				 	intent = new Intent().setClass(act, MenuAllView.class);	        
				}
				else if (ij==2)
				{
					// MOBILECARD
				 	intent = new Intent().setClass(act, MenuMobileCard.class);	        
				}
				else if (ij==3)
				{
						// MYPAGE
			         intent = new Intent().setClass(act, MenuMypage.class);
				}
				else if (ij==4)
				{
						// Q&A
			         intent = new Intent().setClass(act, MenuQnA.class);
				}				
				else if (ij==5)
				{
						// 1. HOME
				        intent = new Intent().setClass(act, MenuHome.class);
				}
				// Tag and indicator share the "MenuGroup"+number text; setMenuBtnSetting and the
				// exit dialog select tabs by this tag.
				TabHost.TabSpec spec = tabHost.newTabSpec("MenuGroup"+ij).setIndicator("MenuGroup"+ij, act.getResources().getDrawable(R.drawable.icon)).setContent(intent);
				tabHost.addTab(spec);
		}
		int ij = 81; 
		// 2. WEBVIEW 탭 (마지막 인텐트를 그대로 사용)
		TabHost.TabSpec spec = tabHost.newTabSpec("MenuGroup"+ij).setIndicator("MenuGroup"+ij, act.getResources().getDrawable(R.drawable.icon)).setContent(intent);
		// The MenuGroup81 tab reuses the last intent, MenuHome; setMenuBtnSetting(81) later starts
		// MenuWebView under this tag.
		tabHost.addTab(spec);
        (((TabWidget) act.findViewById(android.R.id.tabs))).setVisibility(View.GONE);
    }    

    // 5. 로그아웃
    public static void setLogOut()
    {
			// Logout rebuilds the tabs, clears the login flag and shows the All View menu (1).
			setMenuTab();
			((Showlab) act.getApplication()).setLogin(false);
			setMenuBtnSetting(1);
    }
    
    
    // 1. webview 선택처리
    public static void gotoWebView()
    {
    	int iNum = 81;     	
		// Only switches to the web view tab, without restarting its activity as
		// setMenuBtnSetting(81) would.
		tabHost.setCurrentTabByTag("MenuGroup"+iNum);  	
    }
    
    // 2. 메뉴 선택
	public static void setMenuBtnSetting(int iNum)
	{
		// 1. 메뉴선택처리-뒤로가기
		if (iNum==6)
		{
			try
			{
				// Number 6 means back: web history first, and when setGoBack returns false, the
				// last menu is reopened.
				if (!WebViewKT.setGoBack()) // 해당이동페이지가 없으면 BTN으로 이동
				{
					setMenuBtnSetting(iOldTabNum); // Stack없을경우 기존메뉴클릭
				} 
			}
			catch (Exception ex)
			{
				// error
				ex.printStackTrace();
			}
		}
		else // 2. 메뉴선택
		{
				// 2.1 웹버튼 선택여부 설정
				((Showlab) act.getApplication()).setWebViewKT(false);
			
				// 2.2 LOCALACTIVITY 초기화
				Intent intent = new Intent().setClass(act, MenuError.class);
				((Showlab) act.getApplication()).setErrTag(0);
				// Starts the error screen, shows tab 0, then removes every embedded activity so
				// the chosen screen below starts fresh.
				intent = intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				manager.startActivity("MenuError", intent);
				tabHost.setCurrentTab(0);
		        manager.removeAllActivities();
				// 2.3 선택버튼설정
		        if (iNum!=81)
		        {
		        	// 81 is excluded so the web view keeps the menu it was opened from as the one
		        	// back returns to.
		        	iOldTabNum = iNum; // 이전선택버튼
		        }
		        
		        if (iNum==1)
				{
		        		// 전체보기
		        		intent = new Intent().setClass(act, MenuAllView.class);		        		
				}
				else if (iNum==2)
				{
		        		// 모바일카드
		        		intent = new Intent().setClass(act, MenuMobileCard.class);		        		
				}		        		
		        else if (iNum==3)
				{
		        		// 마이페이지
		        		intent = new Intent().setClass(act, MenuMypage.class);
				}
				else if (iNum==4)
				{
		        		// Q&A
		        		intent = new Intent().setClass(act, MenuQnA.class);
				}
		        else if (iNum==5)
				{
		        		// HOME
		        		intent = new Intent().setClass(act, MenuHome.class);
				}				
		        else if (iNum==81)
				{		        		
			           // WEBVIEW
				       intent = new Intent().setClass(act, MenuWebView.class);
				}
		        // A number matching no branch, such as 0, keeps the MenuError intent.
		        intent = intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				manager.startActivity("MenuGroup"+iNum, intent);
					
				// 1.3 메뉴버튼 초기화
				for (int ij=1;ij<6;ij++)
				{
					// Resets buttons 1 to 5 only; button 6's visibility is set just by the HOME
					// branch below.
					btnMenu[ij].setVisibility(View.VISIBLE);
					btnMenu[ij].setSelected(false);
					if(((Showlab) act.getApplication()).getErrTag()==91){
						btnMenu[ij].setEnabled(true);  // 웹에러
					}
				}

				// webview전용URL정보를 초기화를 한다.
				if(iNum< 6)
				{ 		
					((Showlab) act.getApplication()).setGoWebUrl("");
					((Showlab) act.getApplication()).setGoWebFullUrl("");
					((Showlab) act.getApplication()).setWebUrl("");
					
				}
				
				// 1.4 버튼선택설정
				if (iNum<6)
				{
					btnMenu[iNum].setSelected(true);
				}
				// On the web view the previous menu stays highlighted, e.g. from Q&A (4)
				// btnMenu[4] remains selected.
				if (iNum==81 && iOldTabNum>0 && iOldTabNum<6)
				{
					btnMenu[iOldTabNum].setSelected(true);
				}
				// 1.5 HOME
				if (iNum==5)
				{
					// HOME hides its own button and the back button and shows the category button;
					// other menus hide the category button and show HOME.
					btnMenu[1].setVisibility(View.VISIBLE); // 카테고리
					btnMenu[5].setVisibility(View.GONE);
					btnMenu[6].setVisibility(View.GONE);
				}
				else
				{
					btnMenu[1].setVisibility(View.GONE); // 카테고리
					btnMenu[5].setVisibility(View.VISIBLE); // HOME
				}
		        // Shows the tab whose group was just restarted, e.g. MenuGroup4 for Q&A.
		        tabHost.setCurrentTabByTag("MenuGroup"+iNum);
		}
	}

	    // 6. 어플종료
	        @Override
            public void onBackPressed() // 종료 확인 팝업 표시
            {
	        		// Back never finishes directly; the exit dialog decides.
	        		showDialog(DIALOG_EXIT);	        		
	        }

	        public static void setExit(){
	    		WebViewKT.setCookieClear();

	    		// Web cookies are cleared first; below SDK 8 restartPackage is used, otherwise the
	    		// task moves back, finishes and the process is killed.
	    		int os = Integer.parseInt(Build.VERSION.SDK);

	            if(os < 8){
		        	ActivityManager am = (ActivityManager)act.getSystemService(Context.ACTIVITY_SERVICE);
					am.restartPackage(act.getPackageName());
	            } else {
					act.moveTaskToBack(true);
	                act.finish();
	                android.os.Process.killProcess(android.os.Process.myPid());
	    		}
	    		
	    	}
	        
    		/* 팝업 */  
    		@Override
    		protected Dialog onCreateDialog( int id )
    		{
    			// Unknown ids return null, so no dialog is built.
    			AlertDialog dialog = null;
    			switch( id )
    			{

    			case DIALOG_EXIT:
    					dialog = new AlertDialog.Builder(this)
    							.setTitle( getResources().getString(R.string.MSG111_TITLE))
    							.setMessage( getResources().getString(R.string.MSG111_BODY))
    							.setPositiveButton( getResources().getString(R.string.MSG111_BTN1), new
    											DialogInterface.OnClickListener() {
    										public void onClick(DialogInterface dialog,int whichButton) {
    											setExit();
    										}
    							})
    							
    							.setNegativeButton(getResources().getString(R.string.MSG111_BTN2), new
    									DialogInterface.OnClickListener() {
    										public void onClick(DialogInterface dialog,int whichButton){
    												/* User clicked Cancel */
    												dialog.dismiss();
    												// Switching to tab 0 first makes the switch to the
    												// last menu's tab a real change even when that tab
    												// was already current.
    												Main.tabHost.setCurrentTabByTag("MenuGroup"+0);
    												Main.tabHost.setCurrentTabByTag("MenuGroup"+iOldTabNum);
    										}
    									})
    						.create();
    					break;
    			}
    			return dialog;
    		}
	        
}

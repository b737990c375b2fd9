package com.jalrolix.cs.common;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Application object, one per process, holding session state shared across screens; every field is
 * a plain member with no locking.
 */
public class Showlab extends Application {
	/**
	 * Static so getKTCacheDir can be read without the Application; empty until setKTCacheDir runs.
	 */
	private static String sKTCacheDir = "";
	//-------------------------------권한
	public HashMap<String, String> authHM = new HashMap<String, String>(); //Scheme 파라미터
	public HashMap<String, String> authMyInfoHM = new HashMap<String, String>(); //내폰검색용 파라미터
	public ArrayList<HashMap<String, String>> authListHM = new ArrayList<HashMap<String, String>>(); //Push List 파라미터
	
	private final ArrayList<String> mIdList = new ArrayList<String>();
	/**
	 * Keeps a second sync out only when the check and the set happen on one thread, since nothing
	 * here makes them atomic.
	 */
	private Boolean bMyInfoDown = false; //sync 이중실행 방지
	private Boolean bLogin = false; //정상로그인 여부
	private Boolean bExit = false; //종료 여부
	private Boolean bWifi = false; //WIFI 여부
	private Boolean bAutoLogin = false; //자동로그인 여부
	private Boolean bIDSave = false; //id저장 여부
	private Boolean bMypageSet = false; //마이페이지 설정여부
	private Boolean bMainSet = false; //메인페이지 설정여부
	private Boolean bPushSet = false; //푸시설정 호출여부-일회성
	private Boolean bMCDown = false; //모바일카드 호출여부
	private Boolean bMobileCardDetail = false; //모바일카드 디테일 조회 여부
	private Boolean bOllehClub = false; //OllehClub 여부
	private Boolean bWibroLogin = false; //와이브로 로그인 여부
	private Boolean bDetailList = false; //공지사항 리스트 조회여부
	private Boolean bLoginSucess = false;
	private Boolean bWebViewKT = false; //웹 Back시 호출 여부
	private Boolean bWebLoginYN = false; //웹 LoginPage 1회 진입 여부
	private Boolean bLoding = false; //sync 이중실행 방지
	private Boolean bWebLoginOn = false; //웹URL 자동Login 1회실행 여부
	private Boolean bWebUrlLogin = false; //Pushgrid에서 웹url login 1회실행 여부
	private Boolean bMobileCardView = false;//MobileCardOne Activity 시작
	private Boolean ismulti_ctn = false;
	/**
	 * Starts true, unlike the other flags, until set otherwise.
	 */
	private boolean isFirstAlream = true;
	private String sCtnMsg = "";
	private boolean isFirstTab = true;
	
	private String sChannel = "ad"; //안드로이드 플랫폼 채널번호
	private String sCn_No = ""; //전화번호
	private String sLogin_ID = ""; //로그인 계정
	private String sLogin_PASS = ""; //로그인 암호
	private String sVer = ""; //버전정보
	private String sMyPage = "";//마이페이지 정보
	private String sSvc_No= ""; //서비스번호
	private String sBill_Srl_No= ""; //Bill_Srl_No
	private String sBill_Trft_Ym= ""; //Bill_Trft_Ym
	private String sBill_Strt_Date= ""; //Bill_Strt_Date
	private String sBill_End_Date= ""; //Bill_End_Date
	private String sBill_Item_Cd= ""; //Bill_Item_Cd
	private String sSvc_Cntr_No= ""; //Svc_Cntr_No
	private String sBill_Month= ""; //Bill_Month
	private String sWebUrl= ""; //Web Url+Code
	private String sGoWebUrl = ""; //Pushgrid에서 받은 웹url
	private String sGoWebFullUrl = ""; //Pushgrid에서 받은 URL 암호코드 포함 FullUrl
	private String sPostData = ""; //PostData
	private String sItem_Cd= ""; //Item_CD
	private String sSMS_Num= ""; //SMS_인증번호
	private String sErrMsg= ""; //에러 메세지
	
	private String sPushDateTime= ""; //PushDate+Time
	private String sInfoActivity= ""; //정보 Activity
	private String sUser_Name= ""; //로그인 이름
	private String sMCType= ""; //모바일카드 Type
	private String sMCKind= ""; //모바일카드 종류
	private String sMainUrl= ""; //MainPage 파라미터
	private String sBunGun= ""; //MyidcardPage 파라미터
	private String sUnit= ""; //Tablet Unit값
	private String sSvc_Code= ""; //서비스코드값
	private String sUserSsn= ""; //UserSsn
	private String sType= ""; //NoticePage 파라미터
	private String sUserName= ""; //MyNotiPage 파라미터
	private String sBusinessId= ""; //MyNotiPage 파라미터
	/**
	 * 0 until setScale runs; ImageSwitcherAdapter multiplies icon sizes by it, so leaving it unset
	 * gives 0-px icons.
	 */
	private float fScale = 0; //스케일 값
	
	private int iMenuID = 0; //MainTabPage 부모id
	private int iMainNum = 0; //MainPage 파라미터
	private int iErrTag = 0; //에러메세지 구분자
	private int iWebLoadCall = 0; //웹 호출구분자
	/**
	 * -1 means no Push Grid row is chosen.
	 */
	private int iPushIndex = -1; //리스트 인덱스값
	
	/**
	 * One client for the whole process, so every caller shares its cookie store and connections.
	 */
	public HttpClient httpClient = new DefaultHttpClient();
	
	/**
	 * Null until setLogin_Time runs; unboxing getLogin_Time into a long throws before then.
	 */
	private Long lLogin_Time; //로그인 시간
	
	private Boolean bMyInfoRefresh = false;
	
	/**
	 * Boolean getters return the stored object; if a setter was given null, any caller that
	 * unboxes the result throws.
	 */
	public Boolean getMyInfoRefresh() {
		return bMyInfoRefresh;
	}
	public void setMyInfoRefresh(Boolean value) {
		this.bMyInfoRefresh = value;
	}
	
	
	public void setHistoryRemove(int index){
		// remove(int) removes by position and shifts later entries down; an index outside 0 to
		// size - 1 throws IndexOutOfBoundsException.
		this.mIdList.remove(index);
	}
	
	public void setHistoryAdd(String value){
		// Appends at the end, so the newest entry sits at getHistorySize() - 1.
		this.mIdList.add(value);
	}
	
	public int getHistorySize(){
		return this.mIdList.size();
	}
	
	public String getHistoryView(int index){
		return this.mIdList.get(index);
	}
	
	
	//버전정보 설정
	public void setVer(String value) {
		this.sVer = value;
	}
	
	//버전정보 
	public String getVer() {
		return this.sVer;
	}
	
	public String getUrl(){
		// Fixed base address; every caller gets the same host and port.
		String gsUrl = "https://service.example:449";
	
		return gsUrl;
	}
	
	//원격메뉴 유무 (사용:True/미사용:False)
	public boolean getRemoteMenuYN(){
		boolean iRemoot = false;
		
		// Fixed result: the remote menu is always off.
		iRemoot = false;
		
		return iRemoot;
	}
	
	//스팸메뉴 유무(사용:True/미사용:False)
	public boolean getSpamMenuYN(){
		boolean iSpam = false;
		
		// Fixed result: the spam menu is always on.
		iSpam = true;
		
		return iSpam;
	}
	
	//OllehMarket '버전비교성공'화면 표시 여부
	public boolean isOllehMarketVerYN() {
		boolean bVerCompare = true;
	
		// Always true, whatever the versions are.
		return bVerCompare;
	}
	
	//채널번호 Return
	public String getChannel() { 
		return this.sChannel;
	}

	//-----------------------Exit 이벤트인식
	//Exit 설정지정
	public void setExit(Boolean value) {
		this.bExit = value;
	}
	
	//Exit 여부인식
	public Boolean getExit() {
		return this.bExit;
	}
	
	//본로그인 성공여부인식
	public void setLogin(Boolean value) {
		this.bLogin = value;
	}
	
	//본로그인 성공여부인식
	public Boolean getLogin() {
		return this.bLogin;
	}
	
	//MyInfo Down 여부 - Sync 이중실행 방지
	public void setMyInfoDown(Boolean value) {
		this.bMyInfoDown = value;
	}
	
	//MyInfo Down 여부 - Sync 이중실행 방지
	public Boolean getMyInfoDown() {
		return this.bMyInfoDown;
	}
	
	//와이브로 로그인 여부
	public void setWibroLogin(Boolean value) {
		this.bWibroLogin = value;
	}
	
	//와이브로 로그인 여부
	public Boolean getWibroLogin() {
		return this.bWibroLogin;
	}
	
	//Scale 값
	public float getScale() {
		return this.fScale;
	}
	
	//Scale 값
	public void setScale(float value) {
		this.fScale = value;
	}
	
	//공지사항 리스트 출력 여부
	public void setDetailList(Boolean value) {
		this.bDetailList = value;
	}
	
	//공지사항 리스트 출력 여부
	public Boolean getDetailList() {
		return this.bDetailList;
	}
	
	//웹 LoginPage 1회진입 여부
	public void setWebLogin(Boolean value) {
		this.bWebLoginYN = value;
	}
	
	//웹 LoginPage 1회진입 여부
	public Boolean getWebLogin() {
		return this.bWebLoginYN;
	}
	
	//WEB Sync 이중실행 방지
	public void setLoding(Boolean value) {
		this.bLoding = value;
	}
	
	//WEB Sync 이중실행 방지
	public Boolean getLoding() {
		return this.bLoding;
	}
	
	//웹URL 자동Login 1회실행 여부
	public void setWebLoginOn(Boolean value) {
		this.bWebLoginOn = value;
	}
		
	//웹URL 자동Login 1회실행 여부
	public Boolean getWebLoginOn() {
		return this.bWebLoginOn;
	}
	
	//모바일카드 조회여부
	public void setMobileCardDetail(Boolean value) {
		this.bMobileCardDetail = value;
	}
	
	//모바일카드 조회여부
	public Boolean getMobileCardDetail() {
		return this.bMobileCardDetail;
	}
	
	//OllehClub 로그인 여부
	public void setOllehClub(Boolean value) {
		this.bOllehClub = value;
	}
	
	//OllehClub 로그인 여부
	public Boolean getOllehClub() {
		return this.bOllehClub;
	}
	
	//Pushgrid에서 받은 웹url login
	public void setWebUrlLogin(Boolean value) {
		this.bWebUrlLogin = value;
	}
	
	//Pushgrid에서 받은 웹url login
	public Boolean getWebUrlLogin() {
		return this.bWebUrlLogin;
	}

	//WebView URL
	public void setWebUrl(String value) {
		this.sWebUrl = value;
	}
	
	//WebView URL
	public String getWebUrl() {
		return this.sWebUrl;
	}

	//WebView FullUrl
	public void setGoWebFullUrl(String value) {
		this.sGoWebFullUrl  = value;
	}
	
	//WebView FullUrl
	public String getGoWebFullUrl() {
		return this.sGoWebFullUrl ;
	}
	
	//Pushgrid에서 받은 웹url
	public void setGoWebUrl(String value) {
		this.sGoWebUrl  = value;
	}
	
	//Pushgrid에서 받은 웹url
	public String getGoWebUrl() {
		return this.sGoWebUrl ;
	}
	
	//웹캐쉬 getdir의 값을저장함
	public void setKTCacheDir(String value) {
		this.sKTCacheDir = value;
	}
	
	//웹캐쉬 getdir값 정적멤버변수로 접근용 메소드
	public static String getKTCacheDir() {
		return sKTCacheDir;
	}
	
	//Pushgrid에서 받은 PostData
	public void setPostData(String value) {
		this.sPostData = value;
	}
	
	//Pushgrid에서 받은 PostData
	public String getPostData() {
		return this.sPostData;
	}
	
	//자동로그인 여부
	public void setAutoLogin(Boolean value) {
		this.bAutoLogin = value;
	}
	
	//자동로그인 여부
	public Boolean getAutoLogin() {
		return this.bAutoLogin;
	}
	
	//ID저장 여부
	public void setIDSave(Boolean value) {
		this.bIDSave = value;
	}
	
	//ID저장 여부
	public Boolean getIDSave() {
		return this.bIDSave;
	}

	//마이페이지 설정여부
	public void setMypageSet(Boolean value) {
		this.bMypageSet = value;
	}
		
	//마이페이지 설정여부
	public Boolean getMypageSet() {
		return this.bMypageSet;
	}
		
	//메인페이지 설정여부
	public void setMainSet(Boolean value) {
		this.bMainSet = value;
	}
	
	//메인페이지 설정여부
	public Boolean getMainSet() {
		return this.bMainSet;
	}
	
	//모바일카드 호출여부
	public void setMCDown(Boolean value) {
		this.bMCDown = value;
	}
	
	//모바일카드 호출여부
	public Boolean getMCDown() {
		return this.bMCDown;
	}
	
	//모바일카드 디테일 호출및 페이지 오브젝트 호출여부
	public void setMobileCardView(Boolean value) {
		this.bMobileCardView = value;
	}
	
	//모바일카드 디테일 호출및 페이지 오브젝트 호출여부
	public Boolean getMobileCardView() {
		return this.bMobileCardView;
	}
	
	//MyPage 파라미터 설정
	public void setMyPage(String value) {
		this.sMyPage = value;
	}
	
	//MyPage 파라미터
	public String getMyPage() {
		return this.sMyPage;
	}
	
	//Push 설정여부
	public void setPushSet(Boolean value) {
		this.bPushSet = value;
	}
	
	//Push 설정여부
	public Boolean getPushSet() {
		return this.bPushSet;
	}
	
	//Push Grid 선택 인덱스
	public void setPushIndex(int value) {
		this.iPushIndex = value;
	}
	
	//Push Grid 선택 인덱스
	public int getPushIndex() {
		return this.iPushIndex;
	}
	
	//Wifi인가?
	public void setWifi(Boolean value) {
		this.bWifi = value;
	}
	
	//Wifi인가?
	public Boolean getWifi() {
		return this.bWifi;
	}
	
	//UserSsn
	public void setUserSsn(String value) {
		this.sUserSsn = value;
	}
	
	//UserSsn
	public String getUserSsn() {
		return this.sUserSsn;
	}
	
	//PushDate 추가
	public void setPushDateTime(String value) {
		this.sPushDateTime = value;
	}
	
	//PushDate
	public String getPushDateTime() {
		return this.sPushDateTime;
	}
	
	//Type 추가
	public void setType(String value) {
		this.sType = value;
	}
	
	//Type
	public String getType() {
		return this.sType;
	}
	
	//UserName 추가
	public void setUserName(String value) {
		this.sUserName = value;
	}
	
	//UserName
	public String getUserName() {
		return this.sUserName;
	}
	
	//BusinessId 추가
	public void setBusinessId(String value) {
		this.sBusinessId = value;
	}
	//BusinessId
	public String getBusinessId() {
		return this.sBusinessId;
	}
	
	//SMS인증 번호
	public void setSMS_Num(String value) {
		this.sSMS_Num = value;
	}
	
	//SMS인증 번호
	public String getSMS_Num() {
		return this.sSMS_Num;
	}
	
	//Bill_Srl_No
	public void setBillSrlNo(String value) {
		this.sBill_Srl_No = value;
	}
	
	//Bill_Srl_No
	public String getBillSrlNo() {
		return this.sBill_Srl_No;
	}
	
	//Bill_Month
	public void setBillMonth(String value) {
		this.sBill_Month = value;
	}
	
	//Bill_Month
	public String getBillMonth() {
		return this.sBill_Month;
	}
	
	//Bill_Trft_Ym
	public void setBillTrftYm(String value) {
		this.sBill_Trft_Ym = value;
	}
	
	//Bill_Trft_Ym
	public String getBillTrftYm() {
		return this.sBill_Trft_Ym;
	}
	
	//Bill_Item_Cd
	public void setBillItemCd(String value) {
		this.sBill_Item_Cd = value;
	}
	
	//Bill_Item_Cd
	public String getBillItemCd() {
		return this.sBill_Item_Cd;
	}
	
	//Bill_Strt_Date
	public void setBillStrtDate(String value) {
		this.sBill_Strt_Date = value;
	}
	
	//Bill_Strt_Date
	public String getBillStrtDate() {
		return this.sBill_Strt_Date;
	}
	
	//Bill_End_Date
	public void setBillEndDate(String value) {
		this.sBill_End_Date = value;
	}
	
	//Bill_End_Date
	public String getBillEndDate() {
		return this.sBill_End_Date;
	}
	
	// 로그인 계정
	public void setLogin_ID(String value) {
		this.sLogin_ID = value;
	}
	
	public String getLogin_ID() {
		return this.sLogin_ID;
	}
	
	// 로그인 암호
	public void setLogin_PASS(String value) {
		this.sLogin_PASS = value;
	}

	public String getLogin_PASS() {
		return this.sLogin_PASS;
	}
	
	//로그인 시간
	public void setLogin_Time(Long value) {
		this.lLogin_Time = value;
	}
	
	public Long getLogin_Time() {
		return this.lLogin_Time;
	}
	

	//MenuID 추가
	public void setMenuID(int MenuID) {
		this.iMenuID = MenuID;
	}
	
	public int getMenuID() {
		return this.iMenuID;
	}
	
	//MainNum 추가
	public void setMainNum(int MainNum) {
		this.iMainNum = MainNum;
	}
	
	public int getMainNum() {
		return this.iMainNum;
	}
	
	//모바일카드 Type
	public void setMCType(String value) {
		this.sMCType = value;
	}
	
	public String getMCType() {
		return this.sMCType;
	}
	
	//모바일카드 Kind
	public void setMCKind(String value) {
		this.sMCKind = value;
	}
	
	public String getMCKind() {
		return this.sMCKind;
	}
	
	//MainUrl
	public void setMainUrl(String value) {
		this.sMainUrl = value;
	}
	
	public String getMainUrl() {
		return this.sMainUrl;
	}
	
	//로그인 이름
	public void setUser_Name(String value) {
		this.sUser_Name = value;
	}
	
	public String getUser_Name() {
		return this.sUser_Name;
	}
	
	//bunGun
	public void setBunGun(String value) {
		this.sBunGun = value;
	}
	
	public String getBunGun() {
		return this.sBunGun;
	}

	//SvcCode
	public void setSvc_Code(String value) {
		this.sSvc_Code = value;
	}
	
	public String getSvc_Code() {
		return this.sSvc_Code;
	}
	
	//UNIT Tablet전용
	public void setUnit(String value) {
		this.sUnit = value;
	}
	

	public String getUnit() {
		return this.sUnit;
	}
	
	//SvcNo 서비스번호
	public void setSvc_No(String value) {
		this.sSvc_No = value;
	}
	
	public String getSvc_No() {
		return this.sSvc_No;
	}
	
	//Svc_Cntr_No	
	public void setSvc_Cntr_No(String value) {
		this.sSvc_Cntr_No = value;
	}
	
	public String getSvc_Cntr_No() {
		return this.sSvc_Cntr_No;
	}

	//전화번호 Return
	public String getCn_No() { 
		return sCn_No;
	}
	

	//공통에러 메시지 String 값
	public void setErrMsg(String value) {
		this.sErrMsg = value;
	}
	
	public String getErrMsg() {
		return this.sErrMsg;
	}
	
	//공통에러 메시지 Int 값
	public void setErrTag(int value) {
		this.iErrTag = value;
	}
	
	public int getErrTag() {
		return this.iErrTag;
	}
	
	//웹 호출구분자
	public void setWebLoadCall(int value) {
		this.iWebLoadCall = value;
	}
	
	public int getWebLoadCall() {
		return this.iWebLoadCall;
	}
	
	public void setItem_Cd(String value) {
		this.sItem_Cd  = value;
	}
	
	public String getItem_Cd() {
		return this.sItem_Cd;
	}
	
	public void setInfoActivity(String value) {
		this.sInfoActivity = value;
	}
	
	public String getInfoActivity() {
		return this.sInfoActivity;
	}
	
	//-------------------------------WebView Progress
	//웹 Back시 호출 여부
	public void setWebViewKT(Boolean value) {
		this.bWebViewKT = value;
	}
	
	//웹 Back시 호출 여부
	public Boolean getWebViewKT() {
		return this.bWebViewKT;
	}
	
	
	//로딩다이얼로그
	public ProgressDialog loadingDialog = null;
	
	//로딩창
	public void startLoading(Context ctx){
		loadingDialog = null ;
		// ctx must be an Activity context, since a dialog needs a window. Each call replaces the
		// reference, so only the latest dialog can be closed through endLoading.
		loadingDialog = ProgressDialog.show(ctx, null, "Please wait...", true, true);
	}
	
	//로딩창
	public void startLoading1(Context ctx){
		// Same as startLoading but with a title; it also replaces loadingDialog.
		loadingDialog = ProgressDialog.show(ctx, "Loading...", "Please wait...", true, true);
	}
	
	//종료창
	public void endLoading(){
		endLoader endLoader1 = new endLoader();
		// Dismisses after 100 ms on the timer's own thread, not at once.
		Timer timerToStartImmediatly = new Timer(false);
		 timerToStartImmediatly.schedule(endLoader1, 100);
	}

	//로딩창 종료 스레드
	class endLoader extends TimerTask{
        public void run(){
          // Reads loadingDialog only when the task runs, so a startLoading within those 100 ms
          // gets the newer dialog closed; some startLoading call must come first or this throws on
          // null.
          loadingDialog.dismiss();
        }
	}
	
	public void setIsmulti_ctn(Boolean ismulti_ctn) {
		this.ismulti_ctn = ismulti_ctn;
	}
	
	public Boolean getIsmulti_ctn() {
		return ismulti_ctn;
	}
	
	public void setCtnMsg(String msg){
		this.sCtnMsg = msg;
	}
	
	public String getCtnMsg(){
		return sCtnMsg;
	}

	public void setFirstAlream(boolean bfirstAlream){
		this.isFirstAlream = bfirstAlream; 
	}
	
	public boolean isFirstAlream(){
		return isFirstAlream; 
	}
	
	public void setFirstTab(boolean isfirst){
		this.isFirstTab = isfirst;
	}
	public boolean isFirstTab(){
		return isFirstTab;
	}
	
}

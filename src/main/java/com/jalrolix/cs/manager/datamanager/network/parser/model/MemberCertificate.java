/*
 * Holds the values of one member certificate response as plain mutable fields, each read and
 * written through a matching getter and setter with no checks or conversion. Every field starts as
 * null, so a getter returns null for anything never set. The nested androidExtend and widget
 * values sit in non-static inner classes, so creating one needs an existing MemberCertificate, as
 * in cert.new WidgetData().
 */
package com.jalrolix.cs.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class MemberCertificate extends BaseBean {
	/**
	 * When instances go through Java serialization, this value must match between the stored
	 * stream and the loaded class, so changing it stops older streams from being read.
	 */
	private static final long serialVersionUID = 248024320719471323L;

	private String returnUrl = null;
	private String charging = null;
	private String outlink = null;
	private String chargingTxt = null;

	private String user_id = null;
	private String user_name = null;
	private String keyNumber = null;
	/**
	 * The list is stored and returned by reference, not copied, so changes a caller makes to the
	 * list from getCtnList show up in this object.
	 */
	private ArrayList<CtnData> ctnList = null;

	private String cid = null;
	private String login_type = null;
	private String appSetupCtn = null;
	private String adAllowYn = null;
	
	private String pushKeepMonth = null;
	private AndroidExtend androidExtend = null;
	/**
	 * Inside this class the name WidgetData resolves to the inner class declared below, not the
	 * top-level WidgetData bean of the same package, so getWidget and setWidget only deal in the
	 * single-string inner type.
	 */
	private WidgetData widget = null;
	private String webToken = null;
	private String aesConvString = null;

	public String getAdAllowYn() {
		return adAllowYn;
	}

	public String getAesConvString() {
		return aesConvString;
	}

	public AndroidExtend getAndroidExtend() {
		return androidExtend;
	}

	public String getAppSetupCtn() {
		return appSetupCtn;
	}

	public String getCharging() {
		return charging;
	}

	public String getChargingTxt() {
		return chargingTxt;
	}

	public String getCid() {
		return cid;
	}

	public ArrayList<CtnData> getCtnList() {
		return ctnList;
	}

	public String getKeyNumber() {
		return keyNumber;
	}

	public String getLogin_type() {
		return login_type;
	}

	public String getOutlink() {
		return outlink;
	}

	public String getPushKeepMonth() {
		return pushKeepMonth;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getWebToken() {
		return webToken;
	}

	public WidgetData getWidget() {
		return widget;
	}

	public void setAdAllowYn(String adAllowYn) {
		this.adAllowYn = adAllowYn;
	}

	public void setAesConvString(String aesConvString) {
		this.aesConvString = aesConvString;
	}

	public void setAndroidExtend(AndroidExtend androidExtend) {
		this.androidExtend = androidExtend;
	}

	public void setAppSetupCtn(String appSetupCtn) {
		this.appSetupCtn = appSetupCtn;
	}

	public void setCharging(String charging) {
		this.charging = charging;
	}

	public void setChargingTxt(String chargingTxt) {
		this.chargingTxt = chargingTxt;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCtnList(ArrayList<CtnData> ctnList) {
		this.ctnList = ctnList;
	}

	public void setKeyNumber(String keyNumber) {
		this.keyNumber = keyNumber;
	}

	public void setLogin_type(String login_type) {
		this.login_type = login_type;
	}

	public void setOutlink(String outlink) {
		this.outlink = outlink;
	}

	public void setPushKeepMonth(String pushKeepMonth) {
		this.pushKeepMonth = pushKeepMonth;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setWebToken(String webToken) {
		this.webToken = webToken;
	}

	public void setWidget(WidgetData widget) {
		this.widget = widget;
	}
	

	/**
	 * Wraps one string for the androidExtend entry and keeps a hidden reference to the
	 * MemberCertificate that created it.
	 */
	public class AndroidExtend {
		private String amountUsedCtn = null;

		public AndroidExtend (){
			
		}

		public String getAmountUsedCtn() {
			return amountUsedCtn;
		}

		public void setAmountUsedCtn(String amountUsedCtn) {
			this.amountUsedCtn = amountUsedCtn;
		}
	}
	
	/**
	 * Shadows the package's top-level WidgetData within this class; code elsewhere must write
	 * MemberCertificate.WidgetData to reach it.
	 */
	public class WidgetData {
		private String widgetCtn = null;

		public WidgetData (){
			
		}

		public String getWidgetCtn() {
			return widgetCtn;
		}

		public void setWidgetCtn(String widgetCtn) {
			this.widgetCtn = widgetCtn;
		}
	
	}
}

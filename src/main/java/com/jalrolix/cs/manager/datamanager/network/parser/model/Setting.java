/*
 * Holds settings response values: four plain strings plus two nested groups held in inner classes.
 * The constructor sets every field to null, which matches Java's default, so a fresh Setting
 * reports nothing until its setters are called.
 */
package com.jalrolix.cs.manager.datamanager.network.parser.model;

public class Setting extends BaseBean {
	
	private String adAllowYn;
	private String androidExtendCtn;
	private String appSetupCtn;
	private String eventInfoNoti;
	/**
	 * DataUsageNotiData and NotiCenterData are non-static inner classes, so creating one needs an
	 * existing Setting, as in setting.new NotiCenterData(), and each keeps a reference to that
	 * Setting.
	 */
	private DataUsageNotiData mobileAmountUsedNoti;
	private NotiCenterData notiCenter;
	private String widgetCtn;
	public Setting() {
		adAllowYn = null;
		androidExtendCtn = null;
		appSetupCtn = null;
		eventInfoNoti = null;
		mobileAmountUsedNoti = null;
		notiCenter = null;
		widgetCtn = null;
	}
	public String getAdAllowYn() {
		return adAllowYn;
	}

	public String getAndroidExtendCtn() {
		return androidExtendCtn;
	}

	public String getAppSetupCtn() {
		return appSetupCtn;
	}

	public String getEventInfoNoti() {
		return eventInfoNoti;
	}

	public DataUsageNotiData getMobileAmountUsedNoti() {
		return mobileAmountUsedNoti;
	}

	public NotiCenterData getNotiCenter() {
		return notiCenter;
	}

	public String getWidgetCtn() {
		return widgetCtn;
	}

	public void setAdAllowYn(String adAllowYn) {
		this.adAllowYn = adAllowYn;
	}

	public void setAndroidExtendCtn(String androidExtendCtn) {
		this.androidExtendCtn = androidExtendCtn;
	}

	public void setAppSetupCtn(String appSetupCtn) {
		this.appSetupCtn = appSetupCtn;
	}

	public void setEventInfoNoti(String eventInfoNoti) {
		this.eventInfoNoti = eventInfoNoti;
	}

	public void setMobileAmountUsedNoti(DataUsageNotiData mobileAmountUsedNoti) {
		this.mobileAmountUsedNoti = mobileAmountUsedNoti;
	}

	public void setNotiCenter(NotiCenterData notiCenter) {
		this.notiCenter = notiCenter;
	}

	public void setWidgetCtn(String widgetCtn) {
		this.widgetCtn = widgetCtn;
	}
	

	/**
	 * Groups three strings for the mobileAmountUsedNoti entry; state and term are kept as raw
	 * strings with no check on which values are allowed.
	 */
	public class DataUsageNotiData{
		private String ctn;
		private String state;
		private String term;
		public DataUsageNotiData(){
			ctn = null;
			state = null;
			term = null;
		}
		public String getCtn() {
			return ctn;
		}

		public String getState() {
			return state;
		}

		public String getTerm() {
			return term;
		}
		public void setCtn(String ctn) {
			this.ctn = ctn;
		}
		public void setState(String state) {
			this.state = state;
		}
		public void setTerm(String term) {
			this.term = term;
		}
	
	}
	
	/**
	 * Groups two strings for the notiCenter entry; pushKeepMonth is kept as a string and is not
	 * parsed to a number here.
	 */
	public class NotiCenterData{
		private String pushKeepMonth;
		private String state;
		public NotiCenterData(){
			pushKeepMonth = null;
			state = null;
		}
		public String getPushKeepMonth() {
			return pushKeepMonth;
		}
		public String getState() {
			return state;
		}
		public void setPushKeepMonth(String pushKeepMonth) {
			this.pushKeepMonth = pushKeepMonth;
		}
		public void setState(String state) {
			this.state = state;
		}
	
	}
}

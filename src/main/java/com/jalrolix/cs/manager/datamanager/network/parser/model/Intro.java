/*
 * Models an intro result made of three optional parts: AndroidExtend with amountUsed and isTablet,
 * AppInfo with lastVer, and PopupInfo, which describes a popup's kind, link type, sequence, title,
 * URL and message. Every part and every inner field starts null, so readers must handle any part
 * being absent. The three parts are non-static inner classes, so each instance needs an enclosing
 * Intro to be created. All values are Strings, isTablet included, so flags are compared as text.
 */
package com.jalrolix.cs.manager.datamanager.network.parser.model;

public class Intro extends BaseBean {

	private AndroidExtend androidExtend = null;
	private AppInfo appInfo = null;

	private PopupInfo popupInfo = null;

	public Intro() {
		androidExtend = null;
		appInfo = null;
		popupInfo = null;
	}

	public AndroidExtend getAndroidExtend() {
		return androidExtend;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public PopupInfo getPopupInfo() {
		return popupInfo;
	}

	public void setAndroidExtend(AndroidExtend androidExtend) {
		this.androidExtend = androidExtend;
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public void setPopupInfo(PopupInfo popupInfo) {
		this.popupInfo = popupInfo;
	}

	public class AndroidExtend {

		private String amountUsed;
		private String isTablet;

		public AndroidExtend() {
			this.amountUsed = null;
			this.isTablet = null;
		}

		public String getAmountUsed() {
			return amountUsed;
		}

		public String getIsTablet() {
			return isTablet;
		}

		public void setAmountUsed(String amountUsed) {
			this.amountUsed = amountUsed;
		}

		public void setIsTablet(String isTablet) {
			this.isTablet = isTablet;
		}
	}

	public class AppInfo {

		/**
		 * lastVer is held as a String; any comparison with the running version is left to the
		 * caller.
		 */
		private String lastVer;

		public AppInfo() {
			lastVer = null;
		}

		public String getLastVer() {
			return lastVer;
		}

		public void setLastVer(String lastVer) {
			this.lastVer = lastVer;
		}
	}

	public class PopupInfo {

		private String PopupKind;
		private String PopupKindType;
		private String PopupSeq;
		private String PopupTitle;
		private String PopupUrl;

		private String PopupMsg;
		private String PopupMsgUrl;
		public PopupInfo() {
			PopupKind = null;
			PopupKindType = null;
			PopupSeq = null;
			PopupTitle = null;
			PopupUrl = null;
			PopupMsg = null;
			PopupMsgUrl = null;
		}

		/**
		 * Popup 종류
		 */
		public String getPopupKind() {
			return PopupKind;
		}

		/**
		 * Popup 링크 구분값
		 */
		public String getPopupKindType() {
			return PopupKindType;
		}

		public String getPopupMsg() {
			return PopupMsg;
		}

		public String getPopupMsgUrl() {
			return PopupMsgUrl;
		}

		/**
		 * 레코드 일련번호
		 */
		public String getPopupSeq() {
			return PopupSeq;
		}

		/**
		 * Popup 타이틀
		 */
		public String getPopupTitle() {
			return PopupTitle;
		}

		/**
		 * Popup URL
		 */
		public String getPopupUrl() {
			return PopupUrl;
		}

		/**
		 * Field names begin with a capital letter, so the lowercase setter parameters never shadow
		 * them, and these setters assign without this.
		 */
		public void setPopupKind(String popupKind) {
			PopupKind = popupKind;
		}

		public void setPopupKindType(String popupKindType) {
			PopupKindType = popupKindType;
		}

		public void setPopupMsg(String popupMsg) {
			PopupMsg = popupMsg;
		}

		public void setPopupMsgUrl(String popupMsgUrl) {
			PopupMsgUrl = popupMsgUrl;
		}

		public void setPopupSeq(String popupSeq) {
			PopupSeq = popupSeq;
		}

		public void setPopupTitle(String popupTitle) {
			PopupTitle = popupTitle;
		}

		public void setPopupUrl(String popupUrl) {
			PopupUrl = popupUrl;
		}

	}
}

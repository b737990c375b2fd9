/*
 * Holds a widget response: a menu version and menu list, button and message text, a request limit
 * block, three usage blocks and a fee division string. All fields start as null and are exposed
 * through plain getters and setters with no checks, so any absent part reads back as null. The
 * limit and menu entries are non-static inner classes, so each needs an enclosing WidgetData
 * instance to be created.
 */
package com.jalrolix.cs.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class WidgetData extends BaseBean {

	private String menuVersion = null;
	/**
	 * The list is stored and returned by reference, not copied, so edits to the list from
	 * getMenuList change this object's menu.
	 */
	private ArrayList<MenuData> menuList = null;
	/**
	 * Separate from LimitData's own btnTxt; each button text lives in its own object.
	 */
	private String btnTxt = null;
	private LimitData requestLimit = null;
	private String returnSrtMessage = null;
	private String returnMdlMessage = null;
	private String returnUrl = null;
	private AmountGenUsedData amountGenUsed = null;
	private AmountWibroUsedData amountWibroUsed = null;
	private AmountEggUsedData amountEggUsed = null;
	private String feeDivision = null;

	public AmountEggUsedData getAmountEggUsed() {
		return amountEggUsed;
	}

	public AmountGenUsedData getAmountGenUsed() {
		return amountGenUsed;
	}

	public AmountWibroUsedData getAmountWibroUsed() {
		return amountWibroUsed;
	}

	public String getBtnTxt() {
		return btnTxt;
	}

	public String getFeeDivision() {
		return feeDivision;
	}

	public ArrayList<MenuData> getMenuList() {
		return menuList;
	}

	public String getMenuVersion() {
		return menuVersion;
	}

	public LimitData getRequestLimit() {
		return requestLimit;
	}

	public String getReturnMdlMessage() {
		return returnMdlMessage;
	}

	public String getReturnSrtMessage() {
		return returnSrtMessage;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setAmountEggUsed(AmountEggUsedData amountEggUsed) {
		this.amountEggUsed = amountEggUsed;
	}

	public void setAmountGenUsed(AmountGenUsedData amountGenUsed) {
		this.amountGenUsed = amountGenUsed;
	}

	public void setAmountWibroUsed(AmountWibroUsedData amountWibroUsed) {
		this.amountWibroUsed = amountWibroUsed;
	}

	public void setBtnTxt(String btnTxt) {
		this.btnTxt = btnTxt;
	}

	public void setFeeDivision(String feeDivision) {
		this.feeDivision = feeDivision;
	}

	public void setMenuList(ArrayList<MenuData> menuList) {
		this.menuList = menuList;
	}

	public void setMenuVersion(String menuVersion) {
		this.menuVersion = menuVersion;
	}

	public void setRequestLimit(LimitData requestLimit) {
		this.requestLimit = requestLimit;
	}

	public void setReturnMdlMessage(String returnMdlMessage) {
		this.returnMdlMessage = returnMdlMessage;
	}

	public void setReturnSrtMessage(String returnSrtMessage) {
		this.returnSrtMessage = returnSrtMessage;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	/**
	 * Groups the request limit values; limitUse, limitTime and limitNumber are all strings, so no
	 * range or number check is made here and a missing value reads as null.
	 */
	public class LimitData {
		private String limitUse = null;
		private String limitTime = null;
		private String limitNumber = null;
		private String limitTxt = null;
		private String limitTxtSrt = null;
		private String btnTxt = null;
		/**
		 * Stored exactly as given; nothing here checks its format.
		 */
		private String passUrl = null;

		public LimitData() {

		}

		public String getBtnTxt() {
			return btnTxt;
		}

		public String getLimitNumber() {
			return limitNumber;
		}

		public String getLimitTime() {
			return limitTime;
		}

		public String getLimitTxt() {
			return limitTxt;
		}

		public String getLimitTxtSrt() {
			return limitTxtSrt;
		}

		public String getLimitUse() {
			return limitUse;
		}

		public String getPassUrl() {
			return passUrl;
		}

		public void setBtnTxt(String btnTxt) {
			this.btnTxt = btnTxt;
		}

		public void setLimitNumber(String limitNumber) {
			this.limitNumber = limitNumber;
		}

		public void setLimitTime(String limitTime) {
			this.limitTime = limitTime;
		}

		public void setLimitTxt(String limitTxt) {
			this.limitTxt = limitTxt;
		}

		public void setLimitTxtSrt(String limitTxtSrt) {
			this.limitTxtSrt = limitTxtSrt;
		}

		public void setLimitUse(String limitUse) {
			this.limitUse = limitUse;
		}

		public void setPassUrl(String passUrl) {
			this.passUrl = passUrl;
		}

	}

	/**
	 * One menu entry; a menu list holds many of these, each tied through the hidden outer
	 * reference to the WidgetData that created it.
	 */
	public class MenuData {
		private String menuName = null;
		private String menuLink = null;
		/**
		 * The h_ and l_ icon fields are two separate strings with no fallback between them, so a
		 * null in one is never filled from the other.
		 */
		private String h_menuIcon = null;
		private String l_menuIcon = null;
		private String menuCharging = null;
		private String menuOutlink = null;

		public MenuData() {
		}

		public String getH_menuIcon() {
			return h_menuIcon;
		}

		public String getL_menuIcon() {
			return l_menuIcon;
		}

		public String getMenuCharging() {
			return menuCharging;
		}

		public String getMenuLink() {
			return menuLink;
		}

		public String getMenuName() {
			return menuName;
		}

		public String getMenuOutlink() {
			return menuOutlink;
		}

		public void setH_menuIcon(String h_menuIcon) {
			this.h_menuIcon = h_menuIcon;
		}

		public void setL_menuIcon(String l_menuIcon) {
			this.l_menuIcon = l_menuIcon;
		}

		public void setMenuCharging(String menuCharging) {
			this.menuCharging = menuCharging;
		}

		public void setMenuLink(String menuLink) {
			this.menuLink = menuLink;
		}

		public void setMenuName(String menuName) {
			this.menuName = menuName;
		}

		public void setMenuOutlink(String menuOutlink) {
			this.menuOutlink = menuOutlink;
		}
	}
}

/*
 * Bundles the parts of one dashboard result: a feeDivision string, three usage beans
 * (AmountGenUsedData, AmountWibroUsedData and AmountEggUsedData), a SystemCheck, a TextLink and
 * two display strings. There is no constructor, so every part is null until set, and readers
 * should null-check each section before using it. SystemCheck and TextLink are non-static inner
 * classes, so each instance is tied to an enclosing AndroidDashboardData, and code outside must
 * create one as dashboard.new SystemCheck(). The inherited toString prints the nested usage beans
 * through their own reflective toString, but it prints SystemCheck and TextLink through
 * Object.toString.
 */
package com.jalrolix.cs.manager.datamanager.network.parser.model;

public class AndroidDashboardData extends BaseBean {

	private String feeDivision = null;
	private AmountGenUsedData amountGenUsed = null;
	private AmountWibroUsedData amountWibroUsed = null;
	private AmountEggUsedData amountEggUsed = null;
	private SystemCheck systemCheck = null;
	
	private TextLink txtLink = null;
	private String displayTxt = null;
	private String displayTime = null;

	public AmountEggUsedData getAmountEggUsed() {
		return amountEggUsed;
	}
	public AmountGenUsedData getAmountGenUsed() {
		return amountGenUsed;
	}
	public AmountWibroUsedData getAmountWibroUsed() {
		return amountWibroUsed;
	}
	public String getDisplayTime() {
		return displayTime;
	}
	public String getDisplayTxt() {
		return displayTxt;
	}
	public String getFeeDivision() {
		return feeDivision;
	}
	public SystemCheck getSystemCheck() {
		return systemCheck;
	}
	public TextLink getTxtLink() {
		return txtLink;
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
	public void setDisplayTime(String displayTime) {
		this.displayTime = displayTime;
	}
	public void setDisplayTxt(String displayTxt) {
		this.displayTxt = displayTxt;
	}
	public void setFeeDivision(String feeDivision) {
		this.feeDivision = feeDivision;
	}
	public void setSystemCheck(SystemCheck systemCheck) {
		this.systemCheck = systemCheck;
	}
	public void setTxtLink(TextLink txtLink) {
		this.txtLink = txtLink;
	}

	/**
	 * Extends nothing, so unlike the usage beans it carries no result code, message or load time
	 * of its own.
	 */
	public class SystemCheck {

		private String checkCode;
		private String checkMessage;

		public SystemCheck() {
			checkCode = null;
			checkMessage = null;
		}

		public String getCheckCode() {
			return checkCode;
		}

		public String getCheckMessage() {
			return checkMessage;
		}

		public void setCheckCode(String checkCode) {
			this.checkCode = checkCode;
		}

		public void setCheckMessage(String checkMessage) {
			this.checkMessage = checkMessage;
		}

	}

	/**
	 * Holds four link-related Strings; app_schema_info keeps its underscored name, so its
	 * accessors are getApp_schema_info and setApp_schema_info.
	 */
	public class TextLink {

		private String link;
		private String outlink;
		private String charging;
		private String app_schema_info;

		public TextLink() {
			link = null;
			outlink = null;
			charging = null;
			app_schema_info = null;
		}

		public String getApp_schema_info() {
			return app_schema_info;
		}

		public String getCharging() {
			return charging;
		}

		public String getLink() {
			return link;
		}

		public String getOutlink() {
			return outlink;
		}

		public void setApp_schema_info(String app_schema_info) {
			this.app_schema_info = app_schema_info;
		}

		public void setCharging(String charging) {
			this.charging = charging;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public void setOutlink(String outlink) {
			this.outlink = outlink;
		}

	}
}

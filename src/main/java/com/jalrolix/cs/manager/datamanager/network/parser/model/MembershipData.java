/*
 * Carries membership values, all kept as raw strings behind paired getters and setters. The first
 * five fields start as null explicitly and the last two by Java's default, so any unset getter
 * returns null. Point and both dates are not parsed to numbers or dates here.
 */
package com.jalrolix.cs.manager.datamanager.network.parser.model;

public class MembershipData extends BaseBean {
	private String grade = null;
	private String point = null;
	private String cardNo = null;
	private String txtDate = null;
	private String modDate = null;
	private String returnUrl;
	private String btnTxt;

	public String getBtnTxt() {
		return btnTxt;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getGrade() {
		return grade;
	}

	public String getModDate() {
		return modDate;
	}

	public String getPoint() {
		return point;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public String getTxtDate() {
		return txtDate;
	}

	public void setBtnTxt(String btnTxt) {
		this.btnTxt = btnTxt;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setModDate(String modDate) {
		this.modDate = modDate;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public void setTxtDate(String txtDate) {
		this.txtDate = txtDate;
	}

}

/*
 * Holds a flat set of usage figures as text, grouped under the data, sms and voc prefixes. Each
 * group carries total, use, remain, pct, unit and limit values, and the data group adds a few
 * extras, with a modDate beside them. Nothing is parsed or computed here: each value stays exactly
 * the String that was set, and every field is null until its setter runs, so readers must
 * null-check and parse numbers themselves. Being a BaseBean, it also carries the result code,
 * message and load time, and its toString lists these declared fields by reflection.
 */
package com.jalrolix.cs.manager.datamanager.network.parser.model;

public class AmountGenUsedData extends BaseBean {

	/**
	 * Kept as a String rather than a boolean, so callers compare its text; null means it was never
	 * set.
	 */
	private String dataChargeYn = null;
	private String smsPct = null;
	private String vocUnit = null;
	private String vocLimit = null;
	/**
	 * Only the data group has this extra use field beside dataUse; sms and voc have no
	 * counterpart.
	 */
	private String dataUseSrt = null;
	private String dataChargeLink = null;
	/**
	 * Total, use and remain are stored independently; nothing here checks that use plus remain
	 * equals total, so each must be set from the source as it comes.
	 */
	private String dataTotal = null;
	private String dataUse = null;
	private String dataRemain = null;
	private String dataPct = null;
	private String vocPct = null;
	private String vocUse = null;
	private String vocRemain = null;
	private String smsTotal = null;
	private String modDate = null;
	private String smsUse = null;
	private String smsRemain = null;
	private String smsUnit = null;
	private String dataUnit = null;
	private String smsLimit = null;
	private String dataLimit = null;
	private String vocTotal = null;
	
	/**
	 * Adds nothing to the field initialisers; an instance is built empty and filled through the
	 * setters.
	 */
	public AmountGenUsedData() {
		
	}
	
	public String getDataChargeYn() {
		return dataChargeYn;
	}

	public void setDataChargeYn(String dataChargeYn) {
		this.dataChargeYn = dataChargeYn;
	}
	
	public String getDataChargeLink() {
		return dataChargeLink;
	}
	public String getDataLimit() {
		return dataLimit;
	}
	public String getDataPct() {
		return dataPct;
	}
	public String getDataRemain() {
		return dataRemain;
	}
	public String getDataTotal() {
		return dataTotal;
	}
	public String getDataUnit() {
		return dataUnit;
	}
	public String getDataUse() {
		return dataUse;
	}
	public String getDataUseSrt() {
		return dataUseSrt;
	}
	public String getModDate() {
		return modDate;
	}
	public String getSmsLimit() {
		return smsLimit;
	}
	public String getSmsPct() {
		return smsPct;
	}
	public String getSmsRemain() {
		return smsRemain;
	}
	public String getSmsTotal() {
		return smsTotal;
	}
	public String getSmsUnit() {
		return smsUnit;
	}
	public String getSmsUse() {
		return smsUse;
	}
	public String getVocLimit() {
		return vocLimit;
	}
	public String getVocPct() {
		return vocPct;
	}
	public String getVocRemain() {
		return vocRemain;
	}
	public String getVocTotal() {
		return vocTotal;
	}
	public String getVocUnit() {
		return vocUnit;
	}
	public String getVocUse() {
		return vocUse;
	}
	public void setDataChargeLink(String dataChargeLink) {
		this.dataChargeLink = dataChargeLink;
	}
	public void setDataLimit(String dataLimit) {
		this.dataLimit = dataLimit;
	}
	public void setDataPct(String dataPct) {
		this.dataPct = dataPct;
	}
	public void setDataRemain(String dataRemain) {
		this.dataRemain = dataRemain;
	}
	public void setDataTotal(String dataTotal) {
		this.dataTotal = dataTotal;
	}
	public void setDataUnit(String dataUnit) {
		this.dataUnit = dataUnit;
	}
	public void setDataUse(String dataUse) {
		this.dataUse = dataUse;
	}
	public void setDataUseSrt(String dataUseSrt) {
		this.dataUseSrt = dataUseSrt;
	}
	public void setModDate(String modDate) {
		this.modDate = modDate;
	}
	public void setSmsLimit(String smsLimit) {
		this.smsLimit = smsLimit;
	}
	public void setSmsPct(String smsPct) {
		this.smsPct = smsPct;
	}
	public void setSmsRemain(String smsRemain) {
		this.smsRemain = smsRemain;
	}
	public void setSmsTotal(String smsTotal) {
		this.smsTotal = smsTotal;
	}
	public void setSmsUnit(String smsUnit) {
		this.smsUnit = smsUnit;
	}
	public void setSmsUse(String smsUse) {
		this.smsUse = smsUse;
	}
	public void setVocLimit(String vocLimit) {
		this.vocLimit = vocLimit;
	}
	public void setVocPct(String vocPct) {
		this.vocPct = vocPct;
	}
	public void setVocRemain(String vocRemain) {
		this.vocRemain = vocRemain;
	}
	public void setVocTotal(String vocTotal) {
		this.vocTotal = vocTotal;
	}
	public void setVocUnit(String vocUnit) {
		this.vocUnit = vocUnit;
	}
	public void setVocUse(String vocUse) {
		this.vocUse = vocUse;
	}	
}

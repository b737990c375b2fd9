/*
 * Another usage bean for voc, sms and data figures, all stored as Strings that default to null and
 * pass through getters and setters unchanged. Compared with AmountGenUsedData, it has no remain
 * fields and no per-group unit fields. It also names the sms use value smsUsed and has a single
 * dataUseUnit, so values cannot be copied between the two beans by matching names alone.
 */
package com.jalrolix.cs.manager.datamanager.network.parser.model;

public class AmountUsedData extends BaseBean {

	/**
	 * Each group has use, limit, pct and total values; the data group adds dataUseSrt and
	 * dataUseUnit.
	 */
	private String vocUse = null, vocLimit = null, vocPct = null, vocTotal = null;
	private String smsUsed = null, smsLimit = null, smsPct = null, smsTotal = null;
	private String dataUseSrt = null, dataUse = null, dataLimit = null, dataPct = null, dataUseUnit = null, dataTotal = null;

	/**
	 * dataChargeYn is text and must be compared as a String; nothing here converts it to a
	 * boolean.
	 */
	private String dataChargeYn = null;
	private String dataChargeLink = null;

	public AmountUsedData() {
		
	}

	public String getDataChargeLink() {
		return dataChargeLink;
	}

	public String getDataChargeYn() {
		return dataChargeYn;
	}
	public String getDataLimit() {
		return dataLimit;
	}
	public String getDataPct() {
		return dataPct;
	}
	public String getDataTotal() {
		return dataTotal;
	}
	public String getDataUse() {
		return dataUse;
	}
	public String getDataUseSrt() {
		return dataUseSrt;
	}
	public String getDataUseUnit() {
		return dataUseUnit;
	}
	public String getSmsLimit() {
		return smsLimit;
	}
	public String getSmsPct() {
		return smsPct;
	}
	public String getSmsTotal() {
		return smsTotal;
	}
	/**
	 * The accessor is getSmsUsed, not getSmsUse as in AmountGenUsedData, so callers moving between
	 * the two beans must switch names.
	 */
	public String getSmsUsed() {
		return smsUsed;
	}
	public String getVocLimit() {
		return vocLimit;
	}
	public String getVocPct() {
		return vocPct;
	}
	public String getVocTotal() {
		return vocTotal;
	}
	public String getVocUse() {
		return vocUse;
	}
	public void setDataChargeLink(String dataChargeLink) {
		this.dataChargeLink = dataChargeLink;
	}
	public void setDataChargeYn(String dataChargeYn) {
		this.dataChargeYn = dataChargeYn;
	}
	public void setDataLimit(String dataLimit) {
		this.dataLimit = dataLimit;
	}
	public void setDataPct(String dataPct) {
		this.dataPct = dataPct;
	}
	public void setDataTotal(String dataTotal) {
		this.dataTotal = dataTotal;
	}
	public void setDataUse(String dataUse) {
		this.dataUse = dataUse;
	}
	public void setDataUseSrt(String dataUseSrt) {
		this.dataUseSrt = dataUseSrt;
	}
	public void setDataUseUnit(String dataUseUnit) {
		this.dataUseUnit = dataUseUnit;
	}
	public void setSmsLimit(String smsLimit) {
		this.smsLimit = smsLimit;
	}
	public void setSmsPct(String smsPct) {
		this.smsPct = smsPct;
	}
	public void setSmsTotal(String smsTotal) {
		this.smsTotal = smsTotal;
	}
	public void setSmsUsed(String smsUsed) {
		this.smsUsed = smsUsed;
	}
	public void setVocLimit(String vocLimit) {
		this.vocLimit = vocLimit;
	}
	public void setVocPct(String vocPct) {
		this.vocPct = vocPct;
	}
	public void setVocTotal(String vocTotal) {
		this.vocTotal = vocTotal;
	}
	public void setVocUse(String vocUse) {
		this.vocUse = vocUse;
	}
}

/*
 * Carries six String values (baseR, baseUse, dataR, dataUse, smsR and modDate) through plain
 * getters and setters, with no parsing or validation. Every field starts null and stays null until
 * its setter runs. Being a BaseBean, it also carries a result code, a message and a load time.
 */
package com.jalrolix.cs.manager.datamanager.network.parser.model;

public class AmountEggUsedData extends BaseBean{
	
	private String baseR = null;
	private String baseUse = null;
	private String dataR = null;
	private String dataUse = null;
	private String smsR = null;
	private String modDate = null;
	
	public AmountEggUsedData() {
		
	}

	public String getBaseR() {
		return baseR;
	}
	public String getBaseUse() {
		return baseUse;
	}
	public String getDataR() {
		return dataR;
	}
	public String getDataUse() {
		return dataUse;
	}
	public String getModDate() {
		return modDate;
	}
	public String getSmsR() {
		return smsR;
	}
	public void setBaseR(String baseR) {
		this.baseR = baseR;
	}
	public void setBaseUse(String baseUse) {
		this.baseUse = baseUse;
	}
	public void setDataR(String dataR) {
		this.dataR = dataR;
	}
	public void setDataUse(String dataUse) {
		this.dataUse = dataUse;
	}
	public void setModDate(String modDate) {
		this.modDate = modDate;
	}
	public void setSmsR(String smsR) {
		this.smsR = smsR;
	}
}

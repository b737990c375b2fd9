/*
 * Holds five data figures as Strings (pct, unit, total, use and remain) with getters and setters
 * and no logic or validation. Each starts null, and values are kept as text exactly as set, so
 * callers must parse and null-check them.
 */
package com.jalrolix.cs.manager.datamanager.network.parser.model;

public class AmountWibroUsedData extends BaseBean{
	
	private String dataPct = null;
	private String dataUnit = null;
	private String dataTotal = null;
	private String dataUse = null;
	private String dataRemain = null;
	
	public AmountWibroUsedData() {
		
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
}

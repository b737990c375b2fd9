/*
 * Pairs a ctn string with a feeTypeCd string; both start null and are stored and returned
 * unchanged, beside the inherited BaseBean fields.
 */
package com.jalrolix.cs.manager.datamanager.network.parser.model;

public class CtnData extends BaseBean {
	private String ctn = null;
	private String feeTypeCd = null;
	
	public CtnData() {
		
	}

	public String getCtn() {
		return ctn;
	}
	public String getFeeTypeCd() {
		return feeTypeCd;
	}
	public void setCtn(String ctn) {
		this.ctn = ctn;
	}
	public void setFeeTypeCd(String feeTypeCd) {
		this.feeTypeCd = feeTypeCd;
	}
}

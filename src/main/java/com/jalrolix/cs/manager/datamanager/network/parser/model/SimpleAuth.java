/*
 * Holds two strings from a simple authentication response, imeiCheckYn and webToken, both null
 * until their setters run.
 */
package com.jalrolix.cs.manager.datamanager.network.parser.model;

public class SimpleAuth extends BaseBean {

	private String imeiCheckYn;
	private String webToken;

	public SimpleAuth() {
		imeiCheckYn = null;
		webToken = null;
	}

	public String getImeiCheckYn() {
		return imeiCheckYn;
	}

	public String getWebToken() {
		return webToken;
	}

	public void setImeiCheckYn(String imeiCheckYn) {
		this.imeiCheckYn = imeiCheckYn;
	}

	public void setWebToken(String webToken) {
		this.webToken = webToken;
	}

}

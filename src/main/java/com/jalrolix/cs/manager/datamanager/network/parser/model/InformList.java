/*
 * Holds a list of InformItem entries and a totalCnt string. The getter hands back the stored list
 * itself, and totalCnt is set on its own rather than counted from the list.
 */
package com.jalrolix.cs.manager.datamanager.network.parser.model;

import java.util.ArrayList;

public class InformList extends BaseBean {
	private ArrayList<InformItem> informResult;
	private String totalCnt;

	public InformList() {
		super();
	}

	public ArrayList<InformItem> getInformResult() {
		return informResult;
	}

	public String getTotalCnt() {
		return totalCnt;
	}

	public void setInformResult(ArrayList<InformItem> informResult) {
		this.informResult = informResult;
	}

	public void setTotalCnt(String totalCnt) {
		this.totalCnt = totalCnt;
	}
}

/*
 * One entry of a list result, holding body, regDate, seq, title and viewCount as Strings with
 * getters and setters. There are no initialisers or constructor, so each field is null until set,
 * and seq and viewCount stay as text.
 */
package com.jalrolix.cs.manager.datamanager.network.parser.model;

public class InformItem extends BaseBean {

	private String body;
	private String regDate;
	private String seq;
	private String title;
	private String viewCount;

	public String getBody() {
		return body;
	}
	public String getRegDate() {
		return regDate;
	}
	public String getSeq() {
		return seq;
	}
	public String getTitle() {
		return title;
	}
	public String getViewCount() {
		return viewCount;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	public void setSeq(String seq) {
		this.seq = seq;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}
	
}

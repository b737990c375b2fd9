/*
 * Unchecked failure that stores its result code as a string, so integer and string codes share one
 * field. An optional response bean and a separately set extra code travel with it.
 */
package com.jalrolix.cs.manager.datamanager.exception;

import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;

/**
 * 에러 실행결과 모델로 정의된 클래스
 */
public class ResultException extends RuntimeException {
	private String code = "";
	private BaseBean bean = null;
	/**
	 * Stays -1 until setExtraCode is called.
	 */
	private int extraCode = -1;

	public ResultException(int code, String message) {
		super(message);
		this.code = String.valueOf(code);
	}

	public ResultException(int code, String message, BaseBean bean) {
		super(message);
		this.code = String.valueOf(code);

		this.bean = bean;
	}

	/**
	 * Wrapping a cause leaves code as the empty string, so matchesCode returns false for every
	 * integer.
	 */
	public ResultException(Exception e) {
		super(e);
	}

	public ResultException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}

	/**
	 * Compares text, not numbers: a code of "05" does not match 5.
	 */
	public boolean matchesCode(int i) {
		return String.valueOf(i).equals(this.code);
	}

	public BaseBean getBean() {
		return this.bean;
	}

	public void setExtraCode(int extraCode) {
		this.extraCode = extraCode;
	}

	public int getExtraCode() {
		return this.extraCode;
	}
}

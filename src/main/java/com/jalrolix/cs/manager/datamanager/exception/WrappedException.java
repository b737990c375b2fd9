package com.jalrolix.cs.manager.datamanager.exception;

/**
 * 
 * onDataChangeFailed()에 전달되는 exception
 * getInnerError()를 통해 원래 발생한 exception을 구할 수 있음
 */
public class WrappedException extends ResultException {
	private ResultException innerError = null;

	/**
	 * The code is stored as decimal text. The inner error stays null until setInnerError is
	 * called.
	 */
	public WrappedException(int code, String message) {
		super(String.valueOf(code), message);
	}

	public void setInnerError(ResultException e) {
		this.innerError = e;
	}

	public ResultException getInnerError() {
		return this.innerError;
	}
	
}

/*
 * Business-logic failure with an integer code, a message and an optional response bean, kept
 * through ResultException's string code.
 */
package com.jalrolix.cs.manager.datamanager.exception;

import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;

public class BizException extends ResultException {
	
	public BizException(int code, String message) {
		super(code, message, null);
	}
	
	public BizException(int code, String message, BaseBean bean) {
		super(code, message, bean);
	}
}

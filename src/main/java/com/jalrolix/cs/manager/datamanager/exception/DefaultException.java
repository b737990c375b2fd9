/*
 * ResultException that only subclasses can create, with code zero and no message.
 */
package com.jalrolix.cs.manager.datamanager.exception;

public class DefaultException extends ResultException {
	
	protected DefaultException() {
		super(0, null);
	}
}

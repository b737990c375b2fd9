/*
 * Unchecked exception whose only content is a reason string used as its message.
 */
package com.jalrolix.cs.manager.datamanager.exception;

public class MessageException extends RuntimeException{

    /**
     * Constructor
     */
    public MessageException(String reason) {
		super(reason);
	}
}

package com.jalrolix.cs.manager.datamanager.exception;

/**
 * 
 * Data 처리 중 발생한 exception.
 * 
 * 원인 exception 또는 메세지를 ErrorType과 함께 감싼다.
 *
 */
public class DataException extends Exception{

    /**
     * Detailed message
     */
	@SuppressWarnings("unused")
	private String detail = null;
    
	/**
     * Error type 
     */
	private ErrorType errorType = ErrorType.UNKNOWN;

    /**
     * Constructor
     */
    public DataException(ErrorType errorType, Exception e) {
    	// Wraps a cause exception; the detail string is always set to empty here.
    	super(e);
    	
    	this.errorType = errorType;
    	this.detail="";
    }

    /**
     * Constructor
     */
    public DataException(ErrorType errorType, String message) {
    	this(errorType, null, message);
    }

    /**
     * Constructor
     */
    public DataException(ErrorType errorType, String detail, String message) {
    	// A null message is stored as "", so getMessage() is never null for the message
    	// constructors.
    	super(message == null ? "" : message);

    	this.errorType = errorType;
    	this.detail = ((detail == null) ? "" : detail);
    }
    
	/**
	 * @return the errorType
	 */
	public ErrorType getErrorType() {
		return errorType;
	}
}

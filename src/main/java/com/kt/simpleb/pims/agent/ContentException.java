/*
 * Checked exception that carries a cause and a text message in two public fields, without passing
 * either to the superclass.
 */
package com.kt.simpleb.pims.agent;

public class ContentException extends Exception{
	public Exception exception = null;
	public String mContentException = null;
	
	public ContentException(Exception aException, String aContentException){
		exception = aException;
		mContentException = aContentException;
	}
}

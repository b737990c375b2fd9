/*
 * Checked exception whose only content is the message passed to Exception.
 */
package com.jalrolix.cs.base;

public class WebParamException extends Exception {

    public WebParamException(String message) {
        super(message);
    }
}

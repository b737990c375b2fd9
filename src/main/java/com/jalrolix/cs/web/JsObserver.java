/*
 * Receives bridge calls as a message id plus string parameters. The parameters are null when the
 * call carries none.
 */
package com.jalrolix.cs.web;

public interface JsObserver {
    void dispatch(int messageId, String[] parameters);
}

/*
 * Interface for login state and user details; three of its four accessors declare
 * SessionException.
 */
package com.jalrolix.cs.manager.datamanager.network.session;

public interface UserSession {
    boolean isLoggedIn();

    String getUserName() throws SessionException;

    boolean isAdAllow() throws SessionException;

    String getAesConvString() throws SessionException;
}

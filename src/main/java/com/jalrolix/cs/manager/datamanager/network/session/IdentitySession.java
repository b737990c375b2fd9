/*
 * Interface exposing simple-login state and three account identifier strings.
 */
package com.jalrolix.cs.manager.datamanager.network.session;

public interface IdentitySession {
    boolean isSimpleLoggedIn();

    String getUid();

    String getCreditId();

    String getOllehId();

}

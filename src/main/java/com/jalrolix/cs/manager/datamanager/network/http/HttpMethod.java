/*
 * Enumerates exactly two request methods, GET and POST, used when building headers.
 */
package com.jalrolix.cs.manager.datamanager.network.http;

public enum HttpMethod {
    GET, POST
}

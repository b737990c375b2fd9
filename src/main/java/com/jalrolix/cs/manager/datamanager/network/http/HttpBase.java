/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.jalrolix.cs.manager.datamanager.network.http;

public class HttpBase {
}

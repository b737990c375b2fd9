/*
 * HTTP methods; HttpDownloadConnection sends GET for GET and POST for any other value.
 */
package com.kt.simpleb.net;

public enum MethodType {
	GET, POST, PUT, DELETE
}

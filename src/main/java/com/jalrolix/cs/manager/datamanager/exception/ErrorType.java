package com.jalrolix.cs.manager.datamanager.exception;

/**
 * The failure category carried by DataException; its default is UNKNOWN.
 */
public enum ErrorType {
	NETWORK, // network error
	NETWORK_SSL, // network SSL(https) exception
	LOCAL_FILE, // file read or write error
	LOCAL_DB, // local DB error
	UNKNOWN
}

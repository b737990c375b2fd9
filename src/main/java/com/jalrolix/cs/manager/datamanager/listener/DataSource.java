/*
 * Origin reported for a failed data request: network, local database, local file, or unknown.
 */
package com.jalrolix.cs.manager.datamanager.listener;

public enum DataSource {
	NETWORK,
	LOCAL_DB,
	LOCAL_FILE,
	UNKNOWN
}

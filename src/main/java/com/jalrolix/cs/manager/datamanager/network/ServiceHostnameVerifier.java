package com.jalrolix.cs.manager.datamanager.network;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class ServiceHostnameVerifier implements HostnameVerifier {
	final ConnectionManager owner;
	
	ServiceHostnameVerifier(ConnectionManager owner) {
		this.owner = owner;
	}
	
	/**
	 * The empty check runs first so contains is never called on null.
	 */
	@Override
	public boolean verify(String hostname, SSLSession session) {
		// Only service hosts are accepted, and the certificate must match the host name.
		return !TextUtils.isEmpty(hostname) && hostname.contains("cs-service.example")
				&& HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}

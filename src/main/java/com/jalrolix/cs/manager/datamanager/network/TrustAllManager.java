/*
 * X509 trust manager that checks server certificate chains against the platform's default trust
 * store. The store is looked up once when the object is built.
 */
package com.jalrolix.cs.manager.datamanager.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
	final ConnectionManager owner;
	private final X509TrustManager platformTrustManager;
	
	TrustAllManager(ConnectionManager owner) {
		this.owner = owner;
		this.platformTrustManager = findPlatformTrustManager();
	}
	
	// Trust manager backed by the platform's default trust store.
	private static X509TrustManager findPlatformTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system default trust store.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					// The first X509 manager the factory offers becomes the delegate.
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			return null;
		}
		return null;
	}
	
	public void checkClientTrusted(X509Certificate[] xcs, String string) {
	}
	
	public void checkServerTrusted(X509Certificate[] xcs, String string) throws CertificateException {
		// With no platform delegate, every server chain is rejected rather than accepted.
		if (platformTrustManager == null) {
			throw new CertificateException("No platform trust manager available");
		}
		platformTrustManager.checkServerTrusted(xcs, string);
	}
	
	public X509Certificate[] getAcceptedIssuers() {	
		// Reports no accepted issuers; checkServerTrusted alone decides.
		return new X509Certificate[] {};
	}
}

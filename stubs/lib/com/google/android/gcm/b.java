package com.google.android.gcm;

/** Stand-in for the old GCM client's GCMRegistrar under its other obfuscated name (b). */
public final class b extends GCMRegistrar {

	private b() {
	}
}

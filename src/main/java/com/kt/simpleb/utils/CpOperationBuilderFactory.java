/*
 * Creates ContentProviderOperation insert builders for a target URI, optionally after adding one
 * query parameter or extra path segments, so callers only need to add values and build.
 */
package com.kt.simpleb.utils;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.net.Uri;

public class CpOperationBuilderFactory {
	private CpOperationBuilderFactory() {

	}

    /** insert **/
	static public Builder getCpOperationInsertBuilder(Uri uri) {
		return ContentProviderOperation.newInsert(uri);
	}

	static public Builder getCpOperationInsertBuilderWithParam(Uri uri, String key, String value) {
		Builder retBuilder = ContentProviderOperation.newInsert(uri.buildUpon().appendQueryParameter(key, value).build());

		return retBuilder;
	}

	static public Builder getCpOperationInsertBuilderWithPath(Uri uri, String... paths) {
		Uri.Builder builder = uri.buildUpon();

		for (String path : paths) {
			builder.appendPath(path);
		}

		return ContentProviderOperation.newInsert(builder.build());
	}
}

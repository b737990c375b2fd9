/*
 * Looks up a resource ID by name and type (such as "drawable" or "string") inside the app's own
 * package, returning 0 when the lookup cannot be done.
 */
package com.kt.simpleb.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class BaseResourceUtil {
	private BaseResourceUtil() {
		
	}

	public static int getResourceId(Context context, String resourceName, String defType) {
		PackageManager pm = context.getPackageManager();

		Resources resources = null;
		// Stays 0 when getIdentifier finds no match or when any exception is caught and logged, so
		// callers must treat 0 as "not found".
		int resID = 0;

		try {
			resources = pm.getResourcesForApplication(context.getPackageName());
			resID = resources.getIdentifier(resourceName, defType, context.getPackageName());
		} catch (Exception e) {
            ErrorManager.writeLog(e);
		}

		return resID;
	}
}

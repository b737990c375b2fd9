/*
 * Turns an implicit service Intent into an explicit one. It asks the PackageManager which services
 * match and, only when exactly one does, returns a copy of the Intent aimed at that service's
 * package and class.
 */
package com.jalrolix.cs.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentUtil {

	public static Intent toExplicitIntent(Context context, Intent implicitIntent) {

		PackageManager pkgManager = context.getPackageManager();

		List<ResolveInfo> resolveInfo = pkgManager.queryIntentServices(implicitIntent, 0);
		// Zero matches or several matches both return null, so the caller has to handle null
		// rather than receive a guessed target.
		if(resolveInfo == null || resolveInfo.size() != 1) {
			return null;
		}

		ResolveInfo serviceInfo = resolveInfo.get(0);
		String packageName = serviceInfo.serviceInfo.packageName;
		String className = serviceInfo.serviceInfo.name;
		ComponentName component = new ComponentName(packageName, className);

		Intent explicitIntent = new Intent(implicitIntent);

		explicitIntent.setComponent(component);

		return explicitIntent;
	}
}

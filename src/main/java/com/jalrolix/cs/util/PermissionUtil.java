/*
 * Checks a fixed list of SMS, MMS, WAP-push and contacts permissions against the current grants.
 * It returns the ones still missing as an array that can be passed straight to a permission
 * request.
 */
package com.jalrolix.cs.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionUtil {

	private static final String[] REQUIRED_PERMISSIONS = {
			"android.permission.READ_SMS",
			"android.permission.RECEIVE_MMS",
			"android.permission.RECEIVE_SMS",
			"android.permission.RECEIVE_WAP_PUSH",
			"android.permission.WRITE_CONTACTS",
			"android.permission.READ_CONTACTS"
	};

	/**
	 * The result keeps the order of REQUIRED_PERMISSIONS. It is an empty array, never null, when
	 * everything is granted.
	 */
	public static String[] getUngrantedPermissions(Context context) {
		ArrayList<String> permissionList = new ArrayList<>();

		for (int i = 0; i < REQUIRED_PERMISSIONS.length; i++) {
			if (ContextCompat.checkSelfPermission(context, REQUIRED_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(REQUIRED_PERMISSIONS[i]);
			}
		}

		String[] permissions = new String[permissionList.size()];
		for (int i = 0; i < permissions.length; i++) {
			permissions[i] = (String) permissionList.get(i);
		}

		return permissions;
	}
}

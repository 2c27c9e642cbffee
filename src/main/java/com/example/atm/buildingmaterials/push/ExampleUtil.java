/*
 * Static helpers that read the app key from manifest metadata, the ANDROID_ID and the version
 * name, each falling back to "" instead of throwing.
 */
package com.example.atm.buildingmaterials.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Small helpers for the push code.
 */
public class ExampleUtil {

	public static boolean isEmpty(String s) {
		// Whitespace-only text counts as empty, e.g. "  " gives true.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * The JPush app key from the manifest's meta-data "JPUSH_APPKEY", or "" when there is none.
	 */
	public static String getAppKey(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.getString("JPUSH_APPKEY") != null) {
				return info.metaData.getString("JPUSH_APPKEY");
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Reached when the package lookup fails or the key is missing.
		return "";
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null id becomes "", so callers never get null.
		return id == null ? "" : id;
	}

	public static String GetVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns "" when the package can't be found; a manifest without a versionName yields
			// null, not "".
			return "";
		}
	}
}

/*
 * Static helpers that read the app's own package info, manifest meta-data and device state. Each
 * call reads afresh, so a change to meta-data or to the network shows at the next call. Meta-data
 * reads go through RUtils, so a missing key gives null.
 */
package com.dorletor.agent.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import rentebex.ipk.general.RUtils;

public class Utils {

	public static String getChannel(Context context) {
		return RUtils.getMetaDataKey(context, "KENG_CHANNEL");
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Falls back to 0 when the package info can't be read; otherwise it is the manifest's
		// value, e.g. 4 in the test manifest.
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? null : info.versionName;
	}

	/**
	 * Null when the package manager doesn't know this package; the stack trace is printed, and the
	 * two callers map null to 0 or to null.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getInterstitialKey(Context context) {
		return RUtils.getMetaDataKey(context, "INTERSTITIAL_KEY");
	}

	public static String getBannerKey(Context context) {
		return RUtils.getMetaDataKey(context, "BANNER_KEY");
	}

	/**
	 * Only the text "true" passes. A boolean meta-data true also passes, since RUtils returns it
	 * through toString as "true".
	 */
	public static boolean isRefusedToURL(Context context) {
		return "true".equals(RUtils.getMetaDataKey(context, "REFUSED_TO_URL"));
	}
}

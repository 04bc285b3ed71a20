/*
 * Thin android.util.Log wrappers; every message is tagged "fentenix" so the account module's logs
 * filter together.
 */
package com.fentenix.utils;

import android.util.Log;

public class Logger {

	private static final String TAG = "fentenix";

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void verbose(String message) {
		Log.v(TAG, message);
	}
}

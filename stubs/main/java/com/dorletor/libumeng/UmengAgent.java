/*
 * Stand-in for the analytics and share library (a service that is not rebuilt): it keeps the
 * last activity result that it is handed, where the library would finish a share with it.
 */
package com.dorletor.libumeng;

import android.content.Context;
import android.content.Intent;

public class UmengAgent {

	private static UmengAgent instance;

	public int lastRequestCode = -1;

	private UmengAgent() {
	}

	public static void init(Context context) {
		instance = new UmengAgent();
	}

	public static UmengAgent getInstance() {
		return instance;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		lastRequestCode = requestCode;
	}
}

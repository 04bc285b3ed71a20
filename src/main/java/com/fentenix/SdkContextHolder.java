package com.fentenix;

import android.content.Context;

/**
 * The context that the account module reads its resources with.
 */
public class SdkContextHolder {

	private static final SdkContextHolder instance = new SdkContextHolder();

	/**
	 * Null until setContext runs; PayTaskHandler.init sets it to the application context.
	 */
	private Context mContext;

	public static SdkContextHolder getInstance() {
		return instance;
	}

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		mContext = context;
	}
}

package com.fentenix.openid.channel.ipay.account;

import android.app.Activity;

/**
 * A login's outcome maps to the same codes as a register's: both replies carry the user name,
 * certDc and userCp.
 */
final class LoginCallback extends RegisterCallback {

	/**
	 * Only constructs; every callback step is inherited from RegisterCallback.
	 */
	LoginCallback(AccountManager accountManager, Activity activity, AccountManager.ResultCallback listener) {
		super(accountManager, activity, listener);
	}
}

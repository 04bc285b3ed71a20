/*
 * Request checking an SMS code the server sent against a user name.
 */
package com.fentenix.interfaces.network.protocol.request;

public class VerifyPhoneSmsCodeReq extends BaseReq {

	public VerifyPhoneSmsCodeReq(String userName, String smsCode) {
		put("userName", userName);
		put("smsCode", smsCode);
	}
}

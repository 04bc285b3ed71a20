/*
 * Register request carrying the user name, password and SMS code as JSON fields.
 */
package com.fentenix.interfaces.network.protocol.request;

public class RegisterReq extends BaseReq {

	public RegisterReq(String userName, String pwd, String smsCode) {
		put("userName", userName);
		put("pwd", pwd);
		put("smsCode", smsCode);
	}
}

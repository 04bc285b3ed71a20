/*
 * Request asking the server to send an SMS code for a user name.
 */
package com.fentenix.interfaces.network.protocol.request;

public class SendSmsCodeReq extends BaseReq {

	public SendSmsCodeReq(String userName) {
		put("userName", userName);
	}
}

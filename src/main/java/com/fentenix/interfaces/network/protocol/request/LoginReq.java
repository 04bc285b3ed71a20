package com.fentenix.interfaces.network.protocol.request;

/**
 * Logs in with the password (encoded or as stored) or, for type 2, with the certificate.
 */
public class LoginReq extends BaseReq {

	public LoginReq(int type, String userName, String secret, boolean autologin) {
		put("type", type);
		put("userName", userName);
		// secret holds the password or the certificate, as type says.
		put("secret", secret);
		put("autologin", autologin);
	}
}

package com.fentenix.interfaces.network.framwork;

import org.json.JSONObject;

/**
 * A reply of the account server: {"header": {"RetCode": int, "ErrMsg": text}, "body": {...}}.
 */
public abstract class Response {

	private final Header mHeader = new Header();

	public Header getmHeader() {
		return mHeader;
	}

	/**
	 * Reads the reply's body, null when it has none.
	 */
	public abstract void bodyReadFrom(JSONObject json);

	/**
	 * A new cls with the reply's header and body. A null reply, or one without a header, leaves
	 * RetCode -1 and ErrMsg empty.
	 */
	public static Response decodeJson(Class<? extends Response> cls, JSONObject json) {
		Response response;
		try {
			// cls needs a public no-argument constructor; without one this throws
			// IllegalArgumentException.
			response = cls.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		if (json != null) {
			JSONObject header = json.optJSONObject("header");
			if (header != null) {
				response.mHeader.RetCode = header.optInt("RetCode", -1);
				response.mHeader.ErrMsg = header.optString("ErrMsg", "");
			}
			// Called with null when the reply has no body object. Not called at all for a null
			// reply.
			response.bodyReadFrom(json.optJSONObject("body"));
		}
		return response;
	}

	public static class Header {
		public int RetCode = -1;
		public String ErrMsg = "";
	}
}

/*
 * Decoded through Response.decodeJson, which passes bodyReadFrom the reply's body object.
 */
package com.fentenix.openid.channel.ipay.response;

import com.fentenix.interfaces.network.framwork.Response;

import org.json.JSONObject;

/**
 * Response whose body carries one text, "data".
 */
public class CommonResponse extends Response {

	private String data;

	public String getData() {
		return data;
	}

	@Override
	public void bodyReadFrom(JSONObject json) {
		// Null when the body or its "data" key is missing.
		data = json == null ? null : json.optString("data", null);
	}
}

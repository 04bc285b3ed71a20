package com.fentenix.interfaces.network.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the account server, sent as a JSON object.
 */
public abstract class BaseReq {

	private final JSONObject mJson = new JSONObject();

	protected void put(String name, Object value) {
		try {
			// A name put again replaces its value. A JSONException, such as one for NaN, becomes
			// unchecked.
			mJson.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * The JSON text that is sent.
	 */
	public String execute() {
		return mJson.toString();
	}
}

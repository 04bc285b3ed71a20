package com.fentenix.callback;

import org.json.JSONObject;

/**
 * The steps of a request to the account server, each called on the UI thread: onPreExecute, then
 * onPostExeute with the reply or onError with the reply (null when there is none), then dismissPD.
 */
public interface TaskCallback {

	void onPreExecute();

	/**
	 * json is never null here; a reply that can't be read goes to onError.
	 */
	void onPostExeute(JSONObject json);

	void onError(JSONObject json);

	void dismissPD();
}

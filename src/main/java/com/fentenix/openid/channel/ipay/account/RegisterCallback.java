/*
 * Turns one HttpReqTask outcome for register, or for login through the subclass, into exactly one
 * ResultCallback call. The AccountManager's loading dialog is dismissed first on every path.
 * Network failure and server refusal both go through fail, which fills in a default message when
 * the reply has none.
 */
package com.fentenix.openid.channel.ipay.account;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.SdkContextHolder;
import com.fentenix.callback.TaskCallback;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.openid.channel.ipay.response.JsonResponse;
import com.fentenix.ui.resource.ResourceUtils;

import org.json.JSONObject;

/**
 * Maps the register outcome to ResultCallback codes: 0 with the reply's userName, certDc and
 * userCp when RetCode is 0, the server's RetCode when it refuses, and -2 on a network error. A
 * failure also shows its message as a toast.
 */
class RegisterCallback implements TaskCallback {
	/**
	 * Read at reply time, not at construction, so the dialog is checked for null there.
	 */
	final AccountManager accountManager;
	final Activity activity;
	final AccountManager.ResultCallback listener;

	RegisterCallback(AccountManager accountManager, Activity activity, AccountManager.ResultCallback listener) {
		this.accountManager = accountManager;
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Final and empty; the dialog is dismissed in the result paths instead.
	 */
	public final void dismissPD() {
	}

	public final void onPreExecute() {
	}

	/**
	 * A null json decodes to RetCode -1 with an empty ErrMsg; the -2 passed here is the code that
	 * is reported instead.
	 */
	public final void onError(JSONObject json) {
		fail(-2, JsonResponse.decodeJson(JsonResponse.class, json));
	}

	/**
	 * Reached on HTTP 200, yet RetCode still decides. A reply without a header keeps RetCode -1
	 * and goes to fail with -1.
	 */
	public final void onPostExeute(JSONObject json) {
		Response response = JsonResponse.decodeJson(JsonResponse.class, json);
		if (response.getmHeader().RetCode != 0) {
			fail(response.getmHeader().RetCode, response);
			return;
		}
		if (accountManager.loadingDialog != null)
			accountManager.loadingDialog.dismiss();
		// Fields missing from the body come back from optString as empty strings.
		JSONObject body = json.optJSONObject("body");
		listener.onResult(0, body.optString("userName"), body.optString("certDc"), body.optString("userCp"), response);
	}

	private void fail(int retCode, Response response) {
		if (accountManager.loadingDialog != null)
			accountManager.loadingDialog.dismiss();
		// The fentenix_network_error resource is written into the Response, so the listener sees
		// the same text as the toast.
		if (TextUtils.isEmpty(response.getmHeader().ErrMsg)) {
			response.getmHeader().ErrMsg = ResourceUtils.getString(SdkContextHolder.getInstance().getContext(), "fentenix_network_error");
		}
		AccountManager.showToast(activity, response.getmHeader().ErrMsg);
		listener.onResult(retCode, null, null, null, response);
	}
}

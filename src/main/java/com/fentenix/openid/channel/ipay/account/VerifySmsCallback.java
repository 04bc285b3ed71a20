/*
 * Maps the result of an SMS-code check to an SmsCallback result. Success gives 0 with an empty
 * message, a transport error gives -2, and a nonzero RetCode or undecodable body gives -99. It
 * decodes into JsonResponse and passes no data on success; dismissPD can also close the manager's
 * shared dialog.
 */
package com.fentenix.openid.channel.ipay.account;

import android.text.TextUtils;

import com.fentenix.SdkContextHolder;
import com.fentenix.callback.TaskCallback;
import com.fentenix.openid.channel.ipay.response.JsonResponse;
import com.fentenix.ui.resource.ResourceUtils;

import org.json.JSONObject;

final class VerifySmsCallback implements TaskCallback {
	final AccountManager accountManager;
	final AccountManager.SmsCallback callback;

	VerifySmsCallback(AccountManager accountManager, AccountManager.SmsCallback callback) {
		this.accountManager = accountManager;
		this.callback = callback;
	}

	public final void dismissPD() {
		if (accountManager.loadingDialog != null) {
			accountManager.loadingDialog.dismiss();
		}
	}

	public final void onPreExecute() {
	}

	public final void onError(JSONObject json) {
		String message = "";
		JsonResponse jsonResponse = (JsonResponse) JsonResponse.decodeJson(JsonResponse.class, json);
		// A failure while reading the header leaves message empty, so the default string is used.
		try{
			message = jsonResponse.getmHeader().ErrMsg;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(TextUtils.isEmpty(message)){
			message = ResourceUtils.getString(SdkContextHolder.getInstance().getContext(), "fentenix_network_error");
			jsonResponse.getmHeader().ErrMsg = message;
		}
		
		// The listener runs while the dialog is still showing; it is dismissed only afterwards.
		callback.onSmsResult(-2, message);
		if (accountManager.loadingDialog != null) {
			accountManager.loadingDialog.dismiss();
		}
	}

	public final void onPostExeute(JSONObject json) {
		if (accountManager.loadingDialog != null) {
			accountManager.loadingDialog.dismiss();
		}
		JsonResponse jsonResponse = (JsonResponse) JsonResponse.decodeJson(JsonResponse.class, json);
		String message = "";
		// For example RetCode 0 reports 0 with "", while RetCode 3 without ErrMsg reports -99 with
		// the network error string.
		if (jsonResponse != null && jsonResponse.getmHeader().RetCode == 0) {
			callback.onSmsResult(0, "");
		} else {
			message = ResourceUtils.getString(SdkContextHolder.getInstance().getContext(), "fentenix_network_error");
			if (jsonResponse != null && !TextUtils.isEmpty(jsonResponse.getmHeader().ErrMsg))
				message = jsonResponse.getmHeader().ErrMsg;
			callback.onSmsResult(-99, message);
		}
	}
}

/*
 * Turns the outcome of an SMS-code send request into an SmsCallback result. Success gives 0 with
 * the response data, a transport error gives -2, and a nonzero RetCode or undecodable body gives
 * -99. Both paths first dismiss the manager's shared loading dialog and fall back to the
 * fentenix_network_error string when the server sends no message.
 */
package com.fentenix.openid.channel.ipay.account;

import android.text.TextUtils;

import com.fentenix.SdkContextHolder;
import com.fentenix.callback.TaskCallback;
import com.fentenix.openid.channel.ipay.response.CommonResponse;
import com.fentenix.ui.resource.ResourceUtils;

import org.json.JSONObject;

final class SendSmsCallback implements TaskCallback {
	final AccountManager accountManager;
	final AccountManager.SmsCallback callback;

	SendSmsCallback(AccountManager accountManager, AccountManager.SmsCallback callback) {
		this.accountManager = accountManager;
		this.callback = callback;
	}

	/**
	 * Empty here; the dialog is dismissed in onError and onPostExeute instead.
	 */
	public final void dismissPD() {
	}

	public final void onPreExecute() {
	}

	public final void onError(JSONObject json) {
		if(accountManager.loadingDialog!=null)
			accountManager.loadingDialog.dismiss();
		
		String message = "";
		CommonResponse commonResponse = (CommonResponse) CommonResponse.decodeJson(CommonResponse.class, json);
		// A failure while reading the header leaves message empty, so the default string below is
		// used.
		try{
			message = commonResponse.getmHeader().ErrMsg;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(TextUtils.isEmpty(message)){
			message = ResourceUtils.getString(SdkContextHolder.getInstance().getContext(), "fentenix_network_error");
			commonResponse.getmHeader().ErrMsg = message;
		}
		
		callback.onSmsResult(-2, message);
	}

	public final void onPostExeute(JSONObject json) {
		if(accountManager.loadingDialog!=null)
			accountManager.loadingDialog.dismiss();
		
		CommonResponse commonResponse = (CommonResponse) CommonResponse.decodeJson(CommonResponse.class, json);
		String message = "";
		// Success needs both a decoded response and RetCode 0; for example RetCode 1005 with
		// ErrMsg "bad" reports -99 with "bad".
		if (commonResponse != null && commonResponse.getmHeader().RetCode == 0) {
			callback.onSmsResult(0, commonResponse.getData());
		} else {
			message = ResourceUtils.getString(SdkContextHolder.getInstance().getContext(), "fentenix_network_error");
			if (commonResponse != null && !TextUtils.isEmpty(commonResponse.getmHeader().ErrMsg))
				message = commonResponse.getmHeader().ErrMsg;
			callback.onSmsResult(-99, message);
		}
	}
}

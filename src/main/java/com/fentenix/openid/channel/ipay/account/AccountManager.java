/*
 * Holds the state of one account flow (registration, login and SMS codes) in a process-wide
 * instance. Callers set userName, password, certDc and smsCode on it, then call a request method.
 * Each request builds a protocol object, shows a loading dialog kept in loadingDialog and hands
 * the request to HttpReqTask with a callback object that holds a reference back to this manager.
 * Those callbacks dismiss the shared dialog and report a result code to the caller's listener.
 * requestType selects the login mode.
 */
package com.fentenix.openid.channel.ipay.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.fentenix.callback.TaskCallback;
import com.fentenix.interfaces.Cryptor.AesKeyCryptor;
import com.fentenix.interfaces.network.HttpReqTask;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.request.LoginReq;
import com.fentenix.interfaces.network.protocol.request.RegisterReq;
import com.fentenix.interfaces.network.protocol.request.SendSmsCodeReq;
import com.fentenix.interfaces.network.protocol.request.VerifyPhoneSmsCodeReq;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.Logger;

public class AccountManager {
	static final String TAG = AccountManager.class.getSimpleName();
	private static AccountManager instance = null;
	/**
	 * Login mode: 2 sends certDc, 1 sends the password encoded by AesKeyCryptor.encodePwd, and any
	 * other value sends the raw password; register and sendSmsCode2 set it to 3.
	 */
	public int requestType = 0;
	public String certDc = "";
	public String userName = "";
	public String password = "";
	public String smsCode = "";
	/**
	 * Shared with the callback classes, which dismiss it; each request replaces it with a new
	 * dialog.
	 */
	IPayLoadingDialog loadingDialog;

	private AccountManager() {
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public synchronized static AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	// Shows a short toast in the centre of the screen
	static void showToast(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * requestType becomes 3 even when the call returns early; an empty userName or password
	 * reports 2002 without any network call.
	 */
	public final void register(Activity activity, ResultCallback listener) {
		requestType = 3;
		Logger.debug("----Register start----");
		if (listener == null) {
			Logger.debug("_userReg's param listener is null.");
			return;
		}
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			listener.onResult(2002, null, null, null, null);
			return;
		}
		RegisterReq req = new RegisterReq(userName, AesKeyCryptor.encodePwd(password), smsCode);
		loadingDialog = new IPayLoadingDialog(activity);
		loadingDialog.setMessage("正在注册新账号...");
		loadingDialog.show();
		HttpReqTask.getInstance().userRegister(req, new RegisterCallback(this, activity, listener));

	}

	/**
	 * The listener must be non-null, since validation failures call it directly: 2010 for a
	 * missing certificate in mode 2 and 2002 for a missing password in mode 1, with empty strings
	 * in place of user data.
	 */
	public final void login(Activity activity, ResultCallback listener, boolean autologin) {
		Logger.info("----Login start----");
		Logger.info("requestType：" + requestType);
		LoginReq req = null;
		if (requestType == 2) {
			// Logs only whether a certificate is present, masked as "***".
			Logger.info("证书登陆userDc: " + (TextUtils.isEmpty(certDc) ? "" : "***"));
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(certDc)) {
				listener.onResult(2010, "", "", "", null);
				return;
			}
			req = new LoginReq(2, userName, certDc, autologin);
		} else if (requestType == 1) {
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
				listener.onResult(2002, "", "", "", null);
				return;
			}
			req = new LoginReq(1, userName, AesKeyCryptor.encodePwd(password), autologin);
		} else {
			req = new LoginReq(requestType, userName, password, autologin);
		}
		Logger.info("----Login request----:   " + req.execute());
		loadingDialog = new IPayLoadingDialog(activity);
		loadingDialog.setMessage("正在登录爱贝账号...");
		loadingDialog.show();
		HttpReqTask.getInstance().userAuth(req, new LoginCallback(this, activity, listener),
				autologin);
	}

	/**
	 * Sets requestType to 3 like register, so a later login sends the raw password under mode 3
	 * unless the caller resets the mode.
	 */
	public final void sendSmsCode2(Activity activity, final SmsCallback callback) {
		requestType = 3;
		SendSmsCodeReq req = new SendSmsCodeReq(userName);
		loadingDialog = new IPayLoadingDialog(activity);
		loadingDialog.setMessage("正在获取验证码...");
		loadingDialog.show();
		TaskCallback listener = new SendSmsCallback(this, callback);
		HttpReqTask.getInstance().sendSmsCode(req, listener);
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	/**
	 * Sends userName with smsCode; the dialog stays up until VerifySmsCallback dismisses it.
	 */
	public final void verifySmsCode(Activity activity, SmsCallback callback) {
		VerifyPhoneSmsCodeReq req = new VerifyPhoneSmsCodeReq(userName, smsCode);
		loadingDialog = new IPayLoadingDialog(activity);
		loadingDialog.setMessage("正在验证短信验证码...");
		loadingDialog.show();
		TaskCallback listener = new VerifySmsCallback(this, callback);
		HttpReqTask.getInstance().verifyPhoneSmsCode(req, listener);
	}

	/**
	 * Codes set by the SMS callbacks: 0 on success, -2 after a transport error, -99 when the
	 * server rejects the request or the reply cannot be decoded.
	 */
	public interface SmsCallback {
		public void onSmsResult(int code, String message);
	}

	public interface ResultCallback {
		public void onResult(int retCode, String certUserName, String certUserDc, String userCp,
				Response accountResponse);
	}

	public static class ActivityResultCallback implements ResultCallback {
		private Activity activity;

		public ActivityResultCallback(Activity activity) {
			if (activity != null)
				this.activity = activity;
		}

		@Override
		public void onResult(final int retCode, final String certUserName, final String certUserDc,
				final String userCp, Response accountResponse) {
			if (activity == null) {
				return;
			}
		}
	}

}

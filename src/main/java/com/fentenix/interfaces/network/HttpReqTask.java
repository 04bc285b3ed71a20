/*
 * Posts account requests as JSON to a URL made of a string resource plus a command name, each on
 * its own thread, then reports the outcome on the main thread through a TaskCallback. The four
 * public methods differ only in the command they append; post does the connecting, the reading and
 * the choice between success and error. The URL is read with SdkContextHolder's context, so that
 * context must be set before the first request; PayTaskHandler.init sets it.
 */
package com.fentenix.interfaces.network;

import android.os.Handler;
import android.os.Looper;

import com.fentenix.SdkContextHolder;
import com.fentenix.callback.TaskCallback;
import com.fentenix.interfaces.network.protocol.request.BaseReq;
import com.fentenix.interfaces.network.protocol.request.LoginReq;
import com.fentenix.interfaces.network.protocol.request.RegisterReq;
import com.fentenix.interfaces.network.protocol.request.SendSmsCodeReq;
import com.fentenix.interfaces.network.protocol.request.VerifyPhoneSmsCodeReq;
import com.fentenix.ui.resource.ResourceUtils;
import com.fentenix.utils.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Sends the account requests to the server in string resource fentenix_server_url, off the UI
 * thread, and calls the TaskCallback back on it.
 */
public class HttpReqTask {

	/**
	 * Used for both connecting and reading, so a silent server fails after about 15 s in either
	 * phase and the request ends in onError.
	 */
	private static final int TIMEOUT_MS = 15000;
	private static HttpReqTask instance;

	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread built the
	 * instance.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Built lazily; synchronized so that concurrent first calls still share one instance.
	 */
	public static synchronized HttpReqTask getInstance() {
		if (instance == null) {
			instance = new HttpReqTask();
		}
		return instance;
	}

	public void userRegister(RegisterReq req, TaskCallback callback) {
		post("register", req, callback);
	}

	public void userAuth(LoginReq req, TaskCallback callback, boolean autologin) {
		post("login", req, callback);
	}

	public void sendSmsCode(SendSmsCodeReq req, TaskCallback callback) {
		post("sendSmsCode", req, callback);
	}

	public void verifyPhoneSmsCode(VerifyPhoneSmsCodeReq req, TaskCallback callback) {
		post("verifySmsCode", req, callback);
	}

	/**
	 * A reply with status 200 goes to onPostExeute; any other reply, or none, to onError.
	 */
	private void post(String command, final BaseReq req, final TaskCallback callback) {
		// The command is appended with no separator, e.g. a resource ending in a slash plus
		// "login" gives ".../login". A missing resource gives the text "nullregister", which new
		// URL rejects, so that request ends in onError(null).
		final String url = ResourceUtils.getString(SdkContextHolder.getInstance().getContext(),
				"fentenix_server_url") + command;
		// Each request gets a fresh thread; nothing limits how many run at once.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Both stay null and false unless every step below succeeds; any exception leaves
				// them so, and the callback gets onError.
				JSONObject reply = null;
				boolean ok = false;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(TIMEOUT_MS);
					connection.setReadTimeout(TIMEOUT_MS);
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = connection.getOutputStream();
					out.write(req.execute().getBytes("UTF-8"));
					out.close();
					// Only 200 counts as success. Other codes read the error stream, so the
					// server's error JSON can still reach onError.
					ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
					Scanner scanner = new Scanner(ok ? connection.getInputStream() : connection.getErrorStream(), "UTF-8");
					// With the \A delimiter next() returns the whole stream as one token; an empty
					// body throws NoSuchElementException, which is caught below and leaves reply
					// null.
					reply = new JSONObject(scanner.useDelimiter("\\A").next());
					scanner.close();
				} catch (Exception e) {
					// Logged and swallowed, so the callback still runs below.
					Logger.info("request " + url + " failed: " + e);
				}
				final JSONObject result = reply;
				// A 200 whose body isn't a JSON object still counts as failure, since reply stays
				// null.
				final boolean success = ok && reply != null;
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// All four steps run together in this one posted task after the reply is
						// in, so onPreExecute comes after the network call, not before it.
						callback.onPreExecute();
						if (success) {
							callback.onPostExeute(result);
						} else {
							callback.onError(result);
						}
						callback.dismissPD();
					}
				});
			}
		}).start();
	}
}

package com.dorletor.agent.taskhandler;

import android.content.Context;

import com.dorletor.agent.GameJNI;
import com.fentenix.SdkContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.Billing;

/**
 * Runs the "pay" group of the game's tasks through the billing service, and hands the
 * activity's lifecycle on to it.
 */
public class PayTaskHandler {

	private static PayTaskHandler mPayTaskHandler;

	private final Billing mBilling;

	private PayTaskHandler() {
		mBilling = new Billing();
	}

	/**
	 * Also gives the account module its context.
	 */
	public static void init(Context context) {
		// The application context is stored, not the activity. HttpReqTask and the account
		// callbacks read resources through it.
		SdkContextHolder.getInstance().setContext(context.getApplicationContext());
		mPayTaskHandler = new PayTaskHandler();
	}

	public static PayTaskHandler getInstance() {
		return mPayTaskHandler;
	}

	/**
	 * "pay", param {"id": product}: the game gets "payCallback" with "1" when paid, "0" when not.
	 */
	public void execPayTask(String func, JSONObject param) throws JSONException {
		if ("pay".equals(func)) {
			mBilling.pay(param.getString("id"), new Billing.PayListener() {

				@Override
				public void onPayResult(boolean paid) {
					GameJNI.callFunc("payCallback", paid ? "1" : "0");
				}
			});
		}
	}

	/**
	 * Each lifecycle call passes straight to Billing.
	 */
	public void resume() {
		mBilling.resume();
	}

	public void pause() {
		mBilling.pause();
	}

	public void destroy() {
		mBilling.destroy();
	}
}

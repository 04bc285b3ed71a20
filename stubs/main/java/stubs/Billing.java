/*
 * Stand-in for the billing service (billing is not rebuilt; it charges nothing). It answers
 * unpaid; only a test's own call to setPaid makes it answer paid.
 */
package stubs;

import android.os.Handler;
import android.os.Looper;

public class Billing {

	public interface PayListener {
		void onPayResult(boolean paid);
	}

	private static boolean paid;

	private final Handler handler = new Handler(Looper.getMainLooper());

	/** "resumed", "paused" or "destroyed": the last lifecycle call that it was handed. */
	public static String state;

	/** For tests only. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public void pay(final String productId, final PayListener listener) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				System.out.println("billing: " + productId + (paid ? " paid" : " not paid"));
				listener.onPayResult(paid);
			}
		});
	}

	public void resume() {
		state = "resumed";
	}

	public void pause() {
		state = "paused";
	}

	public void destroy() {
		state = "destroyed";
		handler.removeCallbacksAndMessages(null);
	}
}

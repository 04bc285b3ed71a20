package rentebex.ipk.agent.taskhandler;

import android.content.Context;
import android.util.Log;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.general.RUtils;
import rentebex.ipk.general.ShareManager;

/**
 * The online parameters: a JSON object fetched at start from meta-data KENG_ONLINE_URL and kept
 * with ShareManager, so that until a fetch ends the last one fetched answers.
 */
public class OnlineTaskHandler {

	private static final String KEY_ONLINE_DATA = "online_data";

	public static void init(Context context) {
		// A missing URL fails inside the thread and is only logged.
		final String url = RUtils.getMetaDataKey(context, "KENG_ONLINE_URL");
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Runs off the main thread. A failed fetch leaves the earlier copy in place.
					Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8");
					String json = scanner.useDelimiter("\\A").next();
					scanner.close();
					// Only a JSON object replaces the kept copy
					new JSONObject(json);
					ShareManager.updateKey(KEY_ONLINE_DATA, json);
				} catch (Exception e) {
					Log.w("KengSDK", "online data not fetched: " + e);
				}
			}
		}).start();
	}

	/**
	 * The last online data fetched; empty when none was.
	 */
	public static JSONObject getOnlineData() {
		// Parsed anew on each call, so every caller gets its own object.
		String json = ShareManager.getString(KEY_ONLINE_DATA);
		if (json != null) {
			try {
				return new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return new JSONObject();
	}

	public static String getOnlineString(String key) {
		return getOnlineData().optString(key, null);
	}

	public static boolean isReview() {
		// optString turns a JSON true into "true", so both the boolean and the text count.
		return "true".equals(getOnlineString("is_review"));
	}
}

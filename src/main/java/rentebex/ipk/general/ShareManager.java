/*
 * Static wrapper over one private SharedPreferences file, "kengsdk". init must run before any get
 * or update; GameApplication calls it at start.
 */
package rentebex.ipk.general;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across starts, in the SDK's SharedPreferences.
 */
public class ShareManager {

	private static SharedPreferences mPreferences;

	public static void init(Context context) {
		mPreferences = context.getSharedPreferences("kengsdk", Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		// Null for a key that was never stored.
		return mPreferences.getString(key, null);
	}

	public static void updateKey(String key, String value) {
		// apply writes to disk in the background, but getString sees the new value at once.
		mPreferences.edit().putString(key, value).apply();
	}
}

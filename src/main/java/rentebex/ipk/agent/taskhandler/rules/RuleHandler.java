/*
 * Keeps named boolean rules in a static map and logs each rule as it is added.
 */
package rentebex.ipk.agent.taskhandler.rules;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel's rules, set at start.
 */
public class RuleHandler {

	/**
	 * Adding a name a second time replaces its earlier value.
	 */
	private static final Map<String, Boolean> mRules = new HashMap<String, Boolean>();

	public static void addRule(String name, boolean value) {
		mRules.put(name, value);
		Log.i("KengSDK", "rule " + name + ": " + value);
	}
}

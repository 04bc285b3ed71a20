package rentebex.ipk.agent.taskhandler;

import org.json.JSONObject;

/**
 * An ad position is open when the online data's "ad_pos" sets it true.
 */
public class AdPosHandler {

	public static boolean isOpen(String key) {
		// Having no ad_pos object, or no true value for key, means closed.
		JSONObject adPos = OnlineTaskHandler.getOnlineData().optJSONObject("ad_pos");
		return adPos != null && adPos.optBoolean(key);
	}
}

/*
 * Sets startup rules once base application setup finishes: the play, jidi, NANV_MM_logo and wo
 * channels get isInitAndGame and isInitUnicom, and every other channel gets only
 * isDisableThirdPartyExit.
 */
package com.dorletor.keng4;

import rentebex.ipk.agent.activity.GameApplication;
import rentebex.ipk.agent.taskhandler.rules.RuleHandler;
import com.dorletor.agent.util.Utils;

public class Application extends GameApplication {

	@Override
	public void onCreate() {
		super.onCreate();

		// Channel names match exactly and case-sensitively.
		if (Utils.getChannel(this).equals("play")
				|| Utils.getChannel(this).equals("jidi")
				|| Utils.getChannel(this).equals("NANV_MM_logo")
				|| Utils.getChannel(this).equals("wo")) {

			RuleHandler.addRule("isInitAndGame", true);
			RuleHandler.addRule("isInitUnicom", true);

		} else {
			RuleHandler.addRule("isDisableThirdPartyExit", true);
		}
	}

}

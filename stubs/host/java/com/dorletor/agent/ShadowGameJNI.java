/*
 * Stand-in for the game's native code (the game itself is not rebuilt): a Robolectric shadow of
 * GameJNI that receives each call, prints it as the game gets it, and keeps it for the tests.
 */
package com.dorletor.agent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameJNI.class)
public class ShadowGameJNI {

	/** Each call that the game received, as printed. */
	public static final List<String> calls = new ArrayList<String>();

	private static void receive(String call) {
		calls.add(call);
		System.out.println(call);
	}

	@Implementation
	public static void postChannelStr(String channel) {
		receive("GameJNI.postChannelStr(" + channel + ")");
	}

	@Implementation
	public static void setVersionCode(int versionCode) {
		receive("GameJNI.setVersionCode(" + versionCode + ")");
	}

	@Implementation
	public static void callFunc(String funcName, String param) {
		receive("GameJNI.callFunc(" + funcName + ", " + param + ")");
	}

	@Implementation
	public static void setMusicEnabled(boolean enabled) {
		receive("GameJNI.setMusicEnabled(" + enabled + ")");
	}

	@Implementation
	public static void addCoin(int coin) {
		receive("GameJNI.addCoin(" + coin + ")");
	}
}

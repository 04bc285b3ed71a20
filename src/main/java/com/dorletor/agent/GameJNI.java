/*
 * Static native hooks through which Java hands the game its channel, version code, named calls
 * with a text param, music switch and coins.
 */
package com.dorletor.agent;

/**
 * Calls into the game's native code.
 */
public class GameJNI {

	public static native void postChannelStr(String channel);

	public static native void setVersionCode(int versionCode);

	public static native void callFunc(String funcName, String param);

	public static native void setMusicEnabled(boolean enabled);

	public static native void addCoin(int coin);
}

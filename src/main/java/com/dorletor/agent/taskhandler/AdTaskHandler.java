package com.dorletor.agent.taskhandler;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ipk.ad.ADNativeData;
import rentebex.ipk.ad.AdRewarListener;
import rentebex.ipk.ad.NativeDataListener;
import rentebex.ipk.agent.taskhandler.AdPosHandler;
import stubs.AdNetwork;

/**
 * Runs the "ad" group of the game's tasks, param {"key": position}, on the positions that the
 * online data opens, and hands the results to the listeners that the activity sets.
 */
public class AdTaskHandler {

	/**
	 * Null until init runs, so getInstance returns null before that.
	 */
	private static AdTaskHandler mAdTaskHandler;

	private final AdNetwork mAdNetwork;
	private NativeDataListener mNativeDataListener;
	private AdRewarListener mAdRewarListener;

	private AdTaskHandler(Context context) {
		mAdNetwork = new AdNetwork(context);
	}

	public static void init(Context context) {
		mAdTaskHandler = new AdTaskHandler(context);
	}

	public static AdTaskHandler getInstance() {
		return mAdTaskHandler;
	}

	public void setNativeDataListener(NativeDataListener listener) {
		mNativeDataListener = listener;
	}

	public void setAdRewardListener(AdRewarListener listener) {
		mAdRewarListener = listener;
	}

	/**
	 * "showVideo" rewards the player when the video ad ends, and reports an error at once on a
	 * closed position. "showNative" hands the native ad on; a closed position shows none.
	 */
	public void execAdTask(String func, JSONObject param) throws JSONException {
		// A param without "key" throws here, before func is checked.
		String key = param.getString("key");
		if ("showVideo".equals(func)) {
			if (!AdPosHandler.isOpen(key)) {
				// A closed video position reports onError at once and shows no video.
				mAdRewarListener.onError();
				return;
			}
			mAdNetwork.showVideo(key, new AdNetwork.VideoListener() {

				@Override
				public void onVideoEnd() {
					// Called once for each video that ends.
					mAdRewarListener.onRewar();
				}
			});
		} else if ("showNative".equals(func) && AdPosHandler.isOpen(key)) {
			mAdNetwork.loadNative(key, new AdNetwork.NativeListener() {

				@Override
				public void onNativeAd(String title, String text, String imageUrl) {
					// ADNativeData takes the image URL first, not in this callback's order.
					mNativeDataListener.onNativeData(new ADNativeData(imageUrl, title, text));
				}
			});
		}
	}

	public void destroy() {
		mAdNetwork.destroy();
	}
}

package com.dorletor.agent.taskhandler;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import rentebex.ipk.agent.taskhandler.VideoTaskHandler;

/**
 * Runs the "common" group of the game's tasks on the activity that GameAgent was set up with.
 */
public class CommonTaskHandler {

	private static CommonTaskHandler mCommonTaskHandler;

	private final Activity mActivity;

	private CommonTaskHandler(Activity activity) {
		mActivity = activity;
	}

	/**
	 * context is not kept; playVideo draws on the activity.
	 */
	public static void init(Context context, Activity activity) {
		mCommonTaskHandler = new CommonTaskHandler(activity);
	}

	public static CommonTaskHandler getInstance() {
		return mCommonTaskHandler;
	}

	public void execCommonTask(String func, JSONObject param) {
		// Any other func is ignored.
		if ("playVideo".equals(func)) {
			VideoTaskHandler.play(mActivity);
		}
	}

	/**
	 * Stops the start video if it still plays.
	 */
	public void destroy() {
		if (VideoTaskHandler.videoView != null) {
			VideoTaskHandler.videoView.stopPlayback();
		}
	}
}

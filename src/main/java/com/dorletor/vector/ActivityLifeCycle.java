/*
 * Lifecycle steps an activity hands on: resume, pause, and the results of activities it started.
 */
package com.dorletor.vector;

import android.content.Intent;

public interface ActivityLifeCycle {

	void resume();

	void pause();

	void activityResult(int requestCode, int resultCode, Intent data);
}

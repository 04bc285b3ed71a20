package com.dorletor.keng4;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.dorletor.agent.GameAgent;
import com.dorletor.agent.ShadowGameJNI;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rentebex.ipk.agent.taskhandler.OnlineTaskHandler;
import stubs.Billing;
import stubs.StubServer;

/**
 * Starts the stand-in server before Robolectric creates the Application, and the game as the
 * launcher does: each test is a new process, so GameAgent is built anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void newProcess() throws Exception {
		// Clearing the static singleton by reflection makes startActivity build GameAgent anew.
		// Without it, state from an earlier test in the same JVM would carry over.
		Field agent = GameAgent.class.getDeclaredField("mGameAgent");
		agent.setAccessible(true);
		agent.set(null, null);
		ShadowGameJNI.calls.clear();
		Billing.setPaid(false);
		// The await result is ignored, so after 10 s a test goes on even without online data.
		await(() -> OnlineTaskHandler.getOnlineData().length() > 0);
	}

	protected static ActivityController<AppActivity> startActivity() {
		return Robolectric.buildActivity(AppActivity.class).setup();
	}

	/** Runs a game task as GameAgent does: on the main looper, 50 ms later. */
	protected static void runTask(String json) {
		GameAgent.execTask(json);
		// The idle time matches GameAgent's 50 ms delay. Idling for less leaves the task queued
		// and unrun.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Idles the main looper until the condition holds, for 10 s at most. */
	protected static boolean await(Callable<Boolean> condition) throws Exception {
		// 500 rounds with a 20 ms sleep each give the 10 s bound. idle runs queued main-looper
		// work, and the sleep lets background fetches make progress.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** The application's meta-data, as PackageManager hands it out from now on. */
	protected static Bundle metaData() {
		// This is the live package info, so changes to the Bundle are seen by later PackageManager
		// lookups.
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
	}
}

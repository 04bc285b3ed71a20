/*
 * Checks the start video that the common playVideo task plays. VideoTaskHandler.videoView is the
 * player, and its parent is the overlay added over the activity, which carries the skip hint. When
 * skipping is allowed, the overlay also gets a click listener that stops the player and removes
 * the overlay. The first showing can't be skipped unless the online parameter video_start_skip is
 * "true", while a second showing can.
 */
package com.dorletor.keng4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.VideoView;

import com.dorletor.agent.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import rentebex.ipk.agent.taskhandler.OnlineTaskHandler;
import rentebex.ipk.agent.taskhandler.VideoTaskHandler;
import stubs.StubServer;

public class StartVideoTest extends AppHarness {

	private static final String PLAY = "{\"group\":\"common\",\"func\":\"playVideo\",\"param\":{}}";

	private static VideoView play() {
		runTask(PLAY);
		// The field is read after the task has run and holds the player of the latest showing, so
		// a second play() returns the second showing's player.
		return VideoTaskHandler.videoView;
	}

	private static View overlay(VideoView videoView) {
		return (View) videoView.getParent();
	}

	@Test
	public void gameTaskPlaysTheStartVideoInLandscapeWithoutSkipAtFirst() {
		Activity activity = startActivity().get();
		VideoView videoView = play();
		assertEquals("android.resource://com.dorletor.keng4/" + R.raw.start, shadowOf(videoView).getVideoURIString());
		assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertNotNull(overlay(videoView).getParent());
		assertFalse(overlay(videoView).hasOnClickListeners());
		assertEquals(View.GONE, overlay(videoView).findViewById(R.id.skipText).getVisibility());

		// Without a listener a tap does nothing, and the overlay stays attached.
		overlay(videoView).performClick();
		assertNotNull(overlay(videoView).getParent());
	}

	@Test
	public void overlayGoesWhenTheVideoEnds() {
		startActivity();
		VideoView videoView = play();
		// The completion listener is called directly with null, so it must not depend on its
		// MediaPlayer argument.
		shadowOf(videoView).getOnCompletionListener().onCompletion(null);
		assertNull(overlay(videoView).getParent());
	}

	@Test
	public void secondShowingCanBeSkippedByATap() {
		startActivity();
		play();
		VideoView videoView = play();
		assertEquals(View.VISIBLE, overlay(videoView).findViewById(R.id.skipText).getVisibility());
		overlay(videoView).performClick();
		assertEquals(ShadowVideoView.STOP, shadowOf(videoView).getCurrentVideoState());
		assertNull(overlay(videoView).getParent());
	}

	@Test
	public void firstShowingCanBeSkippedWhenOnlineDataAllowsIt() throws Exception {
		// The usual parameters are copied from the server's file and only video_start_skip is
		// changed, so the rest of the online data stays as the app expects.
		JSONObject online = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/online.json")), "UTF-8"));
		File skippable = File.createTempFile("online", ".json");
		Files.write(skippable.toPath(), online.put("video_start_skip", "true").toString().getBytes("UTF-8"));
		StubServer.onlineFile = skippable.getPath();
		try {
			// init fetches the parameters again, and the new value arrives only later, so the test
			// waits for it while idling the main looper.
			OnlineTaskHandler.init(RuntimeEnvironment.getApplication());
			assertTrue(await(() -> "true".equals(OnlineTaskHandler.getOnlineString("video_start_skip"))));
		} finally {
			// Restored in finally because the server is shared by the tests of this class, so
			// later tests get the normal file even if the wait fails.
			StubServer.onlineFile = "stubs/online.json";
		}
		startActivity();
		assertTrue(overlay(play()).hasOnClickListeners());
	}

	@Test
	public void destroyStopsAVideoThatStillPlays() {
		ActivityController<AppActivity> controller = startActivity();
		VideoView videoView = play();
		controller.pause().stop().destroy();
		assertEquals(ShadowVideoView.STOP, shadowOf(videoView).getCurrentVideoState());
	}
}

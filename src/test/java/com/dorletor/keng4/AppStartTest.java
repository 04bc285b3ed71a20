/*
 * Checks the start-up chain. The Application's onCreate logs its rules under the KengSDK tag as
 * lines beginning "rule ", and which rules appear depends on the KENG_CHANNEL meta-data. Creating
 * AppActivity sets up GameAgent, posts the channel before the music state, puts the GL view first
 * in the content and hides the system bars. Other tests follow the music volume into
 * GameJNI.setMusicEnabled, and the activity lifecycle into Billing.state and the analytics agent.
 */
package com.dorletor.keng4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;

import com.dorletor.agent.GameAgent;
import com.dorletor.agent.ShadowGameJNI;
import com.dorletor.libumeng.UmengAgent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubs.Billing;

public class AppStartTest extends AppHarness {

	/**
	 * Tests compare the decor view's visibility with exactly this value, so a flag that the
	 * activity adds beyond these three makes them fail.
	 */
	private static final int HIDDEN_BARS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	private static List<String> rules() {
		List<String> rules = new ArrayList<String>();
		// Only messages starting with "rule " are kept, so other KengSDK log lines don't disturb
		// the list comparisons below.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KengSDK")) {
			if (item.msg.startsWith("rule ")) {
				rules.add(item.msg);
			}
		}
		return rules;
	}

	@Test
	public void applicationStartRegistersTheChannelsRules() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
		List<String> rules = rules();
		assertTrue(rules.contains("rule isInitAndGame: true"));
		assertTrue(rules.contains("rule isInitUnicom: true"));
		// With the manifest's own channel the exit rule is absent; the next test shows that a
		// channel outside the list gets this rule and no other.
		assertFalse(rules.contains("rule isDisableThirdPartyExit: true"));
	}

	@Test
	public void channelOutsideTheListGetsOnlyTheExitRule() {
		// metaData() is the bundle PackageManager hands out, so this change is seen when onCreate
		// runs again. The log is cleared first so that rules logged by the first start don't mix
		// in.
		metaData().putString("KENG_CHANNEL", "huawei");
		ShadowLog.clear();
		RuntimeEnvironment.getApplication().onCreate();
		List<String> rules = new ArrayList<String>();
		rules.add("rule isDisableThirdPartyExit: true");
		assertEquals(rules, rules());
	}

	@Test
	public void createSetsUpGameAgentFirstShowsTheGameViewAndHidesTheBars() {
		Activity activity = startActivity().get();
		assertNotNull(GameAgent.getInstance());
		assertTrue(ShadowGameJNI.calls.indexOf("GameJNI.postChannelStr(play)")
				< ShadowGameJNI.calls.indexOf("GameJNI.setMusicEnabled(false)"));
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
		assertEquals(HIDDEN_BARS, activity.getWindow().getDecorView().getSystemUiVisibility());
	}

	@Test
	public void barsAreHiddenAgainWhenFocusReturns() {
		Activity activity = startActivity().get();
		View decor = activity.getWindow().getDecorView();
		// Clearing the flags by hand and then losing focus must leave them cleared; only regaining
		// focus puts all three back.
		decor.setSystemUiVisibility(0);
		activity.onWindowFocusChanged(false);
		assertEquals(0, decor.getSystemUiVisibility());
		activity.onWindowFocusChanged(true);
		assertEquals(HIDDEN_BARS, decor.getSystemUiVisibility());
	}

	@Test
	public void musicVolumeSetsTheGamesSound() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// A music volume of 0 must end the start with setMusicEnabled(false) and a volume of 6
		// with true, judged by the last recorded call after each start.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		startActivity();
		assertEquals("GameJNI.setMusicEnabled(false)", ShadowGameJNI.calls.get(ShadowGameJNI.calls.size() - 1));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		AppActivity activity = startActivity().get();
		assertEquals("GameJNI.setMusicEnabled(true)", ShadowGameJNI.calls.get(ShadowGameJNI.calls.size() - 1));
		// Changes the sound on the running activity, without a new start, and the game must get
		// the matching setMusicEnabled call.
		activity.onSoundChangeRequest(0);
		assertEquals("GameJNI.setMusicEnabled(false)", ShadowGameJNI.calls.get(ShadowGameJNI.calls.size() - 1));
	}

	@Test
	public void lifecycleReachesPayAndAnalytics() {
		ActivityController<AppActivity> controller = startActivity();
		assertEquals("resumed", Billing.state);
		controller.pause();
		assertEquals("paused", Billing.state);
		controller.resume();
		assertEquals("resumed", Billing.state);
		// The request code must come out unchanged as the analytics agent's lastRequestCode; 7 is
		// only a recognisable value.
		controller.get().onActivityResult(7, Activity.RESULT_OK, null);
		assertEquals(7, UmengAgent.getInstance().lastRequestCode);
		// After the full pause, stop and destroy chain, billing must be in its destroyed state.
		controller.pause().stop().destroy();
		assertEquals("destroyed", Billing.state);
	}
}

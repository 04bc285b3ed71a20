/*
 * Checks how ad tasks reach the game when they are given as the JSON that GameAgent.execTask
 * takes. Each task test starts AppActivity, clears the recorded GameJNI calls, runs one or two
 * tasks on the main looper, then compares the recorded calls or the latest toast. The "key"
 * parameter picks the ad position: here "video" and "native" produce a result and "interstitial"
 * produces none. The last two tests call BitmapDataHandler.getFilePath directly against
 * StubServer, whose image route counts its requests.
 */
package com.dorletor.keng4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorletor.agent.ShadowGameJNI;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import rentebex.ipk.general.BitmapDataHandler;
import stubs.StubServer;

public class AdTaskTest extends AppHarness {

	@Test
	public void rewardVideoOnAnOpenPositionAddsCoins() {
		startActivity();
		// Starting the activity already records calls such as the channel and the music state, so
		// clearing here leaves only what the task adds.
		ShadowGameJNI.calls.clear();
		runTask("{\"group\":\"ad\",\"func\":\"showVideo\",\"param\":{\"key\":\"video\"}}");
		assertEquals(Collections.singletonList("GameJNI.addCoin(10)"), ShadowGameJNI.calls);
	}

	@Test
	public void rewardVideoOnAClosedPositionShowsTheErrorToast() {
		startActivity();
		ShadowGameJNI.calls.clear();
		runTask("{\"group\":\"ad\",\"func\":\"showVideo\",\"param\":{\"key\":\"interstitial\"}}");
		assertEquals("抱歉，暂时无法领取奖励", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowGameJNI.calls.isEmpty());
	}

	@Test
	public void nativeAdReachesTheGameWithItsDownloadedImage() throws Exception {
		startActivity();
		ShadowGameJNI.calls.clear();
		runTask("{\"group\":\"ad\",\"func\":\"showNative\",\"param\":{\"key\":\"native\"}}");
		assertEquals(1, ShadowGameJNI.calls.size());
		String call = ShadowGameJNI.calls.get(0);
		String prefix = "GameJNI.callFunc(adCallback, ";
		assertTrue(call, call.startsWith(prefix) && call.endsWith(",Stand-in ad,A native ad at native)"));
		// The recorded call is the prefix, the image path, then the ad's title and text after
		// commas, so the path is cut from the end of the prefix up to the next comma. It must be a
		// local file whose bytes equal the image the server sent.
		File image = new File(call.substring(prefix.length(), call.indexOf(',', prefix.length())));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/ad.png")), Files.readAllBytes(image.toPath()));
	}

	@Test
	public void closedPositionOrUnknownAdTaskDoesNothing() {
		startActivity();
		ShadowGameJNI.calls.clear();
		runTask("{\"group\":\"ad\",\"func\":\"showNative\",\"param\":{\"key\":\"interstitial\"}}");
		runTask("{\"group\":\"ad\",\"func\":\"showSplash\",\"param\":{\"key\":\"video\"}}");
		assertTrue(ShadowGameJNI.calls.isEmpty());
		// Null means no toast was shown at all in this test, so neither the closed position nor
		// the unknown showSplash function may show the error toast.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void imageIsDownloadedOnlyOnFirstUse() {
		String url = "http://127.0.0.1:" + StubServer.PORT + "/ad.png?first-use";
		// The count is read before the first lookup so that only this test's requests count. One
		// more request after two lookups means the second lookup gets its path without going to
		// the server.
		int requests = StubServer.imageRequests.get();
		String path = BitmapDataHandler.getFilePath(url);
		assertEquals(path, BitmapDataHandler.getFilePath(url));
		assertEquals(requests + 1, StubServer.imageRequests.get());
	}

	@Test
	public void imageThatCantBeHadGivesNoFile() {
		String url = "http://127.0.0.1:" + StubServer.PORT + "/missing.png";
		assertNull(BitmapDataHandler.getFilePath(url));
	}
}

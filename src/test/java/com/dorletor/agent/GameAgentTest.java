/*
 * Robolectric tests of GameAgent's boolean and string tasks against the test manifest, shadowed
 * device services, a stub online-data server and the recorded GameJNI calls. Every test first
 * starts the activity through AppHarness. Expected values such as channel "play", version 4 and
 * the ad keys come from that manifest and from stubs/online.json.
 */
package com.dorletor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;

import com.dorletor.keng4.AppHarness;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rentebex.ipk.agent.taskhandler.OnlineTaskHandler;
import stubs.StubServer;

public class GameAgentTest extends AppHarness {

	private static boolean bool(String json) {
		return GameAgent.execBooleanTask(json);
	}

	/**
	 * Wraps a bare func name as {"func": name} with no param.
	 */
	private static String string(String func) {
		return GameAgent.execStringTask("{\"func\":\"" + func + "\"}");
	}

	@Test
	public void startSendsChannelAndVersionCodeFromManifest() {
		startActivity();
		// The first two native calls must be the channel and then the version code, in that order.
		assertEquals(Arrays.asList("GameJNI.postChannelStr(play)", "GameJNI.setVersionCode(4)"),
				ShadowGameJNI.calls.subList(0, 2));
	}

	@Test
	public void isOpenAdAnswersAndCallsTheGameBack() {
		startActivity();
		// Of these three positions, the stub online data opens only banner.
		assertTrue(bool("{\"func\":\"isOpenAd\",\"param\":{\"key\":\"banner\"}}"));
		assertFalse(bool("{\"func\":\"isOpenAd\",\"param\":{\"key\":\"interstitial\"}}"));
		assertFalse(bool("{\"func\":\"isOpenAd\",\"param\":{\"key\":\"splash\"}}"));
		// Each answer also reaches the game as isOpenAdCallback_<key> with "1" or "0", in call
		// order, as the last three native calls.
		assertEquals(Arrays.asList("GameJNI.callFunc(isOpenAdCallback_banner, 1)",
				"GameJNI.callFunc(isOpenAdCallback_interstitial, 0)", "GameJNI.callFunc(isOpenAdCallback_splash, 0)"),
				ShadowGameJNI.calls.subList(ShadowGameJNI.calls.size() - 3, ShadowGameJNI.calls.size()));
	}

	@Test
	public void booleanTasksAnswerFromDeviceManifestAndOnlineData() {
		startActivity();
		// The default locale is saved and restored in finally, so later tests don't inherit US or
		// Traditional Chinese.
		Locale locale = Locale.getDefault();
		try {
			assertTrue(bool("{\"func\":\"isNetworkAvailable\"}"));
			Locale.setDefault(Locale.US);
			// isCN follows the default locale at call time: US gives false, TRADITIONAL_CHINESE
			// gives true.
			assertFalse(bool("{\"func\":\"isCN\"}"));
			Locale.setDefault(Locale.TRADITIONAL_CHINESE);
			assertTrue(bool("{\"func\":\"isCN\"}"));
		} finally {
			Locale.setDefault(locale);
		}
		// At start, neither REFUSED_TO_URL nor the online is_review flag is "true".
		assertFalse(bool("{\"func\":\"isRefusedToURL\"}"));
		assertFalse(bool("{\"func\":\"getIsReview\"}"));
	}

	@Test
	public void booleanTasksFollowDeviceAndMetaDataChanges() {
		startActivity();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, isNetworkAvailable turns false at the next call, since Utils
		// reads afresh.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(bool("{\"func\":\"isNetworkAvailable\"}"));
		// aapt makes android:value="true" a boolean
		metaData().putBoolean("REFUSED_TO_URL", true);
		// The boolean true becomes "true" through RUtils' toString, which isRefusedToURL accepts.
		assertTrue(bool("{\"func\":\"isRefusedToURL\"}"));
	}

	@Test
	public void unknownOrMalformedBooleanTasksAreFalse() {
		startActivity();
		// An unknown func, a missing func, text that isn't JSON and isOpenAd without a key all
		// answer false instead of throwing.
		assertFalse(bool("{\"func\":\"isVip\"}"));
		assertFalse(bool("{\"param\":{}}"));
		assertFalse(bool("not json"));
		assertFalse(bool("{\"func\":\"isOpenAd\"}"));
	}

	@Test
	public void stringTasksAnswerFromManifestDeviceAndOnlineData() throws Exception {
		startActivity();
		Application app = RuntimeEnvironment.getApplication();
		// A fixed ANDROID_ID gives getDeviceId a known value.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		// Expected online values are read from stubs/online.json rather than written out here.
		JSONObject online = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/online.json")), "UTF-8"));

		assertEquals("a1b2c3d4e5f60718", string("getDeviceId"));
		assertEquals(Environment.getExternalStorageDirectory().getPath(), string("getSDCardRootPath"));
		assertEquals("4", string("getVersionCode"));
		assertEquals("1.4.0", string("getVersionName"));
		assertEquals("play", string("getChannel"));
		assertEquals("interstitial_1001", string("getInterstitialKey"));
		assertEquals("banner_1001", string("getBannerKey"));
		// getSdCardStoragePath is the public Pictures directory, where BitmapDataHandler keeps ad
		// images.
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(),
				string("getSdCardStoragePath"));
		assertEquals(online.getString("insert_config"), string("getInsertConfig"));
		assertEquals(online.getString("shareUrl"), string("shareUrl"));
		assertEquals(online.getString("shareContent"), string("shareContent"));
		// Both sides are compared as reparsed JSON, since the answer is JSON text.
		assertEquals(online.toString(), new JSONObject(string("getOnlineData")).toString());
		assertEquals("play", string("getMetaDataKey"));
		assertEquals("com.dorletor.keng4", string("getPackName"));
		assertNull(string("getUserName"));
		// Malformed JSON gives null instead of an exception.
		assertNull(GameAgent.execStringTask("{"));
	}

	@Test
	public void packNameGetsSuffixWhenUnshared() {
		startActivity();
		// The UNSHARE meta-data flag appends ".unshare" to the package name.
		metaData().putBoolean("UNSHARE", true);
		assertEquals("com.dorletor.keng4.unshare", string("getPackName"));
	}

	@Test
	public void keptOnlineDataAnswersWhileAFetchFails() throws Exception {
		startActivity();
		// With the stub server down the new fetch fails, and ShareManager keeps the online data
		// fetched before.
		StubServer.stop();
		try {
			OnlineTaskHandler.init(RuntimeEnvironment.getApplication());
			// Gives the fetch thread time to fail before reading, since OnlineTaskHandler.init
			// gives no signal when it ends.
			Thread.sleep(500);
			assertTrue(bool("{\"func\":\"isOpenAd\",\"param\":{\"key\":\"video\"}}"));
		} finally {
			// Restarted in finally so that later tests can fetch again.
			StubServer.start();
		}
	}

	@Test
	public void nothingFetchedYetMeansEmptyOnlineDataAndClosedAds() {
		startActivity();
		// Clearing the "kengsdk" preferences removes the kept online data, as if no fetch had ever
		// ended.
		RuntimeEnvironment.getApplication().getSharedPreferences("kengsdk", Context.MODE_PRIVATE).edit().clear().commit();
		// getOnlineData then gives an empty object, so getOnlineString answers null and
		// AdPosHandler finds no "ad_pos" and reports every position closed.
		assertEquals("{}", string("getOnlineData"));
		assertNull(string("shareUrl"));
		assertFalse(bool("{\"func\":\"isOpenAd\",\"param\":{\"key\":\"banner\"}}"));
	}
}

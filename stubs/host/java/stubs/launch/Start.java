/*
 * The start (stubs/start): the stand-in for the phone and for the game's native side. It starts
 * the stand-in server, launches the app under Robolectric as Android does (Application, then
 * AppActivity through create, start and resume), then reads the game's and the device's side
 * from standard input, one line each, and prints what comes back. Each GameJNI call prints as the
 * game receives it (ShadowGameJNI), and so does each toast.
 */
package stubs.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.VideoView;

import com.dorletor.agent.GameAgent;
import com.dorletor.keng4.AppActivity;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.openid.channel.ipay.account.AccountManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import rentebex.ipk.agent.taskhandler.OnlineTaskHandler;
import rentebex.ipk.agent.taskhandler.VideoTaskHandler;
import stubs.Billing;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Request.method(Start.class, "run"));
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private ActivityController<AppActivity> controller;
	private int toasts;
	private VideoView shownVideo;
	private String lastCertDc = "";
	private Object result;

	/** Runs before Robolectric creates the Application, whose start fetches the online data. */
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Test
	public void run() throws Exception {
		for (int i = 0; i < 100 && OnlineTaskHandler.getOnlineData().length() == 0; i++) {
			Thread.sleep(50);
		}
		System.out.println("> start: " + OnlineTaskHandler.getOnlineData().length() + " online parameters fetched");
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a9d81e04b67");
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			try {
				handle(line.split(" ", 2)[0], line.contains(" ") ? line.split(" ", 2)[1] : "");
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
			shadowOf(Looper.getMainLooper()).idle();
			showToasts();
		}
		StubServer.stop();
	}

	private void handle(String command, String rest) throws Exception {
		if ("bool".equals(command)) {
			System.out.println(GameAgent.execBooleanTask(rest));
		} else if ("string".equals(command)) {
			System.out.println(GameAgent.execStringTask(rest));
		} else if ("task".equals(command)) {
			GameAgent.execTask(rest);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			showVideo();
		} else if ("pause".equals(command)) {
			controller.pause();
			System.out.println("activity paused, billing " + Billing.state);
		} else if ("resume".equals(command)) {
			controller.resume();
			System.out.println("activity resumed, billing " + Billing.state);
		} else if ("back".equals(command)) {
			controller.get().onBackPressed();
			System.out.println("activity finishing: " + controller.get().isFinishing());
			controller.pause().stop().destroy();
			System.out.println("activity destroyed: " + controller.get().isDestroyed());
		} else if ("tap".equals(command)) {
			((View) VideoTaskHandler.videoView.getParent()).performClick();
			showVideoState();
		} else if ("videoEnd".equals(command)) {
			shadowOf(VideoTaskHandler.videoView).getOnCompletionListener().onCompletion(null);
			showVideoState();
		} else if ("account".equals(command)) {
			account(rest.split(" "));
		} else {
			System.out.println("unknown line");
		}
	}

	private void showToasts() {
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private void showVideo() {
		VideoView videoView = VideoTaskHandler.videoView;
		if (videoView != null && videoView != shownVideo) {
			shownVideo = videoView;
			boolean skippable = ((View) videoView.getParent()).hasOnClickListeners();
			System.out.println("video: playing " + shadowOf(videoView).getVideoURIString() + ", skip "
					+ (skippable ? "allowed" : "not allowed, hint hidden"));
		}
	}

	private void showVideoState() {
		VideoView videoView = VideoTaskHandler.videoView;
		System.out.println("video: overlay " + (videoView.getParent().getParent() == null ? "gone" : "shown")
				+ (shadowOf(videoView).getCurrentVideoState() == ShadowVideoView.STOP ? ", player stopped" : ""));
	}

	/**
	 * sms NAME | verify NAME CODE | register NAME PASSWORD CODE | login TYPE NAME SECRET. A CODE of
	 * "-" is the one that the phone received last; a SECRET of "-" is the last certDc returned.
	 */
	private void account(String[] args) throws Exception {
		AccountManager manager = AccountManager.getInstance();
		AppActivity activity = controller.get();
		Dialog shownDialog = ShadowDialog.getLatestDialog();
		result = null;
		AccountManager.SmsCallback smsCallback = new AccountManager.SmsCallback() {

			@Override
			public void onSmsResult(int code, String message) {
				result = "onSmsResult(" + code + ", " + message + ")";
			}
		};
		AccountManager.ResultCallback resultCallback = new AccountManager.ResultCallback() {

			@Override
			public void onResult(int retCode, String certUserName, String certUserDc, String userCp, Response response) {
				if (retCode == 0) {
					lastCertDc = certUserDc;
				}
				result = "onResult(" + retCode + ", " + certUserName + ", " + certUserDc + ", " + userCp
						+ (response == null ? "" : ", " + response.getmHeader().ErrMsg) + ")";
			}
		};
		if ("sms".equals(args[0])) {
			manager.userName = args[1];
			manager.sendSmsCode2(activity, smsCallback);
		} else if ("verify".equals(args[0])) {
			manager.userName = args[1];
			manager.smsCode = received(args[1], args[2]);
			manager.verifySmsCode(activity, smsCallback);
		} else if ("register".equals(args[0])) {
			manager.userName = args[1];
			manager.password = args[2];
			manager.smsCode = received(args[1], args[3]);
			manager.register(activity, resultCallback);
		} else {
			manager.requestType = Integer.parseInt(args[1]);
			manager.userName = args[2];
			manager.password = args[3];
			manager.certDc = "-".equals(args[3]) ? lastCertDc : args[3];
			manager.login(activity, resultCallback, false);
		}
		if (ShadowDialog.getLatestDialog() != shownDialog) {
			System.out.println("dialog: " + shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		}
		for (int i = 0; i < 500 && result == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println(result);
	}

	private static String received(String userName, String code) {
		return "-".equals(code) ? StubServer.smsInbox.get(userName) : code;
	}
}

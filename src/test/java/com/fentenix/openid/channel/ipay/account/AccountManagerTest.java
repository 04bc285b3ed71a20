/*
 * Drives AccountManager's SMS, register and login calls against StubServer's account routes,
 * through the running app's activity. Both callbacks store their arguments in result. awaitResult
 * idles the main looper until result is set and then clears it, so each call needs exactly one
 * wait. Each test uses a new phone-style user name, because the server keeps registered users in a
 * static map and refuses a name that is already taken.
 */
package com.fentenix.openid.channel.ipay.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;

import com.dorletor.keng4.AppHarness;
import com.fentenix.interfaces.Cryptor.AesKeyCryptor;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

public class AccountManagerTest extends AppHarness {

	private static final String NETWORK_ERROR = "网络连接失败，请稍后再试";
	/**
	 * Static so that the count keeps growing from one test to the next instead of starting over.
	 */
	private static int users;

	private Activity activity;
	private AccountManager manager;
	private List<Object> result;
	private final AccountManager.SmsCallback smsCallback = new AccountManager.SmsCallback() {

		@Override
		public void onSmsResult(int code, String message) {
			result = Arrays.<Object>asList(code, message);
		}
	};
	private final AccountManager.ResultCallback resultCallback = new AccountManager.ResultCallback() {

		@Override
		public void onResult(int retCode, String certUserName, String certUserDc, String userCp,
				com.fentenix.interfaces.network.framwork.Response accountResponse) {
			result = Arrays.<Object>asList(retCode, certUserName, certUserDc, userCp);
		}
	};

	@Before
	public void newUser() {
		activity = startActivity().get();
		manager = AccountManager.getInstance();
		// With users at 1 this gives 13800000001: seven fixed digits and four from the counter, so
		// names stay distinct for up to 9999 tests.
		manager.userName = "1380000" + String.format("%04d", ++users);
		manager.password = "secret123";
		// These are blanked because getInstance may hand back a manager still holding the previous
		// test's values.
		manager.certDc = "";
		manager.smsCode = "";
		result = null;
	}

	private List<Object> awaitResult() throws Exception {
		// Fails the test when no callback arrives within await's limit. Clearing result afterwards
		// lets the next call be awaited the same way.
		assertTrue("no callback", await(() -> result != null));
		List<Object> got = result;
		result = null;
		return got;
	}

	private List<Object> register() throws Exception {
		manager.sendSmsCode2(activity, smsCallback);
		awaitResult();
		// The code the server generated is read from its inbox, as the phone would receive it;
		// register is refused unless this code matches.
		manager.smsCode = StubServer.smsInbox.get(manager.userName);
		manager.register(activity, resultCallback);
		return awaitResult();
	}

	@Test
	public void sendSmsCodeReportsTheServersData() throws Exception {
		manager.sendSmsCode2(activity, smsCallback);
		assertEquals("正在获取验证码...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertEquals(Arrays.<Object>asList(0, "code sent to " + manager.userName), awaitResult());
		// The server formats a random number below a million with leading zeros, so there are
		// always exactly six digits.
		assertTrue(StubServer.smsInbox.get(manager.userName).matches("\\d{6}"));
	}

	@Test
	public void verifySmsCodeAcceptsOnlyTheCodeSent() throws Exception {
		manager.sendSmsCode2(activity, smsCallback);
		awaitResult();
		// A leading x makes the code wrong. The server answers 1101, which reaches the callback as
		// -99 together with the server's message.
		manager.smsCode = "x" + StubServer.smsInbox.get(manager.userName);
		manager.verifySmsCode(activity, smsCallback);
		assertEquals(Arrays.<Object>asList(-99, "验证码错误"), awaitResult());
		manager.smsCode = StubServer.smsInbox.get(manager.userName);
		manager.verifySmsCode(activity, smsCallback);
		assertEquals(Arrays.<Object>asList(0, ""), awaitResult());
		// The progress dialog opened by the send and verify calls must be dismissed once their
		// results arrive.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void registerGivesTheUsersCertificate() throws Exception {
		List<Object> registered = register();
		assertEquals(0, registered.get(0));
		assertEquals(manager.userName, registered.get(1));
		// The server makes the certificate from a random UUID, so the test checks only that one is
		// present. userCp is "cp" followed by a number counted from 100001.
		assertTrue(((String) registered.get(2)).length() > 0);
		assertTrue(((String) registered.get(3)).startsWith("cp"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void registerAndLoginCheckTheirInputsFirst() {
		manager.password = "";
		manager.register(activity, resultCallback);
		// An empty password is refused before any request, so the callback has already fired with
		// 2002. That is why result is read without waiting, and the last line finds no dialog.
		assertEquals(Arrays.<Object>asList(2002, null, null, null), result);
		// requestType 1 logs in by password and 2 by certificate. With certDc blank, the
		// certificate login is refused with 2010.
		manager.requestType = 1;
		manager.login(activity, resultCallback, false);
		assertEquals(Arrays.<Object>asList(2002, "", "", ""), result);
		manager.requestType = 2;
		manager.login(activity, resultCallback, false);
		assertEquals(Arrays.<Object>asList(2010, "", "", ""), result);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void loginWithPasswordCertificateOrStoredPassword() throws Exception {
		List<Object> registered = register();
		manager.requestType = 1;
		manager.login(activity, resultCallback, false);
		assertEquals(registered, awaitResult());

		manager.requestType = 2;
		manager.certDc = (String) registered.get(2);
		manager.login(activity, resultCallback, true);
		assertEquals(registered, awaitResult());

		manager.requestType = 0;
		// Type 0 takes a password already encoded by AesKeyCryptor.encodePwd, and it must give
		// back the same user, certificate and userCp as the plain login.
		manager.password = AesKeyCryptor.encodePwd("secret123");
		manager.login(activity, resultCallback, false);
		assertEquals(registered, awaitResult());
	}

	@Test
	public void wrongPasswordOrCertificateIsRefused() throws Exception {
		register();
		manager.requestType = 1;
		manager.password = "secret124";
		manager.login(activity, resultCallback, false);
		// The server's 1202 refusal reaches the callback unchanged with null names, and the
		// server's message is shown as a toast.
		assertEquals(Arrays.<Object>asList(1202, null, null, null), awaitResult());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

		manager.requestType = 2;
		manager.certDc = "not-a-certificate";
		manager.login(activity, resultCallback, false);
		assertEquals(Arrays.<Object>asList(1203, null, null, null), awaitResult());
	}

	@Test
	public void unreachableServerGivesNetworkError() throws Exception {
		// With the server stopped every call fails to connect and reports -2. The finally restarts
		// the server, whose start does nothing only while one is already running.
		StubServer.stop();
		try {
			manager.sendSmsCode2(activity, smsCallback);
			assertEquals(Arrays.<Object>asList(-2, NETWORK_ERROR), awaitResult());
			manager.verifySmsCode(activity, smsCallback);
			assertEquals(Arrays.<Object>asList(-2, NETWORK_ERROR), awaitResult());
			manager.smsCode = "123456";
			manager.register(activity, resultCallback);
			assertEquals(Arrays.<Object>asList(-2, null, null, null), awaitResult());
			assertEquals(NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
		} finally {
			StubServer.start();
		}
	}

	@Test
	public void refusalWithoutMessageGivesNetworkErrorText() throws Exception {
		JSONObject refusal = new JSONObject("{\"header\":{\"RetCode\":7}}");
		// The reply goes straight to each callback: a header with a nonzero RetCode and no ErrMsg
		// must give -99, with the network error text in place of the missing message.
		new SendSmsCallback(manager, smsCallback).onPostExeute(refusal);
		assertEquals(Arrays.<Object>asList(-99, NETWORK_ERROR), result);
		new VerifySmsCallback(manager, smsCallback).onPostExeute(refusal);
		assertEquals(Arrays.<Object>asList(-99, NETWORK_ERROR), result);
	}
}

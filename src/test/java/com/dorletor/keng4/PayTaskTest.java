/*
 * Sends the pay task for one product id through GameAgent and checks what the game gets back. That
 * is a single payCallback of 0 while Billing is unpaid and of 1 once Billing.setPaid(true) is
 * called before the task. An unknown pay function gets no call at all.
 */
package com.dorletor.keng4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorletor.agent.ShadowGameJNI;
import com.fentenix.SdkContextHolder;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.Billing;

public class PayTaskTest extends AppHarness {

	private static final String PAY = "{\"group\":\"pay\",\"func\":\"pay\",\"param\":{\"id\":\"coin_pack_1\"}}";

	@Test
	public void unpaidPurchaseAnswersZero() {
		startActivity();
		ShadowGameJNI.calls.clear();
		runTask(PAY);
		assertEquals(Collections.singletonList("GameJNI.callFunc(payCallback, 0)"), ShadowGameJNI.calls);
	}

	@Test
	public void paidPurchaseAnswersOne() {
		startActivity();
		ShadowGameJNI.calls.clear();
		Billing.setPaid(true);
		runTask(PAY);
		assertEquals(Collections.singletonList("GameJNI.callFunc(payCallback, 1)"), ShadowGameJNI.calls);
	}

	@Test
	public void unknownPayTaskDoesNothing() {
		startActivity();
		ShadowGameJNI.calls.clear();
		runTask("{\"group\":\"pay\",\"func\":\"refund\",\"param\":{\"id\":\"coin_pack_1\"}}");
		assertTrue(ShadowGameJNI.calls.isEmpty());
	}

	@Test
	public void accountModuleGetsTheApplicationContext() {
		startActivity();
		// The account module's holder must keep the Application, not the activity that was
		// started.
		assertSame(RuntimeEnvironment.getApplication(), SdkContextHolder.getInstance().getContext());
	}
}

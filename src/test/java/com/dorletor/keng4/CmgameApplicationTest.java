/*
 * Runs Robolectric with CmgameApplication in place of the manifest's application, so the test
 * passes only if that class's start finishes without throwing.
 */
package com.dorletor.keng4;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CmgameApplication.class)
public class CmgameApplicationTest {

	/** Its start loads libmegjb.so, and fails with UnsatisfiedLinkError without it. */
	@Test
	public void startsWithItsNativeLibraryLoaded() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
	}
}

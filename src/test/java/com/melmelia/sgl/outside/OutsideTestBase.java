package com.melmelia.sgl.outside;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melmelia.sgl.screens.Screens;

import java.util.function.BooleanSupplier;

import org.junit.Rule;

/**
 * Points the app, through its one setting (-Dsgl.server), at the local API server of stubs/server,
 * which also answers for the outside hosts (sign-in, music, maps, update).
 */
abstract class OutsideTestBase {

	@Rule public final Screens.Server server = new Screens.Server();

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}

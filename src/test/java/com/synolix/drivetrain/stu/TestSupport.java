/*
 * Provides await, which polls a condition between runs of the main looper, so work that other
 * threads post there runs on the test thread before each check.
 */
package com.synolix.drivetrain.stu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for replies that Volley's threads hand to the main looper. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void await(BooleanSupplier condition) {
		// A wall-clock deadline, with 20 ms sleeps between polls that give other threads time to
		// post their results.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idled before each check, so a condition that becomes true once queued work runs
			// returns without sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}

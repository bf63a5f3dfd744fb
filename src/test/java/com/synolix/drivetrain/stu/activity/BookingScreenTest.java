/*
 * Base for the booking screen tests. Every test starts with the seeded student signed in on a 360
 * by 640 dp screen. Helpers start an activity through its full Robolectric setup and wait for a
 * dialog by its text.
 */
package com.synolix.drivetrain.stu.activity;

import static com.synolix.drivetrain.stu.TestSupport.await;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.synolix.drivetrain.stu.ServerTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The booking, course-table and lesson-confirming screens against the stand-in server (one per
 * class), the seeded student signed in.
 */
@Config(qualifiers = "w360dp-h640dp")
public abstract class BookingScreenTest extends ServerTest {

	@Before
	public void signedIn() {
		signIn();
	}

	static <A extends Activity> A start(Class<A> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The showing dialog that holds this text, or null. */
	static Dialog shown(String text) {
		// Goes through every dialog shown so far, keeping only those still showing whose window
		// holds a TextView with exactly this text.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null)
				return d;
		return null;
	}

	static Dialog dialog(String text) {
		await(() -> shown(text) != null);
		// Looked up again after the wait, since await does not hand back what it found.
		return shown(text);
	}
}

/*
 * Tests the launch screen, which compares the installed versionName with the server's, prompts for
 * an update when they differ, and otherwise goes home when signed in or to the login tab when not,
 * finishing itself either way. serverVersionDiffers changes the installed version through the
 * package-manager shadow so it no longer matches.
 */
package com.synolix.drivetrain.stu.activity;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchActivityTest extends StartTest {

	private static LaunchActivity launch() {
		return Robolectric.buildActivity(LaunchActivity.class).setup().get();
	}

	private static void serverVersionDiffers() {
		Context app = RuntimeEnvironment.getApplication();
		// Makes the installed version 0.9 so it differs from the server's.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
	}

	@Test
	public void sameVersionLoggedInGoesHome() {
		signIn();
		LaunchActivity a = launch();
		next(HomeActivity.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void sameVersionLoggedOutOpensLoginTabOnce() throws Exception {
		LaunchActivity a = launch();
		assertEquals(LoginRegisActivity.TAB_LOGIN, next(LoginRegisActivity.class).getIntExtra(LoginRegisActivity.KEY_TAB, -1));
		assertTrue(a.isFinishing());
		// the course checks need login: a logged-out start must not open the login tab again
		Thread.sleep(500);
		await(() -> true);
		assertEquals(0, count(LoginRegisActivity.class));
	}

	@Test
	public void otherVersionPromptsAndUpdateOpensTheApk() {
		serverVersionDiffers();
		LaunchActivity a = launch();
		AlertDialog d = awaitAlert();
		assertEquals("发现新的版本，请及时更新", shadowOf(d).getMessage());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The update button views the APK URL from the server and finishes, opening neither login
		// nor home.
		Intent view = next(i -> Intent.ACTION_VIEW.equals(i.getAction()));
		assertEquals("http://127.0.0.1/apk/student.apk", view.getDataString());
		assertTrue(a.isFinishing());
		assertEquals(0, count(LoginRegisActivity.class) + count(HomeActivity.class));
	}

	@Test
	public void otherVersionCancelGoesOn() {
		serverVersionDiffers();
		signIn();
		launch();
		AlertDialog d = awaitAlert();
		// The prompt cannot be dismissed by back or a touch outside, so only its buttons move on.
		assertTrue(!shadowOf((android.app.Dialog) d).isCancelable());
		// The negative button carries on with a normal start, here home because the student is
		// signed in.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		next(HomeActivity.class);
	}
}

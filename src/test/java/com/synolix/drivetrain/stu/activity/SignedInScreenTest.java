/*
 * Base for screens that need a signed-in student: before each test it signs in and sets the app's
 * user from the server's student info. Its helpers build screens through Robolectric, follow the
 * screen another one opened, press a dialog's OK button and read the latest toast.
 */
package com.synolix.drivetrain.stu.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.model.StudentInfoModel;
import com.synolix.drivetrain.stu.AApplication;
import com.synolix.drivetrain.stu.ServerTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet, profile, coach and message screens against the stand-in server, one server per
 * class: the seeded student signed in, and the app holding the user as HomeActivity leaves it.
 */
public abstract class SignedInScreenTest extends ServerTest {

	/**
	 * The running AApplication, which holds the user the screens read.
	 */
	AApplication app;

	@Before
	public void signedIn() {
		// signIn comes first, so the info request is made as the seeded student.
		signIn();
		app = (AApplication) RuntimeEnvironment.getApplication();
		app.setUser(call(Api.student.getInfo()));
	}

	/** Registers a new student on this device, as the register page does, and holds it as the user. */
	StudentInfoModel registerNew(String phone) {
		// Sending the code first gives the server one to record, which lastCode then reads for the
		// register call.
		call(Api.account.sendVCodeForRegister(phone));
		StudentInfoModel s = call(Api.student.register(phone, "123456", server.lastCode(phone)));
		app.setUser(s);
		return s;
	}

	static <A extends Activity> ActivityController<A> open(Class<A> type, Intent intent) {
		// setup() takes the screen through create, start and resume.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Starts the screen of that type that the given one opened. */
	static <A extends Activity> A next(Activity from, Class<A> type) {
		// started(from, type) yields the intent that from was seen to start; building from it runs
		// the new screen with the same extras.
		return open(type, started(from, type)).get();
	}

	/** Presses the dialog's OK; the dialog hands the press on through the main looper. */
	static void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Without idling, the click's handler would not have run by the time ok returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		String t = ShadowToast.getTextOfLatestToast();
		// Fails with a message when no toast has been shown.
		assertNotNull("no toast", t);
		return t;
	}
}

package com.synolix.drivetrain.stu.activity;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.draterel.comm.data.ApiSender;
import com.draterel.comm.utils.SharedPreferencesUtils;

import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SchoolServer;

/** The start screens' tests: a stand-in server per class, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class StartTest {

	static final String PHONE = "13900000000";
	static SchoolServer server;

	@BeforeClass
	public static void up() {
		server = SchoolServer.start();
		System.setProperty("drivetrain.server", server.url());
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	/** Each test starts as a fresh app start (AActivity keeps "app active" in a static). */
	@Before
	public void freshStart() throws Exception {
		java.lang.reflect.Field active = AActivity.class.getDeclaredField("mIsActive");
		active.setAccessible(true);
		active.set(null, false);
	}

	/** As after login on this device: token held, login flag stored. */
	static void login() {
		ApiSender.getInstance().setToken(server.tokenFor(PHONE));
		SharedPreferencesUtils.putBoolen("KEY_IS_LOGIN", true);
	}

	/** Waits for a started activity that matches, dropping the others. */
	static Intent next(Predicate<Intent> match) {
		Intent[] found = new Intent[1];
		await(() -> {
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				if (match.test(i)) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	static Intent next(Class<?> screen) {
		return next(i -> i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()));
	}

	/** Waits for an activity this one started for a result that matches, dropping the others. */
	static IntentForResult forResult(Activity a, Predicate<Intent> match) {
		IntentForResult[] found = new IntentForResult[1];
		await(() -> {
			for (IntentForResult i; (i = shadowOf(a).getNextStartedActivityForResult()) != null;) {
				if (match.test(i.intent)) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** How many of the activities started since the last look match. */
	static int count(Class<?> screen) {
		int n = 0;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			n += i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()) ? 1 : 0;
		}
		return n;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(View root, int id, String s) {
		((TextView) root.findViewById(id)).setText(s);
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	static void awaitToast(String s) {
		await(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	static AlertDialog awaitAlert() {
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title(Activity a) {
		return ((TextView) a.getActionBar().getCustomView().findViewById(android.R.id.title)).getText().toString();
	}
}

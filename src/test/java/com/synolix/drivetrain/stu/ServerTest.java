/*
 * Base for tests that run the app against a SchoolServer. One server is started before each test
 * class, its address is published as the system property drivetrain.server, and it is stopped
 * after the class. Most helpers wait through TestSupport.await, idling the main looper until a
 * request reply, a started activity, a toast or a dialog appears. The rest act on views directly,
 * sending a drawn drag or searching a view tree for text.
 */
package com.synolix.drivetrain.stu;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterel.comm.data.ApiBuilder;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.utils.SharedPreferencesUtils;

import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SchoolServer;

/** Tests against the stand-in server, one per class, the app pointed at it; the helpers they share. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	/** The seeded student's phone (password 123456). */
	protected static final String PHONE = "13900000000";
	protected static SchoolServer server;

	@BeforeClass
	public static void up() {
		server = SchoolServer.start();
		// Published before any test of the class runs.
		System.setProperty("drivetrain.server", server.url());
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	/** As after the seeded student's login on this device: token held, login flag stored. */
	protected static void signIn() {
		// The token comes straight from the server instead of from a login request.
		ApiSender.getInstance().setToken(server.tokenFor(PHONE));
		// The login flag is stored as well, so screens see a signed-in student and not only a
		// token.
		SharedPreferencesUtils.putBoolen("KEY_IS_LOGIN", true);
	}

	/** One request through the app's Api; its reply, or null on an error. */
	@SuppressWarnings("unchecked")
	protected static <T> T call(ApiBuilder<T> api) {
		// One-element arrays, because lambdas can only capture effectively final locals; the
		// callbacks write into them.
		final Object[] reply = {null};
		final boolean[] done = {false};
		api.onSucc((c, o) -> {
			reply[0] = o;
			return false;
		}).onFinish(c -> done[0] = true).done(RuntimeEnvironment.getApplication());
		await(() -> done[0]);
		return (T) reply[0];
	}

	/** Waits for a started activity that matches, dropping the others. */
	protected static Intent next(Predicate<Intent> match) {
		Intent[] found = new Intent[1];
		await(() -> {
			// Each intent taken off the queue is gone for good. Non-matching ones are dropped, and
			// each poll drains the queue until it finds a match or the queue is empty.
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

	protected static Intent next(Class<?> screen) {
		// Matches on class name; an intent without an explicit component never matches.
		return next(i -> i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()));
	}

	/** Waits for the screen to start one of that type; the intent, without opening it. */
	protected static Intent started(Activity from, Class<?> type) {
		Intent[] found = {null};
		await(() -> {
			Intent i;
			// Unlike next, this reads the given activity's own queue and stops taking intents at
			// the first match, so later ones stay queued for the next call.
			while (found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
				if (i.getComponent().getClassName().equals(type.getName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for an alert dialog to show; that dialog. */
	protected static AlertDialog awaitAlert() {
		// isShowing is checked too, so a latest dialog that is no longer shown does not end the
		// wait.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** A finger drawn down (dy > 0) from near the top, or up from near the bottom, of the view. */
	protected static void pull(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		// Starts 20 px inside the edge the drag moves away from: y 20 for a pull down, height
		// minus 20 for a pull up.
		float x = v.getWidth() / 2f, y = dy > 0 ? 20 : v.getHeight() - 20;
		// Sent through dispatchTouchEvent, so the view's own interception of moves applies.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of a tenth of dy, 10 ms apart. For dy 300 from y 20 the finger passes 50, 80,
		// … 320, and the up lands at 320 at 110 ms.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** The first view under root showing exactly this text, or null. */
	protected static TextView find(View root, String text) {
		// Searches depth first, children in index order; a ViewGroup that is also a TextView is
		// checked itself first.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}

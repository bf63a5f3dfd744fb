package com.synolix.drivetrain.stu;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterel.comm.data.ApiBuilder;

import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		System.setProperty("drivetrain.server", server.url());
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	/** One request through the app's Api; its reply, or null on an error. */
	@SuppressWarnings("unchecked")
	protected static <T> T call(ApiBuilder<T> api) {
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
		return next(i -> i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()));
	}

	/** Waits for the screen to start one of that type; the intent, without opening it. */
	protected static Intent started(Activity from, Class<?> type) {
		Intent[] found = {null};
		await(() -> {
			Intent i;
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

	/** The first view under root showing exactly this text, or null. */
	protected static TextView find(View root, String text) {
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

package com.synolix.drivetrain.stu.activity;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterel.comm.data.ApiBuilder;
import com.draterel.comm.data.ApiSender;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

import standin.SchoolServer;

/** Booking team's screens against the stand-in server (one per class), the seeded student signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class BookingScreenTest {

	static SchoolServer server;
	static TimeZone zone;

	@BeforeClass
	public static void up() {
		zone = TimeZone.getDefault(); // a phone in China, the school's zone as AApplication gives Joda
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		server = SchoolServer.start();
		System.setProperty("drivetrain.server", server.url());
	}

	@AfterClass
	public static void down() {
		server.stop();
		TimeZone.setDefault(zone);
	}

	@Before
	public void signIn() {
		ApiSender.getInstance().setToken(server.tokenFor("13900000000"));
	}

	/** One request through the app's Api; its reply, or null on an error. */
	@SuppressWarnings("unchecked")
	static <T> T call(ApiBuilder<T> api) {
		final Object[] reply = {null};
		final boolean[] done = {false};
		api.onSucc((c, o) -> {
			reply[0] = o;
			return false;
		}).onFinish(c -> done[0] = true).done(RuntimeEnvironment.getApplication());
		await(() -> done[0]);
		return (T) reply[0];
	}

	static <A extends Activity> A start(Class<A> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The intent with which the screen started the given one (skipping others it started). */
	static Intent started(Activity from, Class<?> type) {
		Intent[] found = {null};
		await(() -> {
			Intent i;
			while (found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null)
				if (i.getComponent().getClassName().equals(type.getName()))
					found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The first view under root showing exactly this text, or null. */
	static TextView find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}

	/** The showing dialog that holds this text, or null. */
	static Dialog shown(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null)
				return d;
		return null;
	}

	static Dialog dialog(String text) {
		await(() -> shown(text) != null);
		return shown(text);
	}

	/** A finger drawn down (dy > 0) from near the top, or up from near the bottom, of the view. */
	static void pull(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = dy > 0 ? 20 : v.getHeight() - 20;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}

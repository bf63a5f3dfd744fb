package com.synolix.drivetrain.stu.activity;

import static com.synolix.drivetrain.stu.TestSupport.await;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.draterel.comm.data.ApiSender;
import com.synolix.drivetrain.stu.ServerTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Booking team's screens against the stand-in server (one per class), the seeded student signed in. */
@Config(qualifiers = "w360dp-h640dp")
public abstract class BookingScreenTest extends ServerTest {

	@Before
	public void signIn() {
		ApiSender.getInstance().setToken(server.tokenFor(PHONE));
	}

	static <A extends Activity> A start(Class<A> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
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

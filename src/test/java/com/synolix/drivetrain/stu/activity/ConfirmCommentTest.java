/*
 * Tests the loop that has a student confirm ended lessons and then rate each one, opened when the
 * signed-in app returns to the front or when a stoplesson push arrives. push sends a JPush-style
 * notification broadcast, toFront runs a screen through stop and restart, and rate completes one
 * CommentActivity and feeds its result back to the loop. The loop's static fields are shared state
 * the test reads: isShowing decides whether a stoplesson push opens a new loop, and flag becomes 1
 * when such a push arrives while the loop shows and returns to 0 once the loop finishes.
 */
package com.synolix.drivetrain.stu.activity;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RatingBar;

import com.draterel.comm.data.Api;
import com.draterel.comm.utils.SharedPreferencesUtils;
import com.synolix.drivetrain.stu.Config;
import com.synolix.drivetrain.stu.R;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Ended lessons: confirmed, then each rated, when the app comes to the front or a lesson stops. */
public class ConfirmCommentTest extends BookingScreenTest {

	/**
	 * Broadcasts a notification-received intent with the app's package as category and extra as
	 * the JSON payload; the trivial await gives pending work a turn before the caller checks its
	 * effects.
	 */
	static void push(String extra) {
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
		await(() -> true);
	}

	/** Rates the lesson the loop opened: a zero rating is refused, then stars are given. */
	static void rate(ConfirmCourseAndCommentLoopActivity loop, int stars) {
		// The loop starts CommentActivity for result; the test builds it from that intent and,
		// after it finishes, hands its OK result to the loop by hand so the loop moves on to the
		// next lesson.
		Intent intent = started(loop, CommentActivity.class);
		CommentActivity c = start(CommentActivity.class, intent);
		// At zero stars the submit is refused with a toast and back does not close the screen, so
		// it stays open until a rating is sent.
		c.onOptionsItemSelected(new RoboMenuItem(0));
		assertEquals("请先评个分", ShadowToast.getTextOfLatestToast());
		c.onBackPressed();
		assertFalse(c.isFinishing());
		((RatingBar) c.findViewById(R.id.ratingbar_eval)).setRating(stars);
		c.onOptionsItemSelected(new RoboMenuItem(0));
		await(c::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		shadowOf(loop).receiveResult(intent, Activity.RESULT_OK, null);
	}

	/** The signed-in app goes to the back and comes to the front again: it asks for the loop. */
	static Intent toFront() {
		ActivityController<MyCoursetableActivity> home = Robolectric.buildActivity(MyCoursetableActivity.class).setup();
		// The login flag has to be set, or coming to the front would not ask for the loop.
		SharedPreferencesUtils.putBoolen(Config.SHARED_PREFERENCES_KEY_IS_LOGIN, true);
		ActivityManager am = (ActivityManager) home.get().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.emptyList());
		// Pausing and stopping sends the app to the back; restarting through resume brings it to
		// the front, which starts the loop.
		home.pause().stop();
		home.restart().start().resume();
		return started(home.get(), ConfirmCourseAndCommentLoopActivity.class);
	}

	@Test
	public void endedLessonsConfirmedAndRatedOnComingToTheFrontOrAPush() {
		// The loop is built from the very intent home started, as the app would open it.
		ActivityController<ConfirmCourseAndCommentLoopActivity> c = Robolectric.buildActivity(
				ConfirmCourseAndCommentLoopActivity.class, toFront()).setup();
		ConfirmCourseAndCommentLoopActivity loop = c.get();
		assertTrue(ConfirmCourseAndCommentLoopActivity.isShowing);
		// The first lesson shows its coach and a price with two decimals and 元.
		await(() -> text(loop, R.id.tv_eval_teacher).startsWith("王建国"));
		assertTrue(text(loop, R.id.text2).equals("100.00元"));
		push("{\"event\":\"stoplesson\"}"); // counted, no second loop
		assertEquals(1, ConfirmCourseAndCommentLoopActivity.flag);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Confirming the unpaid lesson makes the loop go on to rating the ended lessons in turn.
		loop.findViewById(R.id.button).performClick(); // the one not paid: yesterday's
		rate(loop, 4); // three days ago
		rate(loop, 3); // yesterday
		assertFalse(loop.isFinishing()); // the counted push: one more round, with nothing left
		await(loop::isFinishing);
		// After the extra round the counter is back to 0 and the server reports nothing unpaid or
		// unrated.
		assertEquals(0, ConfirmCourseAndCommentLoopActivity.flag);
		assertFalse(call(Api.student2.hasNotPaid()));
		assertFalse(call(Api.student2.hasNotComment()));
		// Destroying the loop clears isShowing, so a later stoplesson push can open a new one.
		c.destroy();
		assertFalse(ConfirmCourseAndCommentLoopActivity.isShowing);

		push("{}"); // other pushes open nothing; a stopped lesson opens the loop again
		push("{\"event\":\"other\"}");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		push("{\"event\":\"stoplesson\"}");
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ConfirmCourseAndCommentLoopActivity.class.getName(), i.getComponent().getClassName());
	}
}

/*
 * Base for the start screens' tests: it resets the app-active flag before each test. It also
 * offers helpers that wait for or count started activities, and helpers that type into, click and
 * read views.
 */
package com.synolix.drivetrain.stu.activity;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.synolix.drivetrain.stu.ServerTest;

import java.util.function.Predicate;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The start screens' tests: a stand-in server per class, the app pointed at it. */
public abstract class StartTest extends ServerTest {

	/** Each test starts as a fresh app start (AActivity keeps "app active" in a static). */
	@Before
	public void freshStart() throws Exception {
		// The field is static, so set is called with a null instance.
		java.lang.reflect.Field active = AActivity.class.getDeclaredField("mIsActive");
		active.setAccessible(true);
		active.set(null, false);
	}

	/** Waits for an activity this one started for a result that matches, dropping the others. */
	static IntentForResult forResult(Activity a, Predicate<Intent> match) {
		// found is an array so the lambda can hand the match out. Each pass drains the queue of
		// activities started for a result, so the ones that don't match are gone for good, and
		// await repeats the pass until one matches.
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
		// Drains the application's whole queue of started activities, so a later call sees only
		// newer starts; intents without a component are never counted.
		int n = 0;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			n += i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Sets the text directly, without key events.
	 */
	static void type(View root, int id, String s) {
		((TextView) root.findViewById(id)).setText(s);
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	/**
	 * Reads the title from the action bar's custom view, where these screens put it.
	 */
	static String title(Activity a) {
		return ((TextView) a.getActionBar().getCustomView().findViewById(android.R.id.title)).getText().toString();
	}
}

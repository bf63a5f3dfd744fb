package com.synolix.drivetrain.stu.old;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.activity.LoginActivity;
import com.synolix.drivetrain.stu.model.RemoteDataManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import standin.SchoolServer;

/** The older screens against the stand-in server, one server per class. */
@RunWith(RobolectricTestRunner.class)
public abstract class OldScreenTest {
	static final String PHONE = "13900000000";
	static SchoolServer server;
	static final RemoteDataManager rdm = RemoteDataManager.getInstance();

	@BeforeClass
	public static void up() {
		server = SchoolServer.start();
		System.setProperty("drivetrain.server", server.url());
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	/** Logs in through LoginActivity; returns it (finished once the user is set). */
	static LoginActivity logIn(String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.et_phone_number, PHONE);
		type(a, R.id.et_password, password);
		a.findViewById(R.id.btn_login).performClick();
		return a;
	}

	/**
	 * Sends one RemoteDataManager request with a listener put in the named field; returns the
	 * callback's name and arguments.
	 */
	static Object[] ask(String listener, Runnable request) throws Exception {
		final Object[][] got = {null};
		Field f = RemoteDataManager.class.getField(listener);
		f.set(rdm, Proxy.newProxyInstance(f.getType().getClassLoader(), new Class<?>[] {f.getType()}, (p, m, args) -> {
			Object[] r = new Object[args == null ? 1 : args.length + 1];
			r[0] = m.getName();
			if (args != null) {
				System.arraycopy(args, 0, r, 1, args.length);
			}
			got[0] = r;
			return null;
		}));
		request.run();
		await(() -> got[0] != null);
		return got[0];
	}

	/** Waits for the screen to start one of that type; returns its intent. */
	static Intent awaitStarted(Class<?> type) {
		final Intent[] found = {null};
		await(() -> {
			Intent i;
			while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (i.getComponent().getClassName().equals(type.getName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	static void clearStarted() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The first view under root showing that text, or null. */
	static TextView find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = find(((ViewGroup) root).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}

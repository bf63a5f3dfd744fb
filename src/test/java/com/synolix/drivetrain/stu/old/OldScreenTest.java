/*
 * Base for the older screens' tests: logIn drives LoginActivity, and ask swaps a RemoteDataManager
 * listener field for a recording proxy and waits for one callback. clearStarted empties the queue
 * of started activities. All of them share RemoteDataManager's single instance, so a listener or
 * path set in one place stays set until it is changed.
 */
package com.synolix.drivetrain.stu.old;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.ServerTest;
import com.synolix.drivetrain.stu.activity.LoginActivity;
import com.synolix.drivetrain.stu.model.RemoteDataManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/** The older screens against the stand-in server, one server per class. */
public abstract class OldScreenTest extends ServerTest {
	/**
	 * The one instance every test and helper here works on.
	 */
	static final RemoteDataManager rdm = RemoteDataManager.getInstance();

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
		// An array holder so the proxy's handler can hand its result out.
		final Object[][] got = {null};
		// getField finds only public fields, so the named listener field must be public.
		Field f = RemoteDataManager.class.getField(listener);
		f.set(rdm, Proxy.newProxyInstance(f.getType().getClassLoader(), new Class<?>[] {f.getType()}, (p, m, args) -> {
			// The method name comes first, then the arguments; a call without arguments has args
			// null and leaves only the name.
			Object[] r = new Object[args == null ? 1 : args.length + 1];
			r[0] = m.getName();
			if (args != null) {
				System.arraycopy(args, 0, r, 1, args.length);
			}
			got[0] = r;
			// Answers every call with null.
			return null;
		}));
		request.run();
		await(() -> got[0] != null);
		return got[0];
	}

	/**
	 * Reading the queue removes each entry, so this leaves it empty and later checks see only
	 * newer starts.
	 */
	static void clearStarted() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}
}

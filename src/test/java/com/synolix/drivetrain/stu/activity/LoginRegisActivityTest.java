/*
 * Drives the sign-up and login pager screen, the forgot-password screen and that screen's
 * press-coloured button through Robolectric against the class's server. open builds the screen on
 * a chosen tab, page finds a pager page by a view only that page holds, and loginWith fills in and
 * submits the login page. The tests then check toasts, the stored login values, the next screen
 * started and whether the screen finishes. Effects on the server, such as a sent code or a changed
 * password, are read back through server.lastCode or through a fresh login.
 */
package com.synolix.drivetrain.stu.activity;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.draterel.comm.utils.SharedPreferencesUtils;
import com.draterel.comm.widget.UIButtonTest;
import com.synolix.drivetrain.stu.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginRegisActivityTest extends StartTest {

	/**
	 * setup() takes the screen through create, start and resume, so the pager has its pages and
	 * the tab extra has been applied before the test looks at it.
	 */
	static LoginRegisActivity open(int tab) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LoginRegisActivity.class).putExtra(LoginRegisActivity.KEY_TAB, tab);
		return Robolectric.buildActivity(LoginRegisActivity.class, i).setup().get();
	}

	/** The pager's page holding the given view. */
	static View page(LoginRegisActivity a, int marker) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
		// Pages are matched by a marker view, not by child index, because a ViewPager's child
		// order need not follow item order: tv_getvcode marks the sign-up page and tv_forget_pwd
		// marks the login page.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(marker) != null) {
				return pager.getChildAt(i);
			}
		}
		// Reached only when no attached page holds the marker, which fails the test.
		throw new AssertionError("no page");
	}

	static void loginWith(LoginRegisActivity a, String password) {
		// Fills in the login page's own fields, found through its marker, so text typed on the
		// sign-up page never reaches a login.
		View p = page(a, R.id.tv_forget_pwd);
		type(p, R.id.et_phone, PHONE);
		type(p, R.id.et_pwd, password);
		click(p, R.id.button);
	}

	@Test
	public void signUpSendsCodeCountsDownAndRegisters() throws Exception {
		LoginRegisActivity a = open(LoginRegisActivity.TAB_REGIS);
		// TAB_REGIS selects item 0; the login tab is item 1.
		assertEquals(0, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
		View p = page(a, R.id.tv_getvcode);
		TextView send = (TextView) p.findViewById(R.id.tv_getvcode);
		type(p, R.id.et_phone, "13911112222");
		send.performClick();
		awaitToast("发送验证码成功");
		// A successful send disables the button and relabels it with the seconds left, starting
		// from 59.
		assertFalse(send.isEnabled());
		await(() -> "发送验证码(59)".equals(send.getText().toString()));
		type(p, R.id.et_pwd, "abc123");
		// The code is read back from what the server recorded for this phone, so the test never
		// needs to know how codes are made.
		type(p, R.id.et_vcode, server.lastCode("13911112222"));
		click(p, R.id.button);
		next(HomeActivity.class);
		// Registering also signs the user in: the login flag is stored, and the screen finishes
		// once HomeActivity is started.
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(SharedPreferencesUtils.getBoolen("KEY_IS_LOGIN"));
		assertTrue(a.isFinishing());
		// at 0 the countdown stops and gives the button back (cut short: no tick outlives the test)
		Field seconds = LoginRegisActivity.class.getDeclaredField("mTimerSeconds");
		seconds.setAccessible(true);
		seconds.setInt(a, 1);
		await(() -> send.isEnabled() && "发送验证码".equals(send.getText().toString()));
	}

	@Test
	public void emptyFieldsAreNamedInTurn() {
		LoginRegisActivity a = open(LoginRegisActivity.TAB_REGIS);
		// Both pages are attached at once, so either one can be filled in whatever the current
		// item is.
		View regis = page(a, R.id.tv_getvcode), login = page(a, R.id.tv_forget_pwd);
		// Asking for a code with no phone gives its own message, different from the submit check.
		click(regis, R.id.tv_getvcode);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Submit names the first empty field, in this order: phone, then password, then code.
		click(regis, R.id.button);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(regis, R.id.et_phone, "13911113333");
		click(regis, R.id.button);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(regis, R.id.et_pwd, "abc123");
		click(regis, R.id.button);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		// The login page has its own empty fields, so its checks start again at the phone.
		click(login, R.id.button);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_phone, PHONE);
		click(login, R.id.button);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginStoresFlagAndUserAndOpensHome() {
		LoginRegisActivity a = open(LoginRegisActivity.TAB_LOGIN);
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
		loginWith(a, "123456");
		next(HomeActivity.class);
		assertTrue(SharedPreferencesUtils.getBoolen("KEY_IS_LOGIN"));
		// The seeded student has id 1, and a token is stored with it.
		assertEquals(1, SharedPreferencesUtils.getInt("KEY_USER_ID"));
		assertNotNull(SharedPreferencesUtils.getString("KEY_TOKEN"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginRegisActivity a = open(LoginRegisActivity.TAB_LOGIN);
		loginWith(a, "000000");
		// The message comes from the server's reply; nothing is stored and the screen stays open.
		awaitToast("手机号或密码错误");
		assertFalse(SharedPreferencesUtils.getBoolen("KEY_IS_LOGIN"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void forgotPasswordSetsANewOneThatLogsIn() {
		LoginRegisActivity a = open(LoginRegisActivity.TAB_LOGIN);
		click(page(a, R.id.tv_forget_pwd), R.id.tv_forget_pwd);
		// next hands back the started intent, which is then used to build the forgot-password
		// screen itself.
		ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class, next(ForgetPasswordActivity.class)).setup().get();
		assertEquals("找回密码", title(f));
		View root = f.getWindow().getDecorView();
		type(root, R.id.et_phone, PHONE);
		click(root, R.id.tv_getvcode);
		awaitToast("发送验证码成功");
		type(root, R.id.et_vcode, server.lastCode(PHONE));
		type(root, R.id.et_pwd, "654321");
		View button = root.findViewById(R.id.button); // a UIButton: it takes a tap, not performClick
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart, at the same point inside the button, make up the tap.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		await(f::isFinishing);
		// The first screen is still usable; signing in with the new password shows that the server
		// now holds it.
		loginWith(a, "654321");
		next(HomeActivity.class);
	}

	@Test
	public void resetButtonLooksNormalAgainAfterACancelledTouchAndAfterReenabling() throws Exception {
		View button = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get().findViewById(R.id.button);
		// colour reads the button's backgroundColor field, the colour the button currently paints.
		int normal = UIButtonTest.colour(button, "backgroundColor");
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Pressing changes the colour; a cancel, and a draw while disabled followed by
		// re-enabling, must each bring the normal colour back.
		assertNotEquals(normal, UIButtonTest.colour(button, "backgroundColor"));
		// a scrolling parent takes the touch over
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, 5, 5, 0));
		assertEquals(normal, UIButtonTest.colour(button, "backgroundColor"));
		button.setEnabled(false);
		button.draw(new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)));
		button.setEnabled(true);
		assertEquals(normal, UIButtonTest.colour(button, "backgroundColor"));
	}
}

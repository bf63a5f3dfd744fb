/*
 * Tests the error listener AApplication shares across requests: a missing or unknown token opens
 * the login tab and finishes the screen, while unauthorized, connection and internal errors only
 * show a toast and leave the screen open.
 */
package com.synolix.drivetrain.stu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** AApplication's shared error listener, behind every request that leaves its error to it. */
public class ErrorListenerTest extends StartTest {

	private static TestActivity screen() {
		return Robolectric.buildActivity(TestActivity.class).setup().get();
	}

	/**
	 * The token is set before the request, so the server's reply decides which error reaches the
	 * shared listener; done(a) ties the request to the screen that must finish.
	 */
	private static void assertOpensLoginTab(String token) {
		TestActivity a = screen();
		ApiSender.getInstance().setToken(token);
		Api.student.getInfo().done(a);
		assertEquals(LoginRegisActivity.TAB_LOGIN, next(LoginRegisActivity.class).getIntExtra(LoginRegisActivity.KEY_TAB, -1));
		assertTrue(a.isFinishing());
	}

	@Test
	public void needLoginAndBadTokenOpenTheLoginTab() {
		assertOpensLoginTab(null);
		assertOpensLoginTab("no-such-token");
	}

	@Test
	public void otherErrorsToastTheirText() {
		TestActivity a = screen();
		ApiContext c = new ApiContext();
		c.setContext(a);
		String[] shown = { "权限：x", "网络异常", "内部异常：x" };
		int[] codes = { ApiSender.ERROR_UNAUTHORIZED, ApiSender.ERROR_BAD_CONNECT, ApiSender.ERROR_INTERNAL };
		for (int i = 0; i < codes.length; i++) {
			// The message "x" is passed straight to error, so each toast shows that code's own
			// prefix around it.
			ApiSender.getInstance().error(c, codes[i], "x", null);
			assertEquals(shown[i], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(!a.isFinishing());
	}
}

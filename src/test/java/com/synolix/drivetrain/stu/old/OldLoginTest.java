/*
 * Tests the older LoginActivity against the class's server: its refusals, and where a successful
 * login leads depending on uncommented lessons and the student number. It also tests how
 * RemoteDataManager reports failing requests. RemoteDataManager's endpoint paths are public
 * fields, which the tests point at a missing route or a closed port, and ask captures the callback
 * a request ends in.
 */
package com.synolix.drivetrain.stu.old;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.activity.ConfirmCourseAndCommentLoopActivity;
import com.synolix.drivetrain.stu.activity.ForgetPasswordActivity;
import com.synolix.drivetrain.stu.activity.ImprovePersonalDataActivity;
import com.synolix.drivetrain.stu.activity.LoginActivity;
import com.synolix.drivetrain.stu.activity.MainActivity;
import com.synolix.drivetrain.stu.net.response.GetNotCommentListResult;
import com.synolix.drivetrain.stu.net.response.SubmitCommentItemModel;
import com.synolix.drivetrain.stu.utils.CurrentUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** LoginActivity: the login, its refusals and where it leads; the requests' error paths. */
public class OldLoginTest extends OldScreenTest {

	@Test
	public void loginRefusesEmptyFieldsNoNetworkAndAWrongPassword() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Phone is checked before password.
		a.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_phone_number, PHONE);
		a.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		// This is a separate screen; it shows the server's refusal and stays open.
		LoginActivity wrong = logIn("654321");
		awaitToast("手机号或密码错误");
		assertTrue(!wrong.isFinishing());

		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen refuses before sending anything.
		shadowOf(cm).setActiveNetworkInfo(null);
		type(a, R.id.et_password, "123456");
		a.findViewById(R.id.btn_login).performClick();
		assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());
	}

	@Test
	public void loginLeadsToProfileCommentsOrMainAsTheServerHoldsThem() throws Exception {
		// Clears the held user so this login must set it again.
		CurrentUser.release();
		await(logIn("123456")::isFinishing); // once both screens are started
		// The comment loop is started last, with MainActivity beneath it.
		next(ConfirmCourseAndCommentLoopActivity.class);
		next(MainActivity.class); // beneath the loop
		assertEquals("李明", CurrentUser.getInstance().getRealName());

		// once every lesson is commented, login leads to the main screen
		List<SubmitCommentItemModel> items = new ArrayList<SubmitCommentItemModel>();
		// Element 1 is the first callback argument, the list of lessons not yet commented.
		for (Object o : (List<?>) ask("getNotCommentListListener", rdm::getNotCommentList)[1]) {
			items.add(new SubmitCommentItemModel(((GetNotCommentListResult.NotComment) o).getID(), 5));
		}
		// One lesson is waiting for a comment; rating it 5 and submitting clears it.
		assertEquals(1, items.size());
		assertEquals(true, ask("submitCommentsListener", () -> rdm.submitComments(items))[1]);
		logIn("123456");
		next(MainActivity.class);

		// the comment check failing, it stays for another try
		rdm.hasNotCommentPath = "http://127.0.0.1:1/api/Student/HasNotComment";
		LoginActivity a = logIn("123456");
		awaitToast("网络异常，请稍后再试");
		assertTrue(!a.isFinishing());

		// without a student number it leads to completing the profile
		String passOn = CurrentUser.getInstance().getClassOnePassOn();
		// Empties the student number on the server while keeping both dates.
		ask("loginListener", () -> rdm.saveInfo("", passOn, CurrentUser.getInstance().getClassOneExpiredOn()));
		logIn("123456");
		next(ImprovePersonalDataActivity.class);
	}

	@Test
	public void forgotPasswordOpensItsScreen() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		clearStarted();
		a.findViewById(R.id.btn_forget_password).performClick();
		next(ForgetPasswordActivity.class);
	}

	@Test
	public void requestsReportAStatusOtherThan200AndARefusedConnectionToOnError() throws Exception {
		// An unknown route yields status 404, and a refused connection yields -1, both through the
		// same onError callback.
		rdm.getInfoPath = server.url() + "/api/Student/NoSuchThing";
		Object[] r = ask("loginListener", rdm::getInfo);
		assertEquals("onError", r[0]);
		assertEquals(404, r[1]);
		rdm.getInfoPath = "http://127.0.0.1:1/api/Student/GetInfo";
		r = ask("loginListener", rdm::getInfo);
		assertEquals("onError", r[0]);
		assertEquals(-1, r[1]);
	}
}

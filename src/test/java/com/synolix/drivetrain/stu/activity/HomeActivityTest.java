/*
 * Tests the home screen with a signed-in student: binding server data and falling back to the
 * stored copy, the city choice that drives info-page URLs, the two grids, the head-image change,
 * the side menu and logout. home waits until the real name is bound, grid clicks a grid item by
 * position, and page returns the URL an info page loads. user exposes the student info
 * AApplication holds, which tests change directly to steer home's checks.
 */
package com.synolix.drivetrain.stu.activity;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.model.StudentInfoModel;
import com.draterel.comm.utils.SharedPreferencesUtils;
import com.synolix.drivetrain.stu.AApplication;
import com.synolix.drivetrain.stu.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends StartTest {

	/**
	 * Alert text shown when the student's stage allows neither booking nor the course table.
	 */
	private static final String NO_RIGHT = "您没有权限进行此操作，如有疑问请联系客服";

	@Before
	public void loggedIn() {
		signIn();
	}

	/** Home, once the server's reply is bound. */
	static HomeActivity home() {
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		await(() -> "李明".equals(text(a, R.id.tv_realname)));
		return a;
	}

	static StudentInfoModel user() {
		return ((AApplication) RuntimeEnvironment.getApplication()).getStudentInfo();
	}

	/**
	 * No view is passed; the position serves as both position and id.
	 */
	static void grid(HomeActivity a, int grid, int position) {
		((GridView) a.findViewById(grid)).performItemClick(null, position, position);
	}

	/** The URL an info page opened from the grid loads. */
	static String page(HomeActivity a, int position) {
		grid(a, R.id.gridView, position);
		// The HtmlActivity is built from the intent home started, and its WebView's last loaded
		// URL is returned.
		HtmlActivity h = Robolectric.buildActivity(HtmlActivity.class, next(HtmlActivity.class)).setup().get();
		return shadowOf((WebView) h.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void bindsStudentNotifyAndHeadsThenTheCacheNextTime() {
		HomeActivity a = home();
		assertEquals("东郊训练场", text(a, R.id.tv_site));
		assertEquals("科目二", text(a, R.id.tv_stage));
		assertEquals("王建国", text(a, R.id.tv_teaher));
		assertEquals("李明", text(a, R.id.tv_name));
		await(() -> "本周六东郊训练场因场地维护暂停开放".equals(text(a, R.id.tv_notifies)));
		// The head images load separately from the text, so they have their own wait.
		await(() -> ((ImageView) a.findViewById(R.id.headImage)).getDrawable() != null
				&& ((ImageView) a.findViewById(R.id.iv_lefthead)).getDrawable() != null);
		// next start with the server out of reach: the stored copy is shown
		Api.service_entry = "http://127.0.0.1:1";
		HomeActivity b = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("李明", text(b, R.id.tv_realname));
		assertEquals("东郊训练场", text(b, R.id.tv_site));
	}

	@Test
	public void cityListFromServerChoiceKeptAndUsedByInfoPages() {
		HomeActivity a = home();
		View bar = a.getActionBar().getCustomView();
		click(bar, R.id.l_city);
		Spinner cities = (Spinner) bar.findViewById(R.id.spinner);
		// The city spinner is filled from the server with three cities; opening it selects
		// nothing.
		await(() -> cities.getCount() == 3 && cities.getSelectedView() != null);
		assertEquals("杭州市", text(a, R.id.tv_city)); // opening the list chooses nothing
		// Picking index 1 stores its area code, and info URLs are built as base, area code, page,
		// e.g. .../appweb/320500/ChargeMemo.html.
		cities.setSelection(1);
		await(() -> "苏州市".equals(text(a, R.id.tv_city)));
		assertEquals("320500", SharedPreferencesUtils.getString("KEY_AREA_CODE"));
		assertEquals("http://www.drivetrain.example/appweb/320500/ChargeMemo.html", page(a, 0));
		// A new home shows the stored choice.
		assertEquals("苏州市", text(home(), R.id.tv_city));
	}

	@Test
	public void gridOpensInfoPagesSignUpAndCoaches() {
		HomeActivity a = home();
		// Positions 0, 2, 3 and 4 of the first grid open info pages for the stored area; 1 opens
		// sign-up and 5 the coach list.
		String url = "http://www.drivetrain.example/appweb/" + SharedPreferencesUtils.getString("KEY_AREA_CODE");
		assertEquals(url + "/Advantage.html", page(a, 2));
		assertEquals(url + "/Flow.html", page(a, 3));
		assertEquals(url + "/Site.html", page(a, 4));
		grid(a, R.id.gridView, 0);
		HtmlActivity h = Robolectric.buildActivity(HtmlActivity.class, next(HtmlActivity.class)).setup().get();
		assertEquals("收费标准", title(h));
		grid(a, R.id.gridView, 1); // sign-up with no coach asked for: the server takes it, home reloads
		OlRegisActivity r = Robolectric.buildActivity(OlRegisActivity.class, next(OlRegisActivity.class)).setup().get();
		type(r.getWindow().getDecorView(), R.id.et_name, "李明");
		click(r.getWindow().getDecorView(), R.id.et_month);
		// Runs pending fragment transactions so the month picker is showing before awaitAlert
		// looks for it.
		r.getFragmentManager().executePendingTransactions();
		awaitAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> !text(r, R.id.et_month).isEmpty());
		click(r.getWindow().getDecorView(), R.id.button);
		assertTrue(next(HomeActivity.class).getBooleanExtra(HomeActivity.KEY_RELOAD, false));
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		grid(a, R.id.gridView, 5);
		next(CoachesActivity.class);
	}

	@Test
	public void bookingAndCourseTableFollowAuthorization() {
		HomeActivity a = home();
		// On the second grid, 0 opens booking and 1 the course table while stage and profile fit.
		grid(a, R.id.gridView1, 0);
		next(AppointCourseActivity.class);
		grid(a, R.id.gridView1, 1);
		next(MyCoursetableActivity.class);
		// stage fits, profile incomplete: booking asks for the data, the table still opens
		user().setStudentNO(" ");
		grid(a, R.id.gridView1, 0);
		// Booking sends an incomplete profile to PerfectInfoActivity with KEY_GOTO 0.
		assertEquals(0, next(PerfectInfoActivity.class).getIntExtra("KEY_GOTO", -1));
		grid(a, R.id.gridView1, 1);
		next(MyCoursetableActivity.class);
		// another stage: neither opens
		user().setStageName("科目一");
		for (int i = 0; i < 2; i++) {
			// Cleared so awaitAlert sees this click's alert and not the one before.
			ShadowAlertDialog.reset();
			grid(a, R.id.gridView1, i);
			assertEquals(NO_RIGHT, shadowOf(awaitAlert()).getMessage());
		}
		assertEquals(0, count(AppointCourseActivity.class) + count(MyCoursetableActivity.class));
	}

	@Test
	public void headImageIsChangedFromAlbumOrCameraAndHomeReloads() {
		HomeActivity a = home();
		click(a.getWindow().getDecorView(), R.id.headImage);
		// The neutral button chooses the camera (KEY_FROM 1), the negative one the album (KEY_FROM
		// 0); both open CropAvatarActivity for result.
		awaitAlert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		IntentForResult camera = forResult(a, i -> i.hasExtra(CropAvatarActivity.KEY_FROM));
		assertEquals(1, camera.intent.getIntExtra(CropAvatarActivity.KEY_FROM, -1));
		ShadowAlertDialog.reset();
		click(a.getWindow().getDecorView(), R.id.headImage);
		awaitAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		IntentForResult album = forResult(a, i -> i.hasExtra(CropAvatarActivity.KEY_FROM));
		assertEquals(0, album.intent.getIntExtra(CropAvatarActivity.KEY_FROM, -1));
		assertEquals(HomeActivity.REQUEST_CODE_CROP_HEAD, album.requestCode);
		// The photo id is empty before the upload, so a later id starting with "p" shows the new
		// photo.
		assertEquals("", user().getPhotoID());
		CropAvatarActivityTest.uploadFromAlbum(album.intent);
		shadowOf(a).receiveResult(album.intent, android.app.Activity.RESULT_OK, null);
		// reloaded from the server, which now holds the new photo
		await(() -> user().getPhotoID().startsWith("p"));
	}

	@Test
	public void sideMenuOpensItsItems() {
		HomeActivity a = home();
		View menu = a.findViewById(R.id.ll_1);
		// The side menu stays hidden until the menu icon is clicked.
		assertTrue(!menu.isShown());
		click(a.getActionBar().getCustomView(), R.id.iv_menu);
		assertTrue(menu.isShown());
		View root = a.getWindow().getDecorView();
		List<Class<? extends Activity>> screens = Arrays.asList(MyInfoActivity.class, MyCoachActivity.class, MessageActivity.class, MyWalletActivity.class);
		int[] items = { R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_6 };
		String[] titles = { "个人资料", "我的教练", "我的消息", "我的钱包" };
		// Each menu item opens its own screen, checked by the title it shows.
		for (int i = 0; i < items.length; i++) {
			click(root, items[i]);
			assertEquals(titles[i], title(Robolectric.buildActivity(screens.get(i), next(screens.get(i))).setup().get()));
		}
		click(root, R.id.ll_4);
		// This item starts a dial intent for the service number.
		assertEquals("tel:4000000000", next(i -> Intent.ACTION_DIAL.equals(i.getAction())).getDataString());
		click(root, R.id.ll_7);
		assertEquals("有何意见", ShadowToast.getTextOfLatestToast());
		click(root, R.id.ll_8);
		a.getFragmentManager().executePendingTransactions();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		about.findViewById(R.id.button).performClick();
		assertFalse(about.isShowing());
		// the test page: only for the two test phones
		assertEquals("版本号：1.0", text(a, R.id.tv_version));
		// With an ordinary phone the version click opens nothing.
		click(root, R.id.tv_version);
		assertEquals(0, count(TestActivity.class));
		// With one of the test phones the same click opens the test page.
		user().setPhone("13800000002");
		click(root, R.id.tv_version);
		TestActivity t = Robolectric.buildActivity(TestActivity.class, next(TestActivity.class)).setup().get();
		assertEquals("测试页面", title(t));
	}

	@Test
	public void logoutReturnsToLoginTab() {
		HomeActivity a = home();
		// This item logs out: the login tab opens, home finishes and the login flag is cleared.
		click(a.getWindow().getDecorView(), R.id.ll_5);
		assertEquals(LoginRegisActivity.TAB_LOGIN, next(LoginRegisActivity.class).getIntExtra(LoginRegisActivity.KEY_TAB, -1));
		assertTrue(a.isFinishing());
		assertTrue(!SharedPreferencesUtils.getBoolen("KEY_IS_LOGIN"));
		// the server no longer knows this device's student
		int[] error = new int[1];
		Api.student.getInfo().onErr((c, code, m) -> {
			error[0] = code;
			return false;
		}).done(a);
		// The custom handler records the error code; the wait ends once it has seen code 1.
		await(() -> error[0] == 1);
	}
}

package com.synolix.drivetrain.stu.old;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.baidu.location.LocationClient;
import com.synolix.drivetrain.stu.AApplication;
import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.activity.AppointCourseActivity;
import com.synolix.drivetrain.stu.activity.ClassDetailActivity;
import com.synolix.drivetrain.stu.activity.ConfirmCourseAndCommentLoopActivity;
import com.synolix.drivetrain.stu.activity.CropAvatarActivity;
import com.synolix.drivetrain.stu.activity.CropAvatarActivityTest;
import com.synolix.drivetrain.stu.activity.ImprovePersonalDataActivity;
import com.synolix.drivetrain.stu.activity.LoginActivity;
import com.synolix.drivetrain.stu.activity.MainActivity;
import com.synolix.drivetrain.stu.activity.MessageActivity;
import com.synolix.drivetrain.stu.activity.MineActivity;
import com.synolix.drivetrain.stu.activity.MineMessageActivity;
import com.synolix.drivetrain.stu.activity.ModifyPasswordActivity;
import com.synolix.drivetrain.stu.activity.MyCoachActivity;
import com.synolix.drivetrain.stu.activity.SignActivity;
import com.synolix.drivetrain.stu.activity.SubmitActivity;
import com.synolix.drivetrain.stu.activity.TimetableActivity;
import com.synolix.drivetrain.stu.model.RemoteDataManager;
import com.synolix.drivetrain.stu.net.response.GetHisSchedulesForStudentResult;
import com.synolix.drivetrain.stu.net.response.GetScheduleResult;
import com.synolix.drivetrain.stu.net.response.GetSignModelResult;
import com.synolix.drivetrain.stu.net.response.GetSelectedSchedulesResult;
import com.synolix.drivetrain.stu.net.response.LoginResult;
import com.synolix.drivetrain.stu.net.response.ScheduleStudentModel;
import com.synolix.drivetrain.stu.utils.CurrentUser;
import com.synolix.drivetrain.stu.widget.pulltorefresh.PullToRefreshExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The older screens of a logged-in student, each started by its intent. */
public class OldScreensTest extends OldScreenTest {

	@Before
	public void loggedIn() {
		LoginActivity a = logIn("123456");
		await(a::isFinishing);
		next(ConfirmCourseAndCommentLoopActivity.class);
	}

	@Test
	public void improvingTheProfileSavesNumberAndPickedDatesThenGoesOn() throws Exception {
		CurrentUser.set((LoginResult.UserInfo) ask("loginListener",
				() -> rdm.saveInfo("", "2015-01-01 00:00:00", "2016-01-01 00:00:00"))[1]);
		ImprovePersonalDataActivity a = Robolectric.buildActivity(ImprovePersonalDataActivity.class).setup().get();
		assertEquals("2015-01-01", text(a, R.id.edt_date_pass_classone));
		shadowOf(a).clickMenuItem(R.id.action_complete);
		assertEquals("请完善个人资料，才能进行下一步", ShadowToast.getTextOfLatestToast());

		type(a, R.id.edt_stu_number, "S7");
		a.findViewById(R.id.edt_date_pass_classone).performClick();
		pick(2015, 4, 6);
		a.findViewById(R.id.edt_expired_date).performClick();
		pick(2016, 4, 6);
		assertEquals("2016-05-06", text(a, R.id.edt_expired_date));
		shadowOf(a).clickMenuItem(R.id.action_complete);
		next(ConfirmCourseAndCommentLoopActivity.class);
		LoginResult.UserInfo saved = (LoginResult.UserInfo) ask("loginListener", rdm::getInfo)[1];
		assertEquals("S7", saved.getStudentNO());
		assertEquals("2015-05-06 00:00:00", saved.getClassOnePassOn());
		assertEquals("2016-05-06 00:00:00", saved.getClassOneExpiredOn());
	}

	@Test
	public void mainRotatesTheServersPicturesOpensItsScreensAndExitsOnASecondBack() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_main);
		await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		await(() -> pager.getCurrentItem() == 1);
		int[] tiles = {R.id.tv_appoint_course, R.id.tv_sign_in, R.id.tv_time_table, R.id.tv_mine};
		Class<?>[] screens = {AppointCourseActivity.class, SignActivity.class, TimetableActivity.class, MineActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			a.findViewById(tiles[i]).performClick();
			next(screens[i]);
		}
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
	}

	@Test
	public void mineShowsUserAndNewMessagesOpensItsScreensAndLogsOut() throws Exception {
		MineActivity a = Robolectric.buildActivity(MineActivity.class).setup().get();
		assertEquals("李明", text(a, R.id.tv_name));
		View badge = a.findViewById(R.id.rl_message_number);
		await(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", text(a, R.id.tv_message_number));
		int[] rows = {R.id.iv_head, R.id.rl_mine_message, R.id.rl_my_coach, R.id.rl_message};
		Class<?>[] screens = {CropAvatarActivity.class, MineMessageActivity.class, MyCoachActivity.class, MessageActivity.class};
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			next(screens[i]);
		}
		assertEquals(View.GONE, badge.getVisibility());

		a.findViewById(R.id.rl_logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		next(LoginActivity.class);
		assertNull(CurrentUser.getInstance());
		assertTrue(a.isFinishing());
		// the server no longer knows this device's student
		assertNull(ask("loginListener", rdm::getInfo)[1]);
	}

	@Test
	public void mineChangesTheHeadImageThroughTheCropScreen() {
		MineActivity a = Robolectric.buildActivity(MineActivity.class).setup().get();
		a.findViewById(R.id.iv_head).performClick();
		CropAvatarActivityTest.uploadFromAlbum(next(CropAvatarActivity.class));
		assertTrue(CurrentUser.getInstance().getPhotoID().startsWith("p"));
	}

	@Test
	public void mineLogsOutWithoutNetworkStraightAway() {
		MineActivity a = Robolectric.buildActivity(MineActivity.class).setup().get();
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		a.findViewById(R.id.rl_logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		next(LoginActivity.class);
		assertNull(CurrentUser.getInstance());
	}

	@Test
	public void mineMessageShowsTheUserOpensPasswordChangeSavesOnBackAndTellsAFailure() throws Exception {
		MineMessageActivity a = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
		CurrentUser user = CurrentUser.getInstance();
		assertEquals("李明", text(a, R.id.tv_real_name));
		assertEquals(PHONE, text(a, R.id.tv_phone));
		assertEquals(user.getStudentNO(), text(a, R.id.et_stu_no));
		assertEquals(user.getClassOneExpiredOn().substring(0, 10), text(a, R.id.et_expired_date));
		a.findViewById(R.id.rl_modify_password).performClick();
		next(ModifyPasswordActivity.class);

		type(a, R.id.et_stu_no, "");
		back(a);
		assertEquals("修改后的数据不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		type(a, R.id.et_stu_no, "S9");
		back(a);
		assertTrue(a.isFinishing());
		await(() -> "S9".equals(CurrentUser.getInstance().getStudentNO()));
		assertEquals("S9", ((LoginResult.UserInfo) ask("loginListener", rdm::getInfo)[1]).getStudentNO());

		// a save that fails is told, though the screen has closed
		rdm.saveInfoPath = "http://127.0.0.1:1/api/Student/SaveInfo";
		back(Robolectric.buildActivity(MineMessageActivity.class).setup().get());
		awaitToast("网络异常，请稍后再试");
	}

	@Test
	public void signAsksForGpsThenSendsTheLocationAndShowsTheServersAnswer() throws Exception {
		SignActivity a = Robolectric.buildActivity(SignActivity.class).setup().get();
		View list = a.findViewById(R.id.iv_expand);
		await(() -> find(list, "签到") != null);
		LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		find(list, "签到").performClick();
		assertEquals("请打开GPS", ShadowToast.getTextOfLatestToast());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		find(list, "签到").performClick();
		// the only lesson to sign is days ahead: the server refuses it with its message
		awaitSignAnswer("不在签到时间");

		// the second seeded student's lesson is tonight: signed, the row and the server show it
		ask("loginListener", () -> rdm.login("13900000001", "123456"));
		View rows = Robolectric.buildActivity(SignActivity.class).setup().get().findViewById(R.id.iv_expand);
		await(() -> find(rows, "签到") != null);
		System.setProperty("drivetrain.location", "31.3170,120.6720"); // at the lesson's site
		try {
			find(rows, "签到").performClick();
			awaitSignAnswer("签到成功");
		} finally {
			System.clearProperty("drivetrain.location");
		}
		assertNotNull(find(rows, "已签到"));
		assertEquals(1, (int) ((List<GetSignModelResult>) ask("getSignResultListListener", rdm::getSignList)[1]).get(0).getSignState());
	}

	/** The adapter signs 15 s after the click: waits for its toast twice as long as await does. */
	private static void awaitSignAnswer(String toast) {
		for (int i = 0; ; i++) {
			try {
				awaitToast(toast);
				break;
			} catch (AssertionError e) {
				if (i == 1) {
					throw e;
				}
			}
		}
	}

	@Test
	public void signRowRedrawnFromASignedOneCanBeSignedAndTheScreenLetsGoOfTheLocationClient() throws Exception {
		ActivityController<SignActivity> c = Robolectric.buildActivity(SignActivity.class).setup();
		ExpandableListView list = ((PullToRefreshExpandableListView) c.get().findViewById(R.id.iv_expand)).getRefreshableView();
		await(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		GetSignModelResult row = (GetSignModelResult) adapter.getChild(0, 0);
		row.setSignState(1);
		View view = adapter.getChildView(0, 0, false, null, list);
		row.setSignState(0);
		assertTrue(adapter.getChildView(0, 0, false, view, list).findViewById(R.id.tv_sign).isEnabled());

		Field f = LocationClient.class.getDeclaredField("listeners");
		f.setAccessible(true);
		List<?> listeners = (List<?>) f.get(((AApplication) c.get().getApplication()).mLocationClient);
		assertEquals(1, listeners.size());
		c.pause().stop().destroy();
		assertTrue(listeners.isEmpty());
	}

	@Test
	public void timetableCancelsALessonAndHistoryOpensALessonsDetail() throws Exception {
		int booked = ((List<?>) ask("getSelectedSchedulesResultListener", rdm::getSelectedSchedulesList)[1]).size();
		TimetableActivity a = Robolectric.buildActivity(TimetableActivity.class).setup().get();
		View content = a.findViewById(R.id.llyt_main_content);
		await(() -> find(content, "取消课程") != null);
		String path = rdm.cancleSchedulePath;
		rdm.cancleSchedulePath = server.url() + "/api/Student2/ConfirmSchedule"; // refuses a lesson not yet taken
		find(content, "取消课程").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		awaitToast("取消失败");
		rdm.cancleSchedulePath = path;
		find(content, "取消课程").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		awaitToast("取消成功");
		assertEquals(booked - 1, ((List<?>) ask("getSelectedSchedulesResultListener", rdm::getSelectedSchedulesList)[1]).size());

		a.findViewById(R.id.rbtn_history).performClick();
		await(() -> find(content, "查看详情") != null);
		find(content, "查看详情").performClick();
		long latest = ((List<GetHisSchedulesForStudentResult>) ask("getHisSchedulesForStudentListener",
				() -> rdm.getHisSchedulesForStudent(0, 10))[1]).get(0).getID();
		assertEquals(latest, next(ClassDetailActivity.class).getLongExtra(ClassDetailActivity.KEY_ID, 0));

		// a pull up asks for more and ends with the rows shown again
		View history = ((ViewGroup) content).getChildAt(0);
		drag(history, 10, 410, 0, -400);
		assertNotNull(find(history, "正在刷新…"));
		await(() -> find(history, "正在刷新…") == null && find(history, "查看详情") != null);
	}

	@Test
	public void timetableEndsAFailedRefresh() {
		TimetableActivity a = Robolectric.buildActivity(TimetableActivity.class).setup().get();
		View list = a.findViewById(R.id.iv_expand);
		await(() -> find(list, "取消课程") != null);
		String path = rdm.getSelectedSchedulesForStudentPath;
		rdm.getSelectedSchedulesForStudentPath = server.url() + "/api/Student/None"; // the server fails it
		try {
			pull(list, 300);
			assertNotNull(find(list, "正在刷新…"));
			awaitToast("网络不稳定");
		} finally {
			rdm.getSelectedSchedulesForStudentPath = path;
		}
		assertNull(find(list, "正在刷新…"));
	}

	@Test
	public void timetableAndHistoryClosedWhileLoadingTakeTheirRepliesQuietly() throws Exception {
		Object[] timetable, history;
		synchronized (server) { // the server answers once the screen is gone
			ActivityController<TimetableActivity> c = Robolectric.buildActivity(TimetableActivity.class).setup();
			c.get().findViewById(R.id.rbtn_history).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			c.pause().stop().destroy();
			timetable = watch("getSelectedSchedulesResultListener");
			history = watch("getHisSchedulesForStudentListener");
		}
		await(() -> timetable[0] != null && history[0] != null);
		assertEquals("returned", timetable[0]);
		assertEquals("returned", history[0]);
	}

	/** Puts a watcher before the listener in the named field; it holds "returned", or what the listener threw. */
	private static Object[] watch(String listener) throws Exception {
		Object[] out = {null};
		Field f = RemoteDataManager.class.getField(listener);
		Object watched = f.get(rdm);
		f.set(rdm, Proxy.newProxyInstance(f.getType().getClassLoader(), new Class<?>[] {f.getType()}, (p, m, args) -> {
			try {
				m.invoke(watched, args);
				out[0] = "returned";
			} catch (InvocationTargetException e) {
				out[0] = e.getCause();
			}
			return null;
		}));
		return out;
	}

	@Test
	public void submitDropsASwipedAwayPickAndBooksTheRest() throws Exception {
		List<ScheduleStudentModel> free = freeHours(2);
		ActivityController<SubmitActivity> c = Robolectric.buildActivity(SubmitActivity.class).setup();
		SubmitActivity a = c.get();
		View list = a.findViewById(R.id.lv_expand);
		String second = free.get(1).getBeginOn().substring(11, 16);
		await(() -> find(list, second + "-" + hourAfter(second)) != null);
		View row = (View) find(list, second + "-" + hourAfter(second)).getParent().getParent();
		View front = row.findViewById(R.id.id_front);
		drag(front, front.getWidth() * 0.9f, 10, -front.getWidth() / 2f, 0);
		await(() -> front.getTranslationX() < 0);
		row.findViewById(R.id.iv_delete).performClick();
		assertEquals(1, AppointCourseActivity.submitList.size());

		shadowOf(a).clickMenuItem(R.id.action_confirm);
		awaitDialog("预约成功");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(a::isFinishing);
		assertTrue(AppointCourseActivity.submitList.isEmpty());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		List<Integer> mine = new ArrayList<Integer>();
		for (Object o : (List<?>) ask("getSelectedSchedulesResultListener", rdm::getSelectedSchedulesList)[1]) {
			mine.add(((GetSelectedSchedulesResult) o).getID());
		}
		assertTrue(mine.contains(free.get(0).getID()));
		assertFalse(mine.contains(free.get(1).getID()));
	}

	@Test
	public void submitShowsTheServersRefusalOfTooMuchAndAFailureForTakenHours() throws Exception {
		List<ScheduleStudentModel> free = freeHours(4);
		SubmitActivity a = Robolectric.buildActivity(SubmitActivity.class).setup().get();
		shadowOf(a).clickMenuItem(R.id.action_confirm);
		awaitToast("余额不足，请先充值");

		// an hour booked meanwhile
		assertEquals(1, ((List<?>) ask("submitSelectsListener",
				() -> rdm.submitSelects(Collections.singletonList(free.get(0).getID())))[1]).size());
		AppointCourseActivity.submitList.clear();
		AppointCourseActivity.submitList.add(free.get(0).getBeginOn().substring(0, 16));
		a = Robolectric.buildActivity(SubmitActivity.class).setup().get();
		shadowOf(a).clickMenuItem(R.id.action_confirm);
		awaitDialog("预约失败，课程已被选");
	}

	/** Puts the first n free hours from three days on into the picks, as the booking screen would. */
	private static List<ScheduleStudentModel> freeHours(int n) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		long day = 24 * 3600 * 1000L;
		String from = f.format(new Date(System.currentTimeMillis() + 3 * day));
		String to = f.format(new Date(System.currentTimeMillis() + 9 * day));
		List<GetScheduleResult> days = (List<GetScheduleResult>) ask("getScheduleListResultListener",
				() -> rdm.getScheduleList(from, to))[1];
		AppointCourseActivity.mSchedules = days;
		AppointCourseActivity.submitList.clear();
		List<ScheduleStudentModel> free = new ArrayList<ScheduleStudentModel>();
		for (ScheduleStudentModel item : days.get(0).getItems()) {
			if (!item.getIsSelected() && free.size() < n) {
				free.add(item);
				AppointCourseActivity.submitList.add(item.getBeginOn().substring(0, 16));
			}
		}
		return free;
	}

	private static void awaitDialog(String message) {
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	private static String hourAfter(String hour) {
		return String.format("%02d:00", Integer.parseInt(hour.substring(0, 2)) + 1);
	}

	private static void drag(View v, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	private static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static void pick(int year, int month, int day) {
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		await(() -> !d.isShowing());
	}
}

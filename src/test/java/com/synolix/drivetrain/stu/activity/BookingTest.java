/*
 * Drives booking against the server with the seeded student: a day picked in the Caldroid month
 * calendar of AppointCourseActivity, hours picked on AppointCourseStep2Activity, and the order
 * paid in MakeOrderActivity. The results are then checked with direct Api calls. hours and order
 * build orders from the server's daily schedule without going through the earlier screens. The
 * tests depend on the seed: days open to booking from today, 9:00 two days on already held by the
 * student, and a balance that does not cover four hours.
 */
package com.synolix.drivetrain.stu.activity;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.draterel.comm.data.Api;
import com.draterel.comm.data.model.PhoneInfoModel;
import com.draterel.comm.data.model.ScheduleListDailyStudentHoursModel;
import com.draterel.comm.data.model.ScheduleRecordStudentMyModel;
import com.draterel.comm.data.ApiSender;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.fragment.Caldroid1Fragment;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Booking: month calendar, a day's hours, the order and what each answer of the server shows. */
public class BookingTest extends BookingScreenTest {

	static DateTime day(int fromToday) {
		// Days count from today's midnight, so each run books dates relative to when it runs.
		return DateTime.now().withTimeAtStartOfDay().plusDays(fromToday);
	}

	/** The calendar cell of this date on the page shown, once its tip has come from the server. */
	static View cell(Caldroid1Fragment cal, DateTime date, String tip) {
		View[] found = {null};
		// Polled, because the tips come from the server after the page is drawn. Each grid child
		// is mapped back to its date through the adapter's list, offset by the first visible
		// position.
		await(() -> {
			GridView grid = cal.getFragments().get(cal.getCurrentVirtualPosition()).getGridView();
			CaldroidGridAdapter adapter = (CaldroidGridAdapter) grid.getAdapter();
			for (int i = 0; i < grid.getChildCount(); i++) {
				hirondelle.date4j.DateTime d = adapter.getDatetimeList().get(grid.getFirstVisiblePosition() + i);
				View v = grid.getChildAt(i);
				// Only day and month are compared, which is enough to tell the cells of one page
				// apart.
				if (d.getDay() == date.getDayOfMonth() && d.getMonth() == date.getMonthOfYear()
						&& tip.equals(((TextView) v.findViewById(R.id.tv_tip)).getText().toString()))
					found[0] = v;
			}
			return found[0] != null;
		});
		return found[0];
	}

	static Caldroid1Fragment calendar(AppointCourseActivity a) {
		return (Caldroid1Fragment) a.getSupportFragmentManager().findFragmentById(R.id.calendar);
	}

	/** The hours of a day as the server gives them, e.g. hours(5, 8, 9) for 8:00 and 9:00 in five days. */
	static ArrayList<ScheduleListDailyStudentHoursModel> hours(int fromToday, int... hours) {
		ArrayList<ScheduleListDailyStudentHoursModel> list = new ArrayList<>();
		// Asks the server for the whole day and keeps the items whose hour is listed. The result
		// follows the server's order, not the order of the arguments.
		for (ScheduleListDailyStudentHoursModel m : call(Api.student2.getScheduleDaily(day(fromToday))).getItems())
			for (int h : hours)
				if (m.getHour() == h)
					list.add(m);
		return list;
	}

	static ActivityController<MakeOrderActivity> order(int fromToday, List<ScheduleListDailyStudentHoursModel> hours) {
		// The extras MakeOrderActivity is started with: coach name, the chosen hours and the date.
		Intent i = new Intent().putExtra(MakeOrderActivity.KEY_COACH_NAME, "王建国")
				.putExtra(MakeOrderActivity.KEY_LIST_DATA, (Serializable) hours).putExtra(MakeOrderActivity.KEY_DATE, day(fromToday));
		ActivityController<MakeOrderActivity> c = Robolectric.buildActivity(MakeOrderActivity.class, i).setup();
		// The second money field is filled once the balance arrives, so waiting for it means the
		// screen has its data before any click.
		await(() -> !text(c.get(), R.id.tv_money2).isEmpty());
		return c;
	}

	/**
	 * The child at the same index is passed as the clicked view, so all the grid's items must be
	 * laid out as children.
	 */
	static void tapHour(AppointCourseStep2Activity s, int grid, int hour) {
		GridView g = (GridView) s.findViewById(grid);
		for (int i = 0; i < g.getCount(); i++)
			if (((ScheduleListDailyStudentHoursModel) g.getItemAtPosition(i)).getHour() == hour)
				g.performItemClick(g.getChildAt(i), i, i);
	}

	static AppointCourseStep2Activity dayScreen(Intent i) {
		AppointCourseStep2Activity s = start(AppointCourseStep2Activity.class, i);
		// Seven children in the afternoon grid show that the day's hours have arrived and been
		// laid out.
		await(() -> ((GridView) s.findViewById(R.id.gv_afternoon)).getChildCount() == 7);
		return s;
	}

	@Test
	public void bookTwoHoursFromTheCalendar() {
		AppointCourseActivity a = start(AppointCourseActivity.class, new Intent());
		Caldroid1Fragment cal = calendar(a);
		DateTime date = day(5);
		// Five days on can fall in next month; the calendar is moved there so the cell is on the
		// page shown.
		if (date.getMonthOfYear() != DateTime.now().getMonthOfYear())
			cal.nextMonth();
		View cell = cell(cal, date, "可预约");
		GridView grid = (GridView) cell.getParent();
		// performItemClick runs the calendar's item click handling as a tap would.
		grid.performItemClick(cell, grid.getPositionForView(cell), 0);
		assertEquals("王建国", text(a, R.id.tv_name));

		AppointCourseStep2Activity s = dayScreen(started(a, AppointCourseStep2Activity.class));
		assertEquals(date.toString("yyyy-MM-dd"), text(s, R.id.tv_date));
		// The screen fills a RoboMenu as it would its options menu; item 0 stays disabled until
		// hours are picked.
		Menu menu = new RoboMenu(s);
		s.onCreateOptionsMenu(menu);
		assertFalse(menu.findItem(0).isEnabled());
		tapHour(s, R.id.gv_morning, 8);
		tapHour(s, R.id.gv_afternoon, 14);
		assertTrue(menu.findItem(0).isEnabled());
		s.onOptionsItemSelected(menu.findItem(0));

		// Read before ordering, so both the shown balance and the amount charged can be checked
		// against it.
		BigDecimal money = call(Api.student2.getMyMoney());
		MakeOrderActivity o = start(MakeOrderActivity.class, started(s, MakeOrderActivity.class));
		// The balance is shown with two decimals and a unit suffix.
		await(() -> text(o, R.id.tv_money2).equals(String.format("%.2f 元", money)));
		// Two hours at 100 each.
		assertEquals("200.00 元", text(o, R.id.tv_money1));
		o.findViewById(R.id.button).performClick();
		// The button in the success dialog leads to HomeActivity and finishes the order screen.
		dialog("请保持通讯畅通，关注课程动态\n准时上课练车").findViewById(R.id.button).performClick();
		started(o, HomeActivity.class);
		assertTrue(o.isFinishing());

		List<Long> mine = new ArrayList<>();
		for (ScheduleRecordStudentMyModel m : call(Api.student2.getSelectedSchedulesForStudent()))
			mine.add(m.getID());
		// containsAll, because the student may hold other bookings; mine first asserts that both
		// hours now have status 1.
		assertTrue(mine.containsAll(mine(hours(5, 8, 14))));
		// The balance fell by exactly 200; compareTo ignores any difference in BigDecimal scale.
		assertEquals(0, money.subtract(new BigDecimal(200)).compareTo(call(Api.student2.getMyMoney())));
	}

	/**
	 * Requires status 1 on every hour and returns their schedule ids, which are then matched
	 * against the student's own bookings.
	 */
	static List<Long> mine(List<ScheduleListDailyStudentHoursModel> hours) {
		List<Long> ids = new ArrayList<>();
		for (ScheduleListDailyStudentHoursModel m : hours) {
			assertEquals(1, m.getStatus());
			ids.add(m.getScheduleID());
		}
		return ids;
	}

	@Test
	public void swipingToNextMonthLoadsItsTips() {
		// The first of next month is at most 31 days away, so it lies inside that range.
		DateTime first = day(0).plusMonths(1).withDayOfMonth(1); // the coach is open 35 days on
		Caldroid1Fragment cal = calendar(start(AppointCourseActivity.class, new Intent()));
		// Turns the pager one page as a swipe would, instead of calling nextMonth, so the tips
		// load along the page-change path.
		cal.getDateViewPager().setCurrentItem(cal.getDateViewPager().getCurrentItem() + 1);
		cell(cal, first, "可预约");
	}

	@Test
	public void aPageTurnedToAnotherMonthShowsAllItsDays() {
		Caldroid1Fragment cal = calendar(start(AppointCourseActivity.class, new Intent()));
		GridView grid = cal.getFragments().get(cal.getCurrentVirtualPosition()).getGridView();
		CaldroidGridAdapter adapter = (CaldroidGridAdapter) grid.getAdapter();
		// as a swipe turns a page: September 2023 hides 12 of its cells, October has 31 days in 42
		for (int month : new int[] {9, 10}) {
			// Setting the adapter's month and notifying reuses the same grid, as a page turn does.
			adapter.setAdapterDateTime(new hirondelle.date4j.DateTime(2023, month, 1, 0, 0, 0, 0));
			adapter.notifyDataSetChanged();
			// Waits until the cell where day 1 falls for that month shows 1, which means the grid
			// has redrawn for it.
			await(() -> "1".equals(((TextView) grid.getChildAt(month == 9 ? 5 : 0).findViewById(R.id.tv_date)).getText().toString()));
		}
		// After September, whose layout hid some cells, the first 31 cells must all be visible
		// again for October.
		for (int i = 0; i < 31; i++)
			assertEquals(View.VISIBLE, grid.getChildAt(i).getVisibility());
	}

	@Test
	public void atMostFourHoursADayBookedHoursIncluded() {
		// 9:00 in two days is the student's already: three more may be picked
		AppointCourseStep2Activity s = dayScreen(new Intent().putExtra(AppointCourseStep2Activity.KEY_DATE, day(2)));
		Menu menu = new RoboMenu(s);
		s.onCreateOptionsMenu(menu);
		GridView morning = (GridView) s.findViewById(R.id.gv_morning);
		// Child 4 of the morning grid carries the label for an hour already booked.
		assertEquals("约课\n成功", ((TextView) morning.getChildAt(4).findViewById(android.R.id.text2)).getText().toString());
		// With 9:00 already booked, these taps use up the four allowed, so the afternoon tap is
		// refused with a toast.
		for (int h : new int[] {8, 10, 11, 9})
			tapHour(s, R.id.gv_morning, h);
		tapHour(s, R.id.gv_afternoon, 14);
		assertEquals("最多只能预约四个", ShadowToast.getTextOfLatestToast());
		View hour14 = ((GridView) s.findViewById(R.id.gv_afternoon)).getChildAt(2);
		// The picked mark of 14:00, child 2 of the afternoon grid, stays hidden after the refusal.
		assertEquals(View.GONE, hour14.findViewById(android.R.id.icon).getVisibility());

		tapHour(s, R.id.gv_morning, 8); // unpicked: 14:00 fits now
		tapHour(s, R.id.gv_afternoon, 14);
		assertEquals(View.VISIBLE, hour14.findViewById(android.R.id.icon).getVisibility());
		// Tapping 10 and 11 again unpicks them, and tapping 14 again unpicks it too, leaving no
		// new pick, so the menu item is disabled again.
		for (int h : new int[] {10, 11})
			tapHour(s, R.id.gv_morning, h);
		tapHour(s, R.id.gv_afternoon, 14);
		assertFalse(menu.findItem(0).isEnabled());
	}

	@Test
	public void eachResultOfTheOrderShowsItsDialog() throws Exception {
		List<ScheduleListDailyStudentHoursModel> taken = hours(2, 9); // the student's own already
		ArrayList<ScheduleListDailyStudentHoursModel> some = hours(6, 8);
		// One free hour plus one the student already holds, so the server takes only part of the
		// order.
		some.addAll(taken);
		order(6, some).get().findViewById(R.id.button).performClick();
		dialog("部分课程预约失败，其他课程\n预约成功，详情请查看课表");

		// Only the hour already held, so the whole order fails.
		order(2, taken).get().findViewById(R.id.button).performClick();
		dialog("课程预约失败，课程可能被选\n详情请查看课表");

		// four hours cost more than is left: pay the rest; the billing stand-in answers unpaid
		ActivityController<MakeOrderActivity> c = order(7, hours(7, 8, 9, 10, 11));
		MakeOrderActivity o = c.get();
		assertEquals("400.00 元", text(o, R.id.tv_money1));
		o.findViewById(R.id.button).performClick();
		// Choosing the Alipay option in the dialog starts the payment path.
		dialog("支付宝支付").findViewById(R.id.btn_confirm).performClick();
		c.pause().resume(); // back from the payment screen before its answer has come
		await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && shadowOf(d).getMessage().toString().equals("支付失败:用户取消");
		});
		// A test answer is set for PayTask for the second attempt and cleared in finally, so it
		// does not reach other tests.
		PayTask.setAnswerForTest("resultStatus={9000};memo={};result={}");
		Field balance = MakeOrderActivity.class.getDeclaredField("mMoney");
		balance.setAccessible(true);
		balance.set(o, null); // as if the balance had not come: the server's shortfall is paid
		try {
			o.findViewById(R.id.button).performClick();
			dialog("支付宝支付").findViewById(R.id.btn_confirm).performClick();
			await(() -> {
				// Pause and resume are repeated inside the wait, as a return from the payment
				// screen would be, until the dialog with that text shows.
				c.pause().resume();
				return shown("系统正在帮您预约课程中，\n稍后会通知您") != null;
			});
		} finally {
			PayTask.setAnswerForTest(null);
		}
		// All four hours still have status 0, so neither attempt booked them on the server by the
		// end of the test.
		for (ScheduleListDailyStudentHoursModel m : hours(7, 8, 9, 10, 11))
			assertEquals(0, m.getStatus());
	}

	@Test
	public void aStudentWithoutCoachIsToldAndLeaves() {
		// A fresh device token and a newly registered phone give a student with no coach.
		PhoneInfoModel phone = new PhoneInfoModel();
		phone.setMID("new-student");
		ApiSender.getInstance().setToken(call(Api.account.getToken(phone)));
		call(Api.account.sendVCodeForRegister("13900000099"));
		// The verification code is read from the server's record of the last code sent to that
		// number.
		call(Api.student.register("13900000099", "123456", server.lastCode("13900000099")));

		AppointCourseActivity a = start(AppointCourseActivity.class, new Intent());
		AlertDialog d = awaitAlert();
		assertEquals("请先选择教练", shadowOf(d).getMessage().toString());
		// The screen stays open until the dialog's positive button is pressed.
		assertFalse(a.isFinishing());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the activity has been told to finish.
		await(a::isFinishing);
	}
}

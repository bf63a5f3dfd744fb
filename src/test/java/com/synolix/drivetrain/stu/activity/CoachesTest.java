/*
 * Drives the student app's coach screens against the server the base class sets up: the
 * nearby-coach list filtered by the area code in preferences, a coach's card, online sign-up,
 * change-coach mode and the my-coach screen. Each test opens an activity, waits with await until
 * server data is bound, acts on views and follows the next started activity. Some tests first call
 * cancelComingLessons through the API, because the change button and change mode here are used
 * only with no lesson booked.
 */
package com.synolix.drivetrain.stu.activity;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.model.MyTeacherDetailViewModel;
import com.draterel.comm.data.model.NearbyTeacherModel;
import com.draterel.comm.data.model.ScheduleRecordStudentMyModel;
import com.draterel.comm.utils.SharedPreferencesUtils;
import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

/** Coaches near the stored area, a coach's card, signing up with one, changing coach, my coach. */
public class CoachesTest extends SignedInScreenTest {

	/**
	 * Returns the inner ListView of the pull-to-refresh wrapper, but only after await sees at
	 * least one row, so callers can index rows right away.
	 */
	private static ListView coaches(CoachesActivity a) {
		ListView list = ((PullToRefreshListView) a.findViewById(android.R.id.list)).getRefreshableView();
		await(() -> list.getCount() > 0);
		return list;
	}

	@Test
	public void nearbyCoachesOfTheStoredAreaOpenACardToSignUpWith() {
		// The list reads the area code from shared preferences, so it must be stored before the
		// activity opens.
		SharedPreferencesUtils.putString("KEY_AREA_CODE", "320100");
		CoachesActivity a = open(CoachesActivity.class, new Intent()).get();
		ListView list = coaches(a);
		assertEquals(2, list.getCount()); // the third coach teaches in another city
		assertEquals("王建国", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(android.R.id.list);
		// A negative offset pulls up for the next page; with both coaches already listed, the
		// toast reports there are no more.
		pull(pull, -300);
		awaitToast("没有更多的教练了");

		// Position 1 is the second row, so the card opened is 陈晓燕's while 王建国 sits first.
		list.performItemClick(list.getChildAt(1), 1, 1);
		CoachDetailActivity card = next(a, CoachDetailActivity.class);
		// the device's position (the location stand-in's default), handed on with the coach
		assertEquals(30.2741, card.getIntent().getDoubleExtra(CoachDetailActivity.KEY_LATITUDE, 0), 1e-9);
		assertEquals(120.1551, card.getIntent().getDoubleExtra(CoachDetailActivity.KEY_LONGITUDE, 0), 1e-9);
		// The card loads its data after it opens, so the name is awaited before rating and years
		// are read; the star value shows as one decimal, e.g. "4.0".
		await(() -> text(card, R.id.tv_name).equals("陈晓燕"));
		assertEquals("4.0", text(card, R.id.tv_starVal));
		assertEquals("5 年", text(card, R.id.text2));

		// The card's button leads to the sign-up form for this coach.
		card.findViewById(R.id.button).performClick();
		OlRegisActivity regis = next(card, OlRegisActivity.class);
		type(regis, R.id.et_name, "李明");
		regis.findViewById(R.id.et_month).performClick();
		// Tapping the month field opens a picker; confirming keeps its preset, which must be 3, 6
		// or 9 months.
		ok(awaitAlert());
		assertTrue(text(regis, R.id.et_month).matches("[369]月"));
		regis.findViewById(R.id.button).performClick();
		awaitToast("报名成功");
		// A successful sign-up starts home with KEY_RELOAD set, so home fetches the student's data
		// again.
		assertTrue(started(regis, HomeActivity.class).getBooleanExtra(HomeActivity.KEY_RELOAD, false));
	}

	/**
	 * Cancels every lesson the signed-in student has selected, one API call per lesson, so that
	 * afterwards no lesson is booked.
	 */
	private void cancelComingLessons() {
		for (ScheduleRecordStudentMyModel l : call(Api.student2.getSelectedSchedulesForStudent())) {
			call(Api.student2.cancleSchedule(l.getID()));
		}
	}

	@Test
	public void changeModeListsTheSelectableCoachesAndChangingReloadsHome() {
		cancelComingLessons();
		Intent i = new Intent().putExtra(CoachesActivity.KEY_IS_CHANGE_COACH, true);
		CoachesActivity a = open(CoachesActivity.class, i).get();
		ListView list = coaches(a);
		// The first selectable coach must differ from the current one, otherwise the final check
		// could pass with no change.
		int id = ((NearbyTeacherModel) list.getItemAtPosition(0)).getID();
		assertTrue(id != call(Api.student2.getMyTeacherInfo()).getID());
		list.performItemClick(list.getChildAt(0), 0, 0);
		ChangeCoachDetailActivity card = next(a, ChangeCoachDetailActivity.class);
		await(() -> !text(card, R.id.tv_name).isEmpty());

		card.findViewById(R.id.button).performClick();
		// Confirming the alert commits the change; the card then finishes and starts home with
		// reload.
		ok(awaitAlert());
		assertTrue(started(card, HomeActivity.class).getBooleanExtra(HomeActivity.KEY_RELOAD, false));
		assertTrue(card.isFinishing());
		assertEquals(id, call(Api.student2.getMyTeacherInfo()).getID());
	}

	@Test
	public void myCoachShowsTheCardAndOffersAChangeOnlyWithNoLessonBooked() {
		MyTeacherDetailViewModel mine = call(Api.student2.getMyTeacherInfo());
		MyCoachActivity a = open(MyCoachActivity.class, new Intent()).get();
		await(() -> text(a, R.id.tv_name).equals(mine.getRealName()));
		// The star value is an integer shown with ".0" appended.
		assertEquals(mine.getStarVal() + ".0", text(a, R.id.tv_starVal));
		assertEquals(mine.getTeacherNO(), text(a, R.id.text1));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.button).getVisibility()); // a lesson is booked

		// A fresh screen is opened because the first one settled the button's visibility when it
		// loaded.
		cancelComingLessons();
		MyCoachActivity b = open(MyCoachActivity.class, new Intent()).get();
		await(() -> text(b, R.id.tv_name).equals(mine.getRealName()));
		assertEquals(View.VISIBLE, b.findViewById(R.id.button).getVisibility());
		b.findViewById(R.id.button).performClick();
		// In this state the button opens the coach list in change mode.
		assertTrue(started(b, CoachesActivity.class).getBooleanExtra(CoachesActivity.KEY_IS_CHANGE_COACH, false));
	}

	@Test
	public void myCoachSaysThereIsNoneAndCloses() {
		// A newly registered number has no coach, so the screen alerts and closes once the alert
		// is confirmed.
		registerNew("13900000077");
		MyCoachActivity a = open(MyCoachActivity.class, new Intent()).get();
		AlertDialog none = awaitAlert();
		assertEquals("你还没有教练", shadowOf(none).getMessage().toString());
		ok(none);
		assertTrue(a.isFinishing());
	}
}

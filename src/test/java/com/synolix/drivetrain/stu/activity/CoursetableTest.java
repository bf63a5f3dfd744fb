/*
 * Tests the course-table screen on both tabs: coming lessons grouped by day, with a cancel that
 * needs confirming, and history pages with pull-up paging, pull-down reload and a lesson's detail.
 * The seeded lessons sit at dates relative to today, one coming two days ahead and history groups
 * going back nine days, so expected texts are computed at run time.
 */
package com.synolix.drivetrain.stu.activity;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draterel.comm.data.Api;
import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.widget.pulltorefresh.PullToRefreshExpandableListView;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The course table: coming lessons with cancel, history pages opening a lesson's detail. */
public class CoursetableTest extends BookingScreenTest {

	/**
	 * The pull-to-refresh wrapper; its inner ExpandableListView comes from getRefreshableView.
	 */
	static PullToRefreshExpandableListView list(MyCoursetableActivity a) {
		return (PullToRefreshExpandableListView) a.findViewById(R.id.list1);
	}

	@Test
	public void comingLessonsByDayCancelledAfterConfirming() {
		MyCoursetableActivity a = start(MyCoursetableActivity.class, new Intent());
		// Dates come from today so the seeded lessons stay in range whenever the test runs.
		String day = DateTime.now().plusDays(2).toString("yyyy-MM-dd"); // the seeded coming lesson
		await(() -> find(list(a), day) != null && find(list(a), "取消课程") != null);
		assertNotNull(find(list(a), "09:00-10:00"));

		find(list(a), "取消课程").performClick();
		android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 继续上课: nothing happens
		assertNotNull(find(list(a), "取消课程"));
		find(list(a), "取消课程").performClick();
		// The negative button cancels: the row then reads 本人取消课程, takes no clicks, and the server
		// lists no selected lesson.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(() -> find(list(a), "本人取消课程") != null);
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertFalse(find(list(a), "本人取消课程").hasOnClickListeners());
		assertTrue(call(Api.student2.getSelectedSchedulesForStudent()).isEmpty());

		pull(list(a), 300); // pulled down, the list asks the server again
		// With no coming lesson left, the reload toasts that all lessons are done.
		await(() -> "课程已经全部上完，请去约课".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void historyPagesReloadAndOpenALesson() {
		MyCoursetableActivity a = start(MyCoursetableActivity.class, new Intent());
		// The history tab's first page holds four day groups, the oldest nine days back.
		a.findViewById(R.id.rbtn_coursetable_history).performClick();
		String first = DateTime.now().minusDays(9).toString("yyyy-MM-dd"); // the oldest lesson, rated 5
		await(() -> find(list(a), first) != null);
		ExpandableListView lv = list(a).getRefreshableView();
		assertEquals(4, lv.getExpandableListAdapter().getGroupCount());

		// Pull-up loads more only at the end of the list, so the last flat position is scrolled
		// into view first.
		int last = lv.getCount() - 1;
		lv.setSelection(last);
		await(() -> lv.getLastVisiblePosition() == last);
		pull(list(a), -300); // pulled up at the end: the next page is empty
		await(() -> "没有更多的记录了".equals(ShadowToast.getTextOfLatestToast()));
		lv.setSelection(0);
		await(() -> lv.getFirstVisiblePosition() == 0);
		// Page one is requested again; the group count staying at 4 shows it replaced the list
		// instead of being appended.
		pull(list(a), 300); // pulled down: page one again, not added twice
		TextView strip = (TextView) list(a).getChildAt(0);
		// The header strip shows the refreshing text while the reload runs and goes back to the
		// pull prompt once the reply is in.
		assertEquals("正在刷新…", strip.getText().toString());
		await(() -> strip.getText().toString().equals("下拉刷新"));
		assertEquals(4, lv.getExpandableListAdapter().getGroupCount());

		lv.setSelection(last);
		await(() -> lv.getLastVisiblePosition() == last);
		// performItemClick needs the visible child, so the flat position minus the first visible
		// one gives its index, e.g. last 7 with first visible 3 gives child 4.
		lv.performItemClick(lv.getChildAt(last - lv.getFirstVisiblePosition()), last, 0);
		// The detail screen is built from the intent the table started; it shows coach, time,
		// price without 元, and the rating in its RatingBar.
		ClassDetailActivity detail = start(ClassDetailActivity.class, started(a, ClassDetailActivity.class));
		await(() -> text(detail, R.id.tv_eval_teacher).equals("王建国"));
		assertTrue(text(detail, R.id.tv_eval_time).startsWith(first + " 09:00-10:00"));
		assertEquals("100.00", text(detail, R.id.text2));
		assertEquals(5, (int) ((RatingBar) detail.findViewById(R.id.ratingbar_eval)).getRating());
	}
}

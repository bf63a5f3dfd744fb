/*
 * Builds the coming-lessons adapter directly with one day of four lessons, in cancel states 0 to
 * 3, and renders each lesson through a single reused row view. Each row's sign text and time are
 * checked and its sign is clicked; the cancel listener must fire only for state 0.
 */
package com.synolix.drivetrain.stu.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.draterel.comm.data.model.ScheduleRecordStudentMyModel;
import com.draterel.comm.utils.GsonUtils;
import com.synolix.drivetrain.stu.R;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The coming lessons' cancel states: only state 0 offers cancelling, also in a reused row. */
@RunWith(RobolectricTestRunner.class)
public class CancelStatesTest {

	@Test
	public void onlyALessonInState0OffersCancel() {
		String[] shown = {"取消课程", "教练取消课程", "本人取消课程", "超过取消时间"};
		List<ScheduleRecordStudentMyModel> day = new ArrayList<>();
		// Lesson s has ID s and state s, and runs from 8+s to 9+s o'clock: s = 2 gives
		// 10:00-11:00.
		for (int s = 0; s < shown.length; s++)
			day.add(GsonUtils.getInstance().fromJson(String.format("{'ID':%d,'BeginOn':'2026-12-20 %02d:00:00',"
					+ "'EndOn':'2026-12-20 %02d:00:00','CancelState':%d}", s, 8 + s, 9 + s, s), ScheduleRecordStudentMyModel.class));
		// One group, the day, whose children are the four lessons.
		MyCoursetable1Fragmaent.Adapter adapter = new MyCoursetable1Fragmaent.Adapter(RuntimeEnvironment.getApplication(),
				Collections.singletonList(new LocalDate(2026, 12, 20)), Collections.singletonList(day));
		List<Integer> offered = new ArrayList<>();
		// Records the child position of every cancel that is offered.
		adapter.setOnCancleCourseListener((a, group, child) -> offered.add(child));
		View row = null;
		// Coming back to 0 and 2 after other states checks that a reused row drops the previous
		// state's text and click handling.
		for (int s : new int[] {0, 1, 2, 3, 0, 2}) {
			row = adapter.getChildView(0, s, false, row, null); // one row reused for each
			TextView sign = (TextView) row.findViewById(R.id.tv_sign);
			assertEquals(shown[s], sign.getText().toString());
			assertEquals(String.format("%02d:00-%02d:00", 8 + s, 9 + s), ((TextView) row.findViewById(R.id.tv_time)).getText());
			sign.performClick();
		}
		// Only the two visits to state 0 reached the listener.
		assertEquals(java.util.Arrays.asList(0, 0), offered);
	}
}

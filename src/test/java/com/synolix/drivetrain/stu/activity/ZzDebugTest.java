package com.synolix.drivetrain.stu.activity;

import static com.synolix.drivetrain.stu.TestSupport.await;

import android.content.Intent;
import android.widget.GridView;

import com.synolix.drivetrain.stu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ZzDebugTest extends BookingScreenTest {
	@Test
	public void debug() {
		ShadowLog.stream = System.out;
		AppointCourseStep2Activity s = start(AppointCourseStep2Activity.class, new Intent().putExtra(AppointCourseStep2Activity.KEY_DATE, BookingTest.day(2)));
		try { await(() -> ((GridView) s.findViewById(R.id.gv_afternoon)).getChildCount() == 7); } catch (AssertionError e) { }
		GridView g = (GridView) s.findViewById(R.id.gv_afternoon);
		System.out.println("ADAPTER " + g.getAdapter() + " count " + (g.getAdapter() == null ? -1 : g.getAdapter().getCount()) + " children " + g.getChildCount() + " h " + g.getHeight() + " w " + g.getWidth());
		System.out.println("DATE " + text(s, R.id.tv_date));
	}
}

package com.synolix.drivetrain.stu.activity;

import static com.synolix.drivetrain.stu.TestSupport.await;

import android.content.Intent;
import android.widget.GridView;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.fragment.Caldroid1Fragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ZzDebugTest extends BookingScreenTest {
	@Test
	public void debug() {
		ShadowLog.stream = System.out;
		AppointCourseActivity a = start(AppointCourseActivity.class, new Intent());
		Caldroid1Fragment cal = BookingTest.calendar(a);
		try { await(() -> false); } catch (AssertionError e) { }
		dump(cal);
		ShadowLog.stream = System.out;
		cal.getDateViewPager().setCurrentItem(cal.getDateViewPager().getCurrentItem() + 1);
		try { await(() -> false); } catch (AssertionError e) { }
		dump(cal);
	}
	void dump(Caldroid1Fragment cal) {
		int p = cal.getCurrentVirtualPosition();
		GridView grid = cal.getFragments().get(p).getGridView();
		CaldroidGridAdapter ad = (CaldroidGridAdapter) grid.getAdapter();
 		StringBuilder b = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) b.append(ad.getDatetimeList().get(i).getDay()).append(':').append(((android.widget.TextView) grid.getChildAt(i).findViewById(R.id.tv_tip)).getText()).append(grid.getChildAt(i).getVisibility()).append(' ');
		System.out.println(b);
		System.out.println("POS " + p + " item " + cal.getDateViewPager().getCurrentItem() + " month " + cal.getMonth() + " adapterMonth " + ad.getDatetimeList().get(15) + " children " + grid.getChildCount() + " tips " + cal.getTipTextForDateTimeMap().size());
	}
}

/*
 * Opens LoginRegisActivity and checks that its TbSegmentView and ViewPager stay in step both ways.
 * A click on a tab child moves the pager, and moving the pager in code changes which tab child is
 * selected. The tab at child index i is taken to match page i, and exactly one tab is selected at
 * a time.
 */
package com.draterel.comm.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.activity.LoginRegisActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The register/login tabs of the sign-in screen and the pages under them. */
@RunWith(RobolectricTestRunner.class)
public class TbSegmentViewTest {

	@Test
	public void aClickedTabTurnsThePageAndATurnedPageSelectsItsTab() {
		LoginRegisActivity activity = Robolectric.buildActivity(LoginRegisActivity.class).setup().get();
		TbSegmentView tabs = (TbSegmentView) activity.findViewById(android.R.id.tabs);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(0).isSelected());

		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());

		// The page is changed in code with no tab clicked; the selection must still follow it.
		pager.setCurrentItem(0);
		assertTrue(tabs.getChildAt(0).isSelected());
		assertFalse(tabs.getChildAt(1).isSelected());
	}
}

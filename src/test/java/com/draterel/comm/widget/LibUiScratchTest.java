package com.draterel.comm.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.activity.CoachesActivity;
import com.synolix.drivetrain.stu.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LibUiScratchTest {
	@Test
	public void menu() {
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View version = a.findViewById(R.id.tv_version);
		System.out.println("SCRATCH version=" + ((TextView) version).getText() + " shown=" + version.isShown());
		assertFalse(version.isShown());
		View menuButton = a.getActionBar().getCustomView().findViewById(R.id.iv_menu);
		menuButton.performClick();
		assertTrue(version.isShown());
		System.out.println("SCRATCH decor w=" + a.getWindow().getDecorView().getWidth() + " iv_menu shown=" + menuButton.isShown());
		menuButton.performClick();
		assertFalse(version.isShown());
	}

	@Test
	public void locate() {
		CoachesActivity a = Robolectric.buildActivity(CoachesActivity.class).setup().get();
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("SCRATCH dialog=" + d + " showing=" + (d != null && d.isShowing()));
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("SCRATCH after showing=" + (d != null && d.isShowing()));
	}
}

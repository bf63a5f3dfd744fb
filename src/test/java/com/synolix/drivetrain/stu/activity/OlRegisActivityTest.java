/*
 * Walks through the online sign-up form: empty name, then no month picked, then a picked month,
 * after which the screen starts HomeActivity with the reload flag. Home then shows the new name
 * and the chosen coach as the server holds them.
 */
package com.synolix.drivetrain.stu.activity;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.synolix.drivetrain.stu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OlRegisActivityTest extends StartTest {

	@Test
	public void signsUpWithNameAndPickedMonthsThenHomeReloads() {
		signIn();
		// Coach 2 is the one whose name home shows later.
		Intent start = new Intent().putExtra(OlRegisActivity.KEY_THEACHER_ID, 2);
		OlRegisActivity a = Robolectric.buildActivity(OlRegisActivity.class, start).setup().get();
		View root = a.getWindow().getDecorView();
		click(root, R.id.button);
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(root, R.id.et_name, "张三");
		click(root, R.id.button);
		assertEquals("请选择期望时间", ShadowToast.getTextOfLatestToast());
		click(root, R.id.et_month);
		// Runs the pending fragment transaction so the month dialog exists before the test waits
		// for the alert.
		a.getFragmentManager().executePendingTransactions();
		// Accepting the dialog's initial choice fills in the month field.
		awaitAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "6月".equals(text(a, R.id.et_month)));
		click(root, R.id.button);
		Intent home = next(HomeActivity.class);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertTrue(home.getBooleanExtra(HomeActivity.KEY_RELOAD, false));
		// home shows what the server now holds
		HomeActivity h = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		await(() -> "张三".equals(text(h, R.id.tv_realname)) && "陈晓燕".equals(text(h, R.id.tv_teaher)));
	}
}

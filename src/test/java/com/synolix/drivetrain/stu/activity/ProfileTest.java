/*
 * Exercises the profile screen, the complete-profile screen for a new student and the password
 * change screen, each opened signed in with the app holding the seeded user. Forms are submitted
 * through their options menu by save, and dates are set through pickDate. Results are checked both
 * on screen and by asking the server, or the app's held user, again.
 */
package com.synolix.drivetrain.stu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.Spinner;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.model.StudentInfoModel;
import com.synolix.drivetrain.stu.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile, complete-profile and password change. */
public class ProfileTest extends SignedInScreenTest {

	private static void save(android.app.Activity a) {
		// onCreateOptionsMenu fills a RoboMenu, and its item titled for saving is clicked, as a
		// press in the action bar would do.
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.findMenuItem("保存")).click();
	}

	/**
	 * Takes the month counting from 1, while DatePicker counts from 0, so 3 becomes 2 (March) and
	 * 2015, 3, 2 shows as 2015-03-02; ok idles the looper so the screen's date listener runs.
	 */
	private static void pickDate(android.app.Activity a, int id, int year, int month, int day) {
		a.findViewById(id).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		d.updateDate(year, month - 1, day);
		ok(d);
	}

	@Test
	public void profileIsBoundFromTheUserAndSavedThenHomeReloads() {
		// This is the user set in signedIn; the form must show its values.
		StudentInfoModel user = app.getStudentInfo();
		MyInfoActivity a = open(MyInfoActivity.class, new Intent()).get();
		assertEquals(user.getRealName(), text(a, R.id.et_name));
		assertEquals(user.getPhone(), text(a, R.id.tv_phone));
		assertEquals(String.valueOf(user.getAge()), text(a, R.id.et_age));
		// Gender 0 shows as the first label, any other value as the second.
		assertEquals(user.getGender() == 0 ? "男" : "女", text(a, R.id.tv_gendar));

		type(a, R.id.et_name, "李小明");
		((Spinner) a.findViewById(R.id.spinner)).setSelection(user.getGender() == 0 ? 1 : 0);
		pickDate(a, R.id.tv_classone_pass_on, 2015, 3, 2);
		assertEquals("2015-03-02", text(a, R.id.tv_classone_pass_on));
		save(a);
		// Saving starts HomeActivity with the reload flag.
		assertTrue(started(a, HomeActivity.class).getBooleanExtra(HomeActivity.KEY_RELOAD, false));
		StudentInfoModel back = call(Api.student.getInfo());
		assertEquals("李小明", back.getRealName());
		// 1 - gender flips 0 and 1, matching the selection made above.
		assertEquals(1 - user.getGender(), back.getGender());
		assertEquals("2015-03-02", back.getClassOnePassOn().toString("yyyy-MM-dd"));
	}

	@Test
	public void profileChecksNameAndAgeClosesUnchangedAndOpensPasswordChange() {
		MyInfoActivity a = open(MyInfoActivity.class, new Intent()).get();
		a.findViewById(R.id.modify_password).performClick();
		assertNotNull(started(a, ModifyPasswordActivity.class));
		// Name is checked before age, and a refused save leaves the screen open.
		type(a, R.id.et_name, "");
		save(a);
		assertEquals("请输入姓名", toast());
		type(a, R.id.et_name, "王五");
		type(a, R.id.et_age, "");
		save(a);
		assertEquals("请输入年龄", toast());
		assertFalse(a.isFinishing());
		// With the original values back, nothing has changed, so saving only finishes the screen
		// and starts no other.
		type(a, R.id.et_name, app.getStudentInfo().getRealName());
		type(a, R.id.et_age, String.valueOf(app.getStudentInfo().getAge()));
		ShadowToast.reset();
		save(a);
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void completeProfileOfANewStudentChecksEachFieldThenSavesAndOpensBooking() {
		// A fresh student has none of these fields filled in, so each save names the next missing
		// one.
		registerNew("13900000088");
		PerfectInfoActivity a = open(PerfectInfoActivity.class, new Intent()).get();
		assertEquals("男", text(a, R.id.tv_gendar)); // gender unknown: the first item
		save(a);
		assertEquals("请输入姓名", toast());
		type(a, R.id.et_name, "赵六");
		type(a, R.id.et_age, "");
		save(a);
		assertEquals("请输入年龄", toast());
		type(a, R.id.et_age, "19");
		save(a);
		assertEquals("请输入学员号", toast());
		type(a, R.id.et_student_no, "S-9");
		save(a);
		assertEquals("请选择科目一考过时间", toast());
		pickDate(a, R.id.tv_classone_pass_on, 2016, 1, 5);
		save(a);
		assertEquals("请选择科目一截至日期", toast());
		pickDate(a, R.id.tv_classone_expired_on, 2019, 1, 5);
		save(a);
		// Once every field is set, saving opens booking and finishes, and the app's held user
		// carries the new values.
		assertNotNull(started(a, AppointCourseActivity.class));
		assertTrue(a.isFinishing());
		assertEquals("S-9", app.getStudentInfo().getStudentNO());
		assertEquals("2019-01-05", app.getStudentInfo().getClassOneExpiredOn().toString("yyyy-MM-dd"));
	}

	@Test
	public void passwordShowsAndHidesRefusesEmptyAndTheNewOneSignsIn() {
		ModifyPasswordActivity a = open(ModifyPasswordActivity.class, new Intent()).get();
		EditText old = (EditText) a.findViewById(R.id.edt_old_password);
		a.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请输入原密码", toast());
		type(a, R.id.edt_old_password, "123456");
		a.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请输入新密码", toast());

		// The eye button toggles the old password between plain and masked.
		a.findViewById(R.id.ibtn_old).performClick();
		assertFalse(old.getTransformationMethod() instanceof PasswordTransformationMethod);
		a.findViewById(R.id.ibtn_old).performClick();
		assertTrue(old.getTransformationMethod() instanceof PasswordTransformationMethod);

		type(a, R.id.edt_new_password, "654321");
		a.findViewById(R.id.btn_confirm).performClick();
		ok(awaitAlert());
		assertTrue(a.isFinishing());
		// The old password no longer logs in (login answers null), and the new one does.
		assertNull(call(Api.student.login(PHONE, "123456")));
		assertNotNull(call(Api.student.login(PHONE, "654321")));
		// Puts the seeded password back, because the class's tests share one server.
		call(Api.user.changePassword("654321", "123456"));
	}
}

package com.draterel.comm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.draterel.comm.data.model.StudentInfoModel;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HomeActivity caches the student under KEY_HOME_INFO and binds the cache at its next start. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

	@Test
	public void storedStudentComesBackWithItsDates() {
		StudentInfoModel student = new StudentInfoModel();
		student.setRealName("张三");
		student.setStudentNO("S-7");
		student.setLessonCount(4);
		student.setClassOnePassOn(new DateTime(2015, 3, 2, 9, 30, 15));
		student.setClassOneExpiredOn(new DateTime(2018, 3, 1, 0, 0, 0));

		SharedPreferencesUtils.putObj("KEY_HOME_INFO", student);
		StudentInfoModel back = (StudentInfoModel) SharedPreferencesUtils.getObj("KEY_HOME_INFO", StudentInfoModel.class);

		assertEquals("张三", back.getRealName());
		assertEquals("S-7", back.getStudentNO());
		assertEquals(4, back.getLessonCount());
		assertEquals(student.getClassOnePassOn().getMillis(), back.getClassOnePassOn().getMillis());
		assertEquals(student.getClassOneExpiredOn().getMillis(), back.getClassOneExpiredOn().getMillis());
		// Stored as the server writes dates, so a cached copy reads like a fresh reply.
		assertEquals("2015-03-02 09:30:15", SharedPreferencesUtils.getString("KEY_HOME_INFO")
				.replaceAll("(?s).*\"ClassOnePassOn\":\"([^\"]*)\".*", "$1"));
	}

	@Test
	public void nothingStoredGivesNullAndUnsetDatesStayNull() {
		// HomeActivity binds the cache only when getObj gives a model back.
		assertNull(SharedPreferencesUtils.getObj("KEY_HOME_INFO", StudentInfoModel.class));

		SharedPreferencesUtils.putObj("KEY_HOME_INFO", new StudentInfoModel());
		StudentInfoModel back = (StudentInfoModel) SharedPreferencesUtils.getObj("KEY_HOME_INFO", StudentInfoModel.class);
		assertNull(back.getClassOnePassOn());
		assertNull(back.getRealName());
	}
}

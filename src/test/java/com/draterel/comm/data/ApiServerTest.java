package com.draterel.comm.data;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.draterel.comm.data.model.FinancialLogItemModel;
import com.draterel.comm.data.model.MyPokectModel;
import com.draterel.comm.data.model.NotPaidItemModel;
import com.draterel.comm.data.model.PhoneInfoModel;
import com.draterel.comm.data.model.ScheduleListDailyStudentHoursModel;
import com.draterel.comm.data.model.ScheduleRecordStudentMyModel;
import com.draterel.comm.data.model.SelectResultModel;
import com.draterel.comm.data.model.StudentInfoModel;
import com.synolix.drivetrain.stu.ServerTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Requests through Api and ApiSender, as the app makes them, against the stand-in server. */
public class ApiServerTest extends ServerTest {

	/** A finished request: the parsed reply, or the error code and message. */
	private static final class Reply<T> {
		T obj;
		int error;
		String message;
		boolean done;
	}

	private static <T> Reply<T> send(ApiBuilder<T> api) {
		final Reply<T> r = new Reply<T>();
		api.onSucc((c, o) -> {
			r.obj = o;
			return false;
		}).onErr((c, code, message) -> {
			r.error = code;
			r.message = message;
			return false;
		}).onFinish(c -> r.done = true).done(RuntimeEnvironment.getApplication());
		await(() -> r.done);
		return r;
	}

	private static <T> T ok(ApiBuilder<T> api) {
		Reply<T> r = send(api);
		assertEquals(r.message, 0, r.error);
		return r.obj;
	}

	private static String token(String device) {
		PhoneInfoModel phone = new PhoneInfoModel();
		phone.setMID(device);
		phone.setClientType(PhoneInfoModel.CLIENT_TYPE_STUDENT);
		String token = ok(Api.account.getToken(phone));
		ApiSender.getInstance().setToken(token);
		return token;
	}

	private static void login() {
		token("api-test");
		ok(Api.student.login("13900000000", "123456"));
	}

	@Test
	public void loginReachesTheSuccessListenerWithTheStudent() {
		String token = token("device-1");
		StudentInfoModel me = ok(Api.student.login("13900000000", "123456"));
		assertEquals(1, me.getID());
		assertEquals("李明", me.getRealName());
		assertEquals("王建国", me.getTeacherName());
		assertTrue(me.getClassOneExpiredOn().isAfterNow());
		// the same device gets the same token, now bound to the student
		assertEquals(token, token("device-1"));
		assertEquals("13900000000", ok(Api.student.getInfo()).getPhone());
	}

	@Test
	public void errorsReachTheErrorListenerWithTheirCode() {
		token("device-2");
		Reply<StudentInfoModel> wrong = send(Api.student.login("13900000000", "654321"));
		assertEquals(ApiSender.ERROR_GENERAL, wrong.error);
		assertEquals("手机号或密码错误", wrong.message);
		assertEquals(ApiSender.ERROR_NEED_LOGIN, send(Api.student.getInfo()).error);
		ApiSender.getInstance().setToken("forged");
		assertEquals(ApiSender.ERROR_BAD_TOKEN, send(Api.student.getInfo()).error);
		Api.service_entry = "http://127.0.0.1:1";
		assertEquals(ApiSender.ERROR_BAD_CONNECT, send(Api.student.getVersion()).error);
	}

	@Test
	public void bookingTakesFreeHoursOnlyWhenTheMoneyCoversThem() {
		login();
		DateTime tomorrow = DateTime.now().plusDays(1).withTimeAtStartOfDay();
		List<Long> free = new ArrayList<Long>();
		for (ScheduleListDailyStudentHoursModel hour : ok(Api.student2.getScheduleDaily(tomorrow)).getItems()) {
			if (hour.getStatus() == 0) {
				free.add(hour.getScheduleID());
			}
		}
		assertEquals(8, free.size());
		MyPokectModel before = ok(Api.student2.getMyPokect());

		SelectResultModel tooDear = ok(Api.student2.submitSelects(free));
		assertEquals(4, tooDear.getStatus());
		assertTrue(tooDear.getSelectedIDs().isEmpty());
		assertEquals(before.getRemainMoney(), ok(Api.student2.getMyMoney()));

		List<Long> two = free.subList(0, 2);
		SelectResultModel booked = ok(Api.student2.submitSelects(two));
		assertEquals(1, booked.getStatus());
		assertEquals(two, booked.getSelectedIDs());
		for (ScheduleListDailyStudentHoursModel hour : ok(Api.student2.getScheduleDaily(tomorrow)).getItems()) {
			assertEquals(two.contains(hour.getScheduleID()) ? 1 : 0, hour.getStatus());
		}
		MyPokectModel after = ok(Api.student2.getMyPokect());
		assertEquals(before.getRemainMoney().intValue() - 200, after.getRemainMoney().intValue());
		assertEquals(before.getFrozenMoney().intValue() + 200, after.getFrozenMoney().intValue());

		assertEquals(3, ok(Api.student2.submitSelects(Arrays.asList(two.get(1)))).getStatus());
	}

	@Test
	public void cancelAndConfirmMoveTheMoney() {
		login();
		MyPokectModel start = ok(Api.student2.getMyPokect());
		ScheduleRecordStudentMyModel coming = ok(Api.student2.getSelectedSchedulesForStudent()).get(0);
		assertEquals(0, coming.getCancelState());
		assertTrue(ok(Api.student2.cancleSchedule(coming.getID())));
		MyPokectModel cancelled = ok(Api.student2.getMyPokect());
		assertEquals(start.getRemainMoney().intValue() + 100, cancelled.getRemainMoney().intValue());
		assertEquals(start.getFrozenMoney().intValue() - 100, cancelled.getFrozenMoney().intValue());
		assertEquals(start.getTotalMoney(), cancelled.getTotalMoney());

		List<NotPaidItemModel> notPaid = ok(Api.student2.getNotPaidList());
		assertEquals(1, notPaid.size());
		assertTrue(ok(Api.student2.confirmSchedule(notPaid.get(0).getID())));
		MyPokectModel paid = ok(Api.student2.getMyPokect());
		assertEquals(cancelled.getRemainMoney(), paid.getRemainMoney());
		assertEquals(cancelled.getFrozenMoney().intValue() - 100, paid.getFrozenMoney().intValue());
		assertEquals(cancelled.getTotalMoney().intValue() - 100, paid.getTotalMoney().intValue());
		assertEquals(Boolean.FALSE, ok(Api.student2.hasNotPaid()));
		FinancialLogItemModel last = ok(Api.student2.getFinancialLogList(0, 10)).get(0);
		assertEquals(-100, last.getMoney().intValue());
		assertNotNull(last.getCreateOn());
		assertEquals(ApiSender.ERROR_GENERAL, send(Api.student2.confirmSchedule(notPaid.get(0).getID())).error);
	}
}

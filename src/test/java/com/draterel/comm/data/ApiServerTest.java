/*
 * Sends requests through the app's ApiBuilder to the SchoolServer that ServerTest starts, and
 * checks which error code reaches onErr for each kind of failure. send registers success, error
 * and finish callbacks, starts the request, then runs the main looper through await until onFinish
 * has fired. ok also fails on any error. token fetches a device token first, since the later
 * requests need one.
 */
package com.draterel.comm.data;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.junit.Assert.assertEquals;

import com.draterel.comm.data.model.PhoneInfoModel;
import com.draterel.comm.data.model.StudentInfoModel;
import com.synolix.drivetrain.stu.ServerTest;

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
		// The server's message is the failure text, so a failing call shows why.
		assertEquals(r.message, 0, r.error);
		return r.obj;
	}

	private static void token(String device) {
		PhoneInfoModel phone = new PhoneInfoModel();
		phone.setMID(device);
		phone.setClientType(PhoneInfoModel.CLIENT_TYPE_STUDENT);
		ApiSender.getInstance().setToken(ok(Api.account.getToken(phone)));
	}

	@Test
	public void errorsReachTheErrorListenerWithTheirCode() {
		token("device-2");
		Reply<StudentInfoModel> wrong = send(Api.student.login("13900000000", "654321"));
		assertEquals(ApiSender.ERROR_GENERAL, wrong.error);
		assertEquals("手机号或密码错误", wrong.message);
		// A valid token without a login is refused with the need-login code; a token the server
		// never issued gets the bad-token code.
		assertEquals(ApiSender.ERROR_NEED_LOGIN, send(Api.student.getInfo()).error);
		ApiSender.getInstance().setToken("forged");
		assertEquals(ApiSender.ERROR_BAD_TOKEN, send(Api.student.getInfo()).error);
		// Changes the base address for the call that follows; nothing is expected to listen on
		// loopback port 1, which gives the connect error.
		Api.service_entry = "http://127.0.0.1:1";
		assertEquals(ApiSender.ERROR_BAD_CONNECT, send(Api.student.getVersion()).error);
	}
}

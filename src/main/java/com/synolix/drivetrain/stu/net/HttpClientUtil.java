/*
 * Performs one blocking JSON POST and packages the reply as a Response. The body is the Gson
 * serialisation of the model, sent as UTF-8, and the token header comes from
 * RemoteDataManager.header when that is set. Any I/O failure, timeouts included, becomes a
 * NetException that names the URL. The connection is always disconnected afterwards.
 */
package com.synolix.drivetrain.stu.net;

import com.google.gson.Gson;
import com.synolix.drivetrain.stu.model.RemoteDataManager;
import com.synolix.drivetrain.stu.net.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking JSON POST for RemoteDataManager's workers; call it off the main thread.
 */
public class HttpClientUtil {

	/**
	 * Posts the model as JSON (plain Gson field names; a null model sends {}) with the token of
	 * RemoteDataManager.header. The body is read only for a status of 200.
	 */
	public static Response doPost(String url, Object model) throws NetException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds to connect and thirty seconds for each read.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			if (RemoteDataManager.header != null) {
				conn.setRequestProperty("Authentication-Token", RemoteDataManager.header);
			}
			byte[] body = (model == null ? "{}" : new Gson().toJson(model)).getBytes("UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// getResponseCode does not throw for 4xx or 5xx codes, so those come back as a
			// Response with null content and not as a NetException.
			int status = conn.getResponseCode();
			String content = null;
			if (status == 200) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				// Reads in 4 KiB chunks until the end of the stream, then decodes the whole buffer
				// at once, so a multi-byte character split between chunks stays intact.
				for (int n; (n = in.read(b)) != -1;) {
					buf.write(b, 0, n);
				}
				in.close();
				content = buf.toString("UTF-8");
			}
			return new Response(status, conn.getResponseMessage(), content);
		} catch (IOException e) {
			// The message joins the URL with the exception text; the original exception is kept as
			// the cause.
			throw new NetException(url + ": " + e, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

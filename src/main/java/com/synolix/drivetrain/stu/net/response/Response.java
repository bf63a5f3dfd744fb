/*
 * The constructor sets all three values and nothing changes them afterwards. Content is null for
 * every status other than 200, so check the status before reading it.
 */
package com.synolix.drivetrain.stu.net.response;

/**
 * One HTTP reply as HttpClientUtil got it: the status code, the status line's message and, for a
 * status of 200, the body text.
 */
public class Response {
	private int statusCode;
	private String message;
	private String content;

	public Response(int statusCode, String message, String content) {
		this.statusCode = statusCode;
		this.message = message;
		this.content = content;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getMessage() {
		return message;
	}

	public String getContent() {
		return content;
	}
}

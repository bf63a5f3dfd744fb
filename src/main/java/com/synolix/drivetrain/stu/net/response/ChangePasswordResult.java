/*
 * Gson maps the JSON keys Obj and Message onto these fields; a reply without Obj reads as false.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of a password change: Obj tells whether the password was changed.
 */
public class ChangePasswordResult {
	@SerializedName("Obj")
	private boolean obj;

	@SerializedName("Message")
	private String message;

	public boolean isObj() {
		return obj;
	}

	public String getMessage() {
		return message;
	}
}

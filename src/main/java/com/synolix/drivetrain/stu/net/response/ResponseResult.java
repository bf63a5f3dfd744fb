/*
 * Generic reply wrapper with Obj typed as T; Gson needs the full generic type, for example through
 * a TypeToken, to build T.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

public class ResponseResult<T> {
	@SerializedName("Obj")
	public T obj;

	@SerializedName("Status")
	public int status;

	@SerializedName("Message")
	public String message;

	public T getObj() {
		return obj;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}

/*
 * Holds a JSON reply whose Obj, Status and Message keys Gson maps onto the three public fields by
 * their annotated names.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

public class BooleanResult {
	@SerializedName("Obj")
	public boolean obj;

	@SerializedName("Status")
	public int status;

	@SerializedName("Message")
	public String message;

	public boolean isObj() {
		return obj;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}

/*
 * Wraps a reply whose Obj key is an array of GetSignModelResult entries, plus Status and Message;
 * obj is null when Obj is absent.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetSignResultList {
	@SerializedName("Obj")
	public ArrayList<GetSignModelResult> obj;

	@SerializedName("Status")
	public int status;

	@SerializedName("Message")
	public String message;

	public ArrayList<GetSignModelResult> getObj() {
		return obj;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}

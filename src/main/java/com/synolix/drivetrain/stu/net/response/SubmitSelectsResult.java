/*
 * Gson fills the list, the status and the message from Obj, Status and Message. When a key is
 * absent, Status reads 0 and the other two read null.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of a booking: Obj lists the IDs of the lessons that were booked.
 */
public class SubmitSelectsResult {
	@SerializedName("Obj")
	private List<Integer> obj;

	@SerializedName("Status")
	private int status;

	@SerializedName("Message")
	private String message;

	public List<Integer> getObj() {
		return obj;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}

/*
 * Gson fills obj from the JSON key Obj, keeping the days in the order the server lists them.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Envelope whose Obj holds the days open for booking.
 */
public class GetScheduleResultList {
	@SerializedName("Obj")
	private ArrayList<GetScheduleResult> obj;

	public ArrayList<GetScheduleResult> getObj() {
		return obj;
	}
}

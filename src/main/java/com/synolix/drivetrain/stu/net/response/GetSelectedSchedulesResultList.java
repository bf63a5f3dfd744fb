/*
 * Gson fills obj from the JSON key Obj; a reply without it leaves obj null.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Envelope whose Obj holds the booked lessons.
 */
public class GetSelectedSchedulesResultList {
	@SerializedName("Obj")
	private ArrayList<GetSelectedSchedulesResult> obj;

	public ArrayList<GetSelectedSchedulesResult> getObj() {
		return obj;
	}
}

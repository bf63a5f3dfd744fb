/*
 * Gson fills obj from the JSON key Obj and leaves it null when the key is absent, so callers must
 * check for null.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Envelope whose Obj holds the past lessons.
 */
public class GetHisSchedulesForStudentResultList {
	@SerializedName("Obj")
	private ArrayList<GetHisSchedulesForStudentResult> obj;

	public ArrayList<GetHisSchedulesForStudentResult> getObj() {
		return obj;
	}
}

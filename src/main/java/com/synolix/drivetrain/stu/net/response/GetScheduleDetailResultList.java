/*
 * Gson maps the JSON key Obj onto obj, which stays null when the reply lacks it.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope whose Obj holds the one lesson's detail (a single object despite the name).
 */
public class GetScheduleDetailResultList {
	@SerializedName("Obj")
	private GetScheduleDetailResult obj;

	public GetScheduleDetailResult getObj() {
		return obj;
	}
}

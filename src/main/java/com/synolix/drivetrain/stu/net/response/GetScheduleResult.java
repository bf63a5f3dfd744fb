/*
 * Gson fills items from the JSON key Items; items is null when the day has no such key.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One day open for booking, with its hour slots.
 */
public class GetScheduleResult {

	@SerializedName("Items")
	private List<ScheduleStudentModel> items;

	public List<ScheduleStudentModel> getItems() {
		return items;
	}
}

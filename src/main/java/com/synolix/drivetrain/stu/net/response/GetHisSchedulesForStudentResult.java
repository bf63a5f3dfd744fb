/*
 * Gson fills these fields from the JSON keys named in the annotations. The begin and end times
 * stay as the server's unparsed strings, and a missing ID reads as 0.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * One past lesson. The ID is the schedule ID that ClassDetailActivity loads.
 */
public class GetHisSchedulesForStudentResult {

	@SerializedName("ID")
	private long ID;

	@SerializedName("BeginOn")
	private String BeginOn;

	@SerializedName("EndOn")
	private String EndOn;

	@SerializedName("SiteName")
	private String SiteName;

	public long getID() {
		return ID;
	}

	public String getBeginOn() {
		return BeginOn;
	}

	public String getEndOn() {
		return EndOn;
	}

	public String getSiteName() {
		return SiteName;
	}
}

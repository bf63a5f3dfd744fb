/*
 * Data holder Gson fills from one sign entry that carries the same nine keys as a selected
 * schedule entry; boxed fields stay null for missing keys. It is read-only except for SignState,
 * whose setter lets code mark the entry locally.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

public class GetSignModelResult {

	@SerializedName("SignState")
	private Integer SignState;

	@SerializedName("CancelState")
	private Integer CancelState;

	@SerializedName("ID")
	private Integer ID;
	@SerializedName("SiteID")
	private Integer SiteID;

	@SerializedName("SiteName")
	private String SiteName;

	@SerializedName("BeginOn")
	private String BeginOn;

	@SerializedName("EndOn")
	private String EndOn;

	@SerializedName("TeacherID")
	private Integer TeacherID;

	@SerializedName("TeacherName")
	private String TeacherName;

	public Integer getSignState() {
		return SignState;
	}

	public Integer getCancelState() {
		return CancelState;
	}

	public Integer getID() {
		return ID;
	}

	public Integer getSiteID() {
		return SiteID;
	}

	public String getSiteName() {
		return SiteName;
	}

	public String getBeginOn() {
		return BeginOn;
	}

	public String getEndOn() {
		return EndOn;
	}

	public Integer getTeacherID() {
		return TeacherID;
	}

	public String getTeacherName() {
		return TeacherName;
	}

	/**
	 * Changes only this in-memory object; CancelState has no setter, so it keeps its parsed value.
	 */
	public void setSignState(Integer signState) {
		this.SignState = signState;
	}

}

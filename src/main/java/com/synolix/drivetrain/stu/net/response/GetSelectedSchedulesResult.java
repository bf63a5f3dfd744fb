/*
 * Data holder Gson fills from one selected schedule entry: site, time window, teacher, entry ID
 * and two state codes. Every number is a boxed Integer, so a missing key yields null, not 0. The
 * BeginOn and EndOn strings are kept exactly as received.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

public class GetSelectedSchedulesResult {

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

	@SerializedName("ID")
	private Integer ID;

	/**
	 * Raw integer code with no meaning assigned here; it is null when the key is absent, so check
	 * it before unboxing.
	 */
	@SerializedName("SignState")
	private Integer signState;

	@SerializedName("CancelState")
	private Integer CancelState;

	public Integer getSignState() {
		return signState;
	}

	public void setSignState(Integer signState) {
		this.signState = signState;
	}

	public Integer getCancelState() {
		return CancelState;
	}

	/**
	 * These setters change only this object; nothing in this class sends the new value anywhere.
	 */
	public void setCancelState(Integer cancelState) {
		CancelState = cancelState;
	}

	public Integer getID() {
		return ID;
	}

	public void setID(Integer iD) {
		ID = iD;
	}

	public Integer getSiteID() {
		return SiteID;
	}

	public void setSiteID(Integer siteID) {
		SiteID = siteID;
	}

	public String getSiteName() {
		return SiteName;
	}

	public void setSiteName(String siteName) {
		SiteName = siteName;
	}

	public String getBeginOn() {
		return BeginOn;
	}

	public void setBeginOn(String beginOn) {
		BeginOn = beginOn;
	}

	public String getEndOn() {
		return EndOn;
	}

	public void setEndOn(String endOn) {
		EndOn = endOn;
	}

	public Integer getTeacherID() {
		return TeacherID;
	}

	public void setTeacherID(Integer teacherID) {
		TeacherID = teacherID;
	}

	public String getTeacherName() {
		return TeacherName;
	}

	public void setTeacherName(String teacherName) {
		TeacherName = teacherName;
	}
}

/*
 * Plain data holder Gson fills from one schedule detail object: times, teacher with phone, site
 * and score. All numeric fields are boxed Integers, so a missing key leaves null rather than 0,
 * and callers that unbox them must check for null first. Field names mostly mirror the JSON keys
 * in capitalised form; siteID differs in case, and the annotation maps it.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

public class GetScheduleDetailResult {

	@SerializedName("ID")
	private Integer ID;

	@SerializedName("BeginOn")
	private String BeginOn;

	@SerializedName("EndOn")
	private String EndOn;

	@SerializedName("TeacherID")
	private Integer TeacherID;

	@SerializedName("TeacherName")
	private String TeacherName;

	@SerializedName("TeacherPhone")
	private String TeacherPhone;

	@SerializedName("SiteName")
	private String SiteName;

	@SerializedName("SiteID")
	private Integer siteID;

	/**
	 * Stays null until the reply carries a Score; the setters let callers fill or override any
	 * value after parsing.
	 */
	@SerializedName("Score")
	private Integer Score;

	public Integer getID() {
		return ID;
	}

	public void setID(Integer iD) {
		ID = iD;
	}

	public Integer getSiteID() {
		return siteID;
	}

	public void setSiteID(Integer siteID) {
		this.siteID = siteID;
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

	public String getTeacherPhone() {
		return TeacherPhone;
	}

	public void setTeacherPhone(String teacherPhone) {
		TeacherPhone = teacherPhone;
	}

	public Integer getScore() {
		return Score;
	}

	public void setScore(Integer score) {
		Score = score;
	}

}

/*
 * Data holder Gson fills from a time slot with ID, BeginOn, EndOn and IsSelected keys. IsSelected
 * is a boxed Boolean, so it is null, not false, when the key is missing; test it with
 * Boolean.TRUE.equals rather than unboxing it.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

public class ScheduleStudentModel {

	@SerializedName("ID")
	private Integer ID;

	@SerializedName("BeginOn")
	private String BeginOn;

	@SerializedName("EndOn")
	private String EndOn;

	@SerializedName("IsSelected")
	private Boolean IsSelected;

	public Integer getID() {
		return ID;
	}

	public void setID(Integer iD) {
		ID = iD;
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

	public Boolean getIsSelected() {
		return IsSelected;
	}

	public void setIsSelected(Boolean isSelected) {
		IsSelected = isSelected;
	}

}

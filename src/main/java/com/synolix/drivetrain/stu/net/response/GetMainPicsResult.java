/*
 * Plain data holder Gson fills from an item with ID and PicID keys; the boxed ID stays null when
 * that key is missing.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

public class GetMainPicsResult {

	@SerializedName("ID")
	private Integer ID;

	@SerializedName("PicID")
	private String picID;

	public Integer getID() {
		return ID;
	}

	public void setID(Integer ID) {
		this.ID = ID;
	}

	public String getPicID() {
		return picID;
	}

	public void setPicID(String picID) {
		this.picID = picID;
	}

}

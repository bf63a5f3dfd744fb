/*
 * Gson fills obj from the JSON key Obj and leaves it null when the reply has no such key.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Envelope whose Obj holds the pictures of the main screen.
 */
public class GetMainPicsResultList {
	@SerializedName("Obj")
	private ArrayList<GetMainPicsResult> obj;

	public ArrayList<GetMainPicsResult> getObj() {
		return obj;
	}
}

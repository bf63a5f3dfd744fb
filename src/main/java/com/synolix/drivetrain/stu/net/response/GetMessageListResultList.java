/*
 * Gson fills obj from the JSON key Obj; a reply without that key leaves it null.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Envelope whose Obj holds the messages.
 */
public class GetMessageListResultList {
	@SerializedName("Obj")
	private ArrayList<GetMessageListResult> obj;

	public ArrayList<GetMessageListResult> getObj() {
		return obj;
	}
}

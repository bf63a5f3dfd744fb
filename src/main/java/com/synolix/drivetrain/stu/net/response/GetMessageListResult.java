/*
 * Gson fills the four private fields from the JSON keys named in the annotations; CreatedOn stays
 * the server's unparsed text.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * One message of the student's message list, as the server sends it.
 */
public class GetMessageListResult {

	@SerializedName("MessageID")
	private int messageID;

	@SerializedName("Title")
	private String title;

	@SerializedName("Content")
	private String content;

	@SerializedName("CreatedOn")
	private String createdOn;
}

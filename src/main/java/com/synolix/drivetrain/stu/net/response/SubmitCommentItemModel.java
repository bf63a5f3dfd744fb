/*
 * Gson writes ID and Score under these keys; the constructor sets both values once and this class
 * never reads them back.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * One lesson's rating as submitComments sends it.
 */
public class SubmitCommentItemModel {

	@SerializedName("ID")
	private int ID;

	@SerializedName("Score")
	private int score;

	public SubmitCommentItemModel(int ID, int score) {
		this.ID = ID;
		this.score = score;
	}
}

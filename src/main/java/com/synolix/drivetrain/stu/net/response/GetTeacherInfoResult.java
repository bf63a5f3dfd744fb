/*
 * Gson maps Obj onto the nested TeacherInfo, and fills that object's ID, RealName and Phone from
 * the annotated keys.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope whose Obj is the student's teacher.
 */
public class GetTeacherInfoResult {

	@SerializedName("Obj")
	private TeacherInfo obj;

	public TeacherInfo getObj() {
		return obj;
	}

	/**
	 * Static, so Gson can create it without an enclosing instance.
	 */
	public static class TeacherInfo {
		@SerializedName("ID")
		private int ID;

		@SerializedName("RealName")
		private String realName;

		@SerializedName("Phone")
		private String phone;
	}
}

/*
 * Maps a login reply in which Obj becomes the inner UserInfo, next to Status and Message. UserInfo
 * carries account, profile, area, school and teacher fields, all read-only through getters, since
 * nothing here sets them. Primitive ints default to 0 and strings to null when a key is absent, so
 * a 0 ID or teacherID may simply mean the key was missing. The outer class exposes getObj and
 * getMessage; status has no getter but is a public field.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

public class LoginResult {

	/**
	 * Null when Obj is absent or null in the reply, so check it before calling any UserInfo
	 * getter.
	 */
	@SerializedName("Obj")
	public UserInfo obj;

	@SerializedName("Status")
	public int status;

	@SerializedName("Message")
	public String message;

	public class UserInfo {

		@SerializedName("ID")
		private int ID;

		@SerializedName("UserName")
		private String userName;

		@SerializedName("RealName")
		private String realName;

		@SerializedName("Phone")
		private String phone;

		@SerializedName("PhotoID")
		private String photoID;

		@SerializedName("TeacherID")
		private int teacherID;

		@SerializedName("AreaID")
		private int areaID;

		@SerializedName("SchoolID")
		private int schoolID;

		@SerializedName("Age")
		private int age;

		@SerializedName("Gender")
		private int gender;

		/**
		 * Date-like values stay as the raw strings sent; nothing here parses or validates them.
		 */
		@SerializedName("ClassOnePassOn")
		private String classOnePassOn;

		@SerializedName("ClassOneExpiredOn")
		private String classOneExpiredOn;

		@SerializedName("AreaName")
		private String areaName;

		@SerializedName("SchoolName")
		private String schoolName;

		@SerializedName("ClassOneExpiredDayCount")
		private int classOneExpiredDayCount;

		@SerializedName("LessonCount")
		private int lessonCount;

		@SerializedName("StudentNO")
		private String studentNO;

		public String getStudentNO() {
			return studentNO;
		}

		public int getAreaID() {
			return areaID;
		}

		public int getSchoolID() {
			return schoolID;
		}

		public int getAge() {
			return age;
		}

		public String getClassOnePassOn() {
			return classOnePassOn;
		}

		public String getClassOneExpiredOn() {
			return classOneExpiredOn;
		}

		public int getTeacherID() {
			return teacherID;
		}

		public String getAreaName() {
			return areaName;
		}

		public String getSchoolName() {
			return schoolName;
		}

		public int getClassOneExpiredDayCount() {
			return classOneExpiredDayCount;
		}

		public int getLessonCount() {
			return lessonCount;
		}

		public UserInfo() {
			super();
		}

		public int getID() {
			return ID;
		}

		public String getUserName() {
			return userName;
		}

		public String getRealName() {
			return realName;
		}

		public String getPhone() {
			return phone;
		}

		public int getGender() {
			return gender;
		}

		public String getPhotoID() {
			return photoID;
		}

	}

	public LoginResult() {
		super();
	}

	public UserInfo getObj() {
		return obj;
	}

	public String getMessage() {
		return message;
	}
}

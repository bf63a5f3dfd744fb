/*
 * Maps a reply whose Obj key holds an array that Gson binds to the inner NotComment class, next to
 * Status and Message. Callers read entries through getList, and each entry exposes teacher, site
 * and the BeginOn and EndOn strings as sent, unparsed.
 */
package com.synolix.drivetrain.stu.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetNotCommentListResult {

	@SerializedName("Status")
	public int status;

	@SerializedName("Message")
	public String message;

	/**
	 * Gson fills this field even though it is private, because it sets fields reflectively; it
	 * stays null when Obj is absent or null.
	 */
	@SerializedName("Obj")
	private List<NotComment> list;

	public List<NotComment> getList() {
		return list;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public class NotComment {
		@SerializedName("ID")
		private int ID;

		@SerializedName("TeacherID")
		private int teacherID;

		@SerializedName("TeacherName")
		private String teacherName;

		@SerializedName("BeginOn")
		private String beginOn;

		@SerializedName("EndOn")
		private String endOn;

		/**
		 * siteID is the only field here with a setter; int fields read 0 when their keys are
		 * missing.
		 */
		@SerializedName("SiteID")
		private int siteID;

		@SerializedName("SiteName")
		private String siteName;

		public int getID() {
			return ID;
		}

		public String getBeginOn() {
			return beginOn;
		}

		public String getEndOn() {
			return endOn;
		}

		public int getSiteID() {
			return siteID;
		}

		public void setSiteID(int siteID) {
			this.siteID = siteID;
		}

		public int getTeacherID() {
			return teacherID;
		}

		public String getSiteName() {
			return siteName;
		}

		public String getTeacherName() {
			return teacherName;
		}

	}

}

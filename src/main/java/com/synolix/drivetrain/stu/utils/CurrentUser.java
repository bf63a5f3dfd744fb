/*
 * Keeps one shared snapshot of the logged-in student's profile, copied field by field from a
 * LoginResult.UserInfo. set builds that snapshot, getInstance hands it out, and release drops it
 * again. getInstance returns null before the first set with a non-null user and after release, so
 * callers must check for null. The setters change only the snapshot; nothing is written back to
 * the login data.
 */
package com.synolix.drivetrain.stu.utils;

import com.synolix.drivetrain.stu.net.response.LoginResult;

public class CurrentUser {

	/**
	 * The one shared object that getInstance returns; it stays null until set receives a non-null
	 * user.
	 */
	private static CurrentUser instance;

	private String studentNO;// 学号
	private int areaID;// 所属大区ID
	private int schoolID;// 所属分校ID
	private int age;// 年龄
	private String classOnePassOn;// 所学车型领证日期
	private String classOneExpiredOn;// 所学车型结业时间
	private int teacherID;// 教练ID
	private String areaName;// 大区名称
	private String schoolName;// 分校名称
	private int classOneExpiredDayCount;// 所学车型结业剩余天数
	private int lessonCount;// 剩余学时
	private int ID;
	private String userName;// 会员账号
	private String realName;// 学员姓名
	private String phone;// 学员手机号码
	private int gender;// 性别
	private String photoID;// 头像ID

	/**
	 * Never creates an object; it only returns whatever set last stored, which may be null.
	 */
	public static CurrentUser getInstance() {
		return instance;
	}

	/**
	 * A null user does nothing, so the previous snapshot stays in place rather than being cleared.
	 */
	public static void set(LoginResult.UserInfo user) {
		if (null != user) {
			// A fresh object is built on each call, so references taken earlier from getInstance
			// keep the previous user's values and do not see the new login.
			instance = new CurrentUser();
			instance.studentNO = user.getStudentNO();
			instance.areaID = user.getAreaID();
			instance.schoolID = user.getSchoolID();
			instance.age = user.getAge();
			instance.classOnePassOn = user.getClassOnePassOn();
			instance.classOneExpiredOn = user.getClassOneExpiredOn();
			instance.teacherID = user.getTeacherID();
			instance.areaName = user.getAreaName();
			instance.schoolName = user.getSchoolName();
			// Copied as the login data gives it; nothing here works it out from classOneExpiredOn,
			// and setting one later does not update the other.
			instance.classOneExpiredDayCount = user
					.getClassOneExpiredDayCount();
			instance.lessonCount = user.getLessonCount();
			instance.ID = user.getID();
			instance.userName = user.getUserName();
			instance.realName = user.getRealName();
			instance.phone = user.getPhone();
			instance.gender = user.getGender();
			instance.photoID = user.getPhotoID();
		}
	}

	/**
	 * After this, getInstance returns null until set is called again with a non-null user.
	 */
	public static void release() {
		instance = null;
	}

	/**
	 * 返回当前用户的学号
	 * 
	 * @return
	 */
	public String getStudentNO() {
		return studentNO;
	}

	/**
	 * Each setter changes only the current snapshot; the next set call replaces the whole object
	 * with values from the login data.
	 */
	public void setStudentNO(String studentNO) {
		this.studentNO = studentNO;
	}

	public int getAreaID() {
		return areaID;
	}

	public void setAreaID(int areaID) {
		this.areaID = areaID;
	}

	public int getSchoolID() {
		return schoolID;
	}

	public void setSchoolID(int schoolID) {
		this.schoolID = schoolID;
	}

	/**
	 * 返回当前用户的年龄
	 * 
	 * @return
	 */
	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getClassOnePassOn() {
		return classOnePassOn;
	}

	public void setClassOnePassOn(String classOnePassOn) {
		this.classOnePassOn = classOnePassOn;
	}

	public String getClassOneExpiredOn() {
		return classOneExpiredOn;
	}

	public void setClassOneExpiredOn(String classOneExpiredOn) {
		this.classOneExpiredOn = classOneExpiredOn;
	}

	public int getTeacherID() {
		return teacherID;
	}

	public void setTeacherID(int teacherID) {
		this.teacherID = teacherID;
	}

	/**
	 * 返回当前用户所在大区名称
	 * 
	 * @return
	 */
	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	/**
	 * 返回学员所在分校名称
	 * 
	 * @return
	 */
	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	/**
	 * 返回所学车型结业剩余天数
	 * 
	 * @return
	 */
	public int getClassOneExpiredDayCount() {
		return classOneExpiredDayCount;
	}

	public void setClassOneExpiredDayCount(int classOneExpiredDayCount) {
		this.classOneExpiredDayCount = classOneExpiredDayCount;
	}

	/**
	 * 返回当前用户剩余的学时
	 * 
	 * @return
	 */
	public int getLessonCount() {
		return lessonCount;
	}

	public void setLessonCount(int lessonCount) {
		this.lessonCount = lessonCount;
	}

	/**
	 * 返回当前用户的ID
	 * 
	 * @return
	 */
	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	/**
	 * 返回当前用户登录的账号
	 * 
	 * @return
	 */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * 返回当前用户的姓名
	 * 
	 * @return
	 */
	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	/**
	 * 返回当前用户绑定的手机号码
	 * 
	 * @return
	 */
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * 返回当前用户的性别
	 * 
	 * @return
	 */
	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * 返回当前用户头像的ID
	 * 
	 * @return
	 */
	public String getPhotoID() {
		return photoID;
	}

	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}

}

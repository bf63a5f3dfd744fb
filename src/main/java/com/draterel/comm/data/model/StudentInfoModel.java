/*
 * Carries one student's profile as a mutable bean: identity and contact fields, IDs for area,
 * school, teacher, site and learning stage alongside their display names, and class-one pass and
 * expiry dates. Every accessor reads or writes one field with no validation or derivation, so the
 * IDs and names are independent and nothing here keeps them consistent; callers must fill both.
 * Unset int fields read as 0 and unset references as null.
 */
package com.draterel.comm.data.model;

import org.joda.time.DateTime;

public class StudentInfoModel {
    private int ID;
    private String userName;
    private String realName;
    private String phone;
    /**
     * Plain int with no range check; the code gives no meaning to its values.
     */
    private int gender;
    private String photoID;

    private String studentNO;
    private int areaID;
    private int schoolID;
    private int age;

    /**
     * Joda DateTime values are immutable, so sharing the stored reference with the caller does not
     * let later changes leak in; null until set.
     */
    private DateTime classOnePassOn;
    private DateTime classOneExpiredOn;

    private int teacherID ;

    private String areaName;
    private String schoolName;

    private String teacherName;

    /**
     * Stored on its own: nothing here computes it from classOneExpiredOn, so the two can disagree
     * unless the caller sets both.
     */
    private int classOneExpiredDayCount;
    private int lessonCount ;

    private int SiteID;
    private int LearningStageID;

    private String siteName;
    private String stageName;

    /**
     * Whole months as an int; no bound is enforced, so 0 and negatives are stored as given.
     */
    private int expectMonths;

    public String getStudentNO() {
        return studentNO;
    }

    /**
     * Kept as a String, so leading zeros or letters survive exactly as supplied.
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public DateTime getClassOnePassOn() {
        return classOnePassOn;
    }

    public void setClassOnePassOn(DateTime classOnePassOn) {
        this.classOnePassOn = classOnePassOn;
    }

    public DateTime getClassOneExpiredOn() {
        return classOneExpiredOn;
    }

    public void setClassOneExpiredOn(DateTime classOneExpiredOn) {
        this.classOneExpiredOn = classOneExpiredOn;
    }

    public int getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(int teacherID) {
        this.teacherID = teacherID;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getClassOneExpiredDayCount() {
        return classOneExpiredDayCount;
    }

    public void setClassOneExpiredDayCount(int classOneExpiredDayCount) {
        this.classOneExpiredDayCount = classOneExpiredDayCount;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    public int getSiteID() {
        return SiteID;
    }

    /**
     * The parameter siteID differs from the field SiteID in case only, so it does not shadow the
     * field and the assignment needs no this.
     */
    public void setSiteID(int siteID) {
        SiteID = siteID;
    }

    public int getLearningStageID() {
        return LearningStageID;
    }

    public void setLearningStageID(int learningStageID) {
        LearningStageID = learningStageID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public int getExpectMonths() {
        return expectMonths;
    }

    public void setExpectMonths(int expectMonths) {
        this.expectMonths = expectMonths;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}

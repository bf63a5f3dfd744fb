/*
 * Holds one teacher's detail view: identity, star rating, school, pass rates, years of teaching,
 * student count, photo reference, distance, position and whether the teacher can be changed. Each
 * property has a plain getter and setter with no checks, so values are stored exactly as given.
 * Primitive fields read as 0, 0.0 or false until set, while the string fields start null.
 */
package com.draterel.comm.data.model;

public class MyTeacherDetailViewModel {
    private int ID;
    private String RealName;
    private int StarVal;
    private String SchoolName;
    /**
     * Distance is kept twice, as text here and as a number in DistanceValue; the class does not
     * keep the two in step, so a caller that sets one must set the other itself.
     */
    private String Distance;
    /**
     * Pass percentages are strings rather than numbers, so any parsing or formatting happens
     * outside this class.
     */
    private String Class2PassPercent;
    private String Class3PassPercent;
    private String TeacherNO;
    private int TeachingYear;
    private int StudentCount;
    private String BigPhotoID;
    /**
     * As a primitive double, DistanceValue cannot express an unknown distance; an unset value
     * reads as 0.0, the same as zero distance.
     */
    private double DistanceValue;
    /**
     * Longitude and latitude are primitive doubles, so a missing position reads as 0.0 rather than
     * null, unlike the Double site coordinates in ScheduleStudentDateModel.
     */
    private double Longitude;
    private double Latitude;
    private boolean CanChangeTeacher;

    /**
     * The is prefix on this boolean getter makes bean-style tools see the property as
     * canChangeTeacher.
     */
    public boolean isCanChangeTeacher() {
        return CanChangeTeacher;
    }

    public void setCanChangeTeacher(boolean canChangeTeacher) {
        CanChangeTeacher = canChangeTeacher;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getBigPhotoID() {
        return BigPhotoID;
    }

    public void setBigPhotoID(String bigPhotoID) {
        BigPhotoID = bigPhotoID;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getDistanceValue() {
        return DistanceValue;
    }

    public void setDistanceValue(double distanceValue) {
        DistanceValue = distanceValue;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getTeacherNO() {
        return TeacherNO;
    }

    public void setTeacherNO(String teacherNO) {
        TeacherNO = teacherNO;
    }

    public int getTeachingYear() {
        return TeachingYear;
    }

    public void setTeachingYear(int teachingYear) {
        TeachingYear = teachingYear;
    }

    public String getClass2PassPercent() {
        return Class2PassPercent;
    }

    public void setClass2PassPercent(String class2PassPercent) {
        Class2PassPercent = class2PassPercent;
    }

    public String getClass3PassPercent() {
        return Class3PassPercent;
    }

    public void setClass3PassPercent(String class3PassPercent) {
        Class3PassPercent = class3PassPercent;
    }

    public int getStudentCount() {
        return StudentCount;
    }

    public void setStudentCount(int studentCount) {
        StudentCount = studentCount;
    }

    public int getStarVal() {
        return StarVal;
    }

    public void setStarVal(int starVal) {
        StarVal = starVal;
    }
}

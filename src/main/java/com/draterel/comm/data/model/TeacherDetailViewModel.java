/*
 * Flat, mutable view of one teacher's profile for display: identity, school, coordinates, a
 * distance in both numeric and text form, experience, pass rates, student count and star rating.
 * Each accessor reads or writes one field with no checks or conversions.
 */
package com.draterel.comm.data.model;

public class TeacherDetailViewModel {
    private int ID;
    private String BigPhotoID;
    private String RealName;
    private String SchoolName;

    /**
     * Primitive doubles: an unset coordinate reads 0.0, not null.
     */
    private double Longitude;
    private double Latitude;
    /**
     * DistanceValue and Distance are set separately; neither setter updates the other, so a caller
     * changing one must change the other to keep them in step.
     */
    private double DistanceValue;
    private String Distance;
    private String TeacherNO;
    /**
     * Plain int years with no bound; an unset value reads 0.
     */
    private int TeachingYear;
    /**
     * Stored as text, so whatever format the caller supplies is returned unchanged; no numeric
     * parsing happens here.
     */
    private String Class2PassPercent;//科二通过率
    private String Class3PassPercent;//科三通过率
    private int StudentCount;//总人数
    private int StarVal;//服务星级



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
        // The parameter bigPhotoID differs from the field BigPhotoID only in case, so it does not
        // shadow the field and needs no this.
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

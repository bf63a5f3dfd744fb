/*
 * Mutable record of one teacher account: login and contact details, confirmation and registration
 * flags, the IDs of site, area and school with their names and area code, the site's coordinates,
 * and ordering, lesson, star and score counters. Each accessor reads or writes a single field with
 * no validation, so IDs and names are never cross-checked here.
 */
package com.draterel.comm.data.model;

public class TeacherInfoModel {
    private int ID;
    private String UserName;
    private String RealName;
    private String Phone;
    private int Gender;
    private String PhotoID;
    /**
     * Booleans default to false, so a new instance reads as unconfirmed and without step two until
     * set.
     */
    private boolean IsConfirmed;
    private boolean HasRegStep2;
    private int SiteID;
    private int AreaID;
    private int SchoolID;

    private String SiteName;
    private String AreaName;
    /**
     * A String held beside the int AreaID; neither is derived from the other.
     */
    private String AreaCode;
    private String SchoolName;

    /**
     * Boxed Double, unlike the primitive numeric fields, so the site coordinates stay null until
     * set and can tell unknown apart from 0.0; unboxing a null into a double throws
     * NullPointerException.
     */
    private Double SiteLatitude;
    private Double SiteLongitude;
    /**
     * No ordering logic lives here; the value is stored and returned as given, reading 0 when
     * unset.
     */
    private int SortNum;
    private int LessonCount;
    private int StarVal;
    private int Score;
    private String TeacherNO;


    public String getTeacherNO() {
        return TeacherNO;
    }

    public void setTeacherNO(String teacherNO) {
        TeacherNO = teacherNO;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public int getSiteID() {
        return SiteID;
    }

    public void setSiteID(int siteID) {
        SiteID = siteID;
    }

    public int getAreaID() {
        return AreaID;
    }

    public void setAreaID(int areaID) {
        AreaID = areaID;
    }

    public int getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(int schoolID) {
        SchoolID = schoolID;
    }

    public int getSortNum() {
        return SortNum;
    }

    public void setSortNum(int sortNum) {
        SortNum = sortNum;
    }

    public int getLessonCount() {
        return LessonCount;
    }

    public void setLessonCount(int lessonCount) {
        LessonCount = lessonCount;
    }

    public int getStarVal() {
        return StarVal;
    }

    public void setStarVal(int starVal) {
        StarVal = starVal;
    }

    public String getSiteName() {
        return SiteName;
    }

    public void setSiteName(String siteName) {
        SiteName = siteName;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public Double getSiteLatitude() {
        return SiteLatitude;
    }

    public void setSiteLatitude(Double siteLatitude) {
        SiteLatitude = siteLatitude;
    }

    public Double getSiteLongitude() {
        return SiteLongitude;
    }

    public void setSiteLongitude(Double siteLongitude) {
        SiteLongitude = siteLongitude;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        // Here the parameter has the same name as the field, so this. is required; without it the
        // parameter would be assigned to itself.
        this.ID = ID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        // The lowercase parameter userName does not shadow the field UserName, so plain assignment
        // reaches the field.
        UserName = userName;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getPhotoID() {
        return PhotoID;
    }

    public void setPhotoID(String photoID) {
        PhotoID = photoID;
    }

    public boolean isConfirmed() {
        return IsConfirmed;
    }

    public void setIsConfirmed(boolean isConfirmed) {
        IsConfirmed = isConfirmed;
    }

    public boolean isHasRegStep2() {
        return HasRegStep2;
    }

    public void setHasRegStep2(boolean hasRegStep2) {
        HasRegStep2 = hasRegStep2;
    }
}

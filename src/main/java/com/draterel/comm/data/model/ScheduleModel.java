/*
 * Describes one scheduled lesson naming a student: its ID, site, time span, student, lesson type
 * and price. Plain accessors store each value as given, and no rule links BeginOn to EndOn or the
 * IDs to the names.
 */
package com.draterel.comm.data.model;

import java.math.BigDecimal;

import org.joda.time.DateTime;

public class ScheduleModel {
    /**
     * ID is a long while SiteID and StudentID are ints, so the schedule ID range is wider than the
     * other IDs.
     */
    private long ID;
    private int SiteID;
    private String SiteName;
    /**
     * Joda DateTime values are immutable, so sharing one instance between models cannot let one
     * model change another's times.
     */
    private DateTime BeginOn;
    private DateTime EndOn;
    private int StudentID;
    private String StudentRealName;
    private String LessonType;
    /**
     * Price is a BigDecimal for exact amounts; it is null until set, so code that adds prices must
     * handle that case.
     */
    private BigDecimal Price;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public int getSiteID() {
        return SiteID;
    }

    public void setSiteID(int siteID) {
        SiteID = siteID;
    }

    public String getSiteName() {
        return SiteName;
    }

    public void setSiteName(String siteName) {
        SiteName = siteName;
    }

    public DateTime getBeginOn() {
        return BeginOn;
    }

    public void setBeginOn(DateTime beginOn) {
        BeginOn = beginOn;
    }

    public DateTime getEndOn() {
        return EndOn;
    }

    public void setEndOn(DateTime endOn) {
        EndOn = endOn;
    }

    public int getStudentID() {
        return StudentID;
    }

    public void setStudentID(int studentID) {
        StudentID = studentID;
    }

    public String getStudentRealName() {
        return StudentRealName;
    }

    public void setStudentRealName(String studentRealName) {
        StudentRealName = studentRealName;
    }

    public String getLessonType() {
        return LessonType;
    }

    public void setLessonType(String lessonType) {
        LessonType = lessonType;
    }

    public BigDecimal getPrice() {
        return Price;
    }

    public void setPrice(BigDecimal price) {
        Price = price;
    }
}

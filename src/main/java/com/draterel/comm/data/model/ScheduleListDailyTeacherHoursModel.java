/*
 * Describes one hourly slot in a teacher's daily schedule: schedule ID, start time, hour, lesson
 * type as both ID and name, price, site details, a selection flag and a status code.
 * ScheduleListDailyTeacherModel holds a list of these next to its site list. Accessors store
 * values as given with no validation.
 */
package com.draterel.comm.data.model;

import java.math.BigDecimal;

import org.joda.time.DateTime;

public class ScheduleListDailyTeacherHoursModel {
    private long ScheduleID;
    private DateTime BeginOn;
    /**
     * Hour is kept apart from BeginOn and not computed from it, so setting only one leaves them
     * out of step.
     */
    private int Hour;
    /**
     * LessonTypeID and LessonType sit side by side and are not checked against each other here.
     */
    private int LessonTypeID;
    private String LessonType;
    private BigDecimal Price;
    private int SiteID;
    private String SiteName;
    private String SiteTagName;
    /**
     * IsSelected is a primitive boolean, so a slot whose flag is never set reads as not selected.
     */
    private boolean IsSelected;
    /**
     * Status is a bare int whose codes this class does not define; an unset status reads as 0.
     */
    private int Status;

    public long getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(long scheduleID) {
        ScheduleID = scheduleID;
    }

    public DateTime getBeginOn() {
        return BeginOn;
    }

    public void setBeginOn(DateTime beginOn) {
        BeginOn = beginOn;
    }

    public int getHour() {
        return Hour;
    }

    public void setHour(int hour) {
        Hour = hour;
    }

    public int getLessonTypeID() {
        return LessonTypeID;
    }

    public void setLessonTypeID(int lessonTypeID) {
        LessonTypeID = lessonTypeID;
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

    public int getSiteID() {
        return SiteID;
    }

    public void setSiteID(int siteID) {
        SiteID = siteID;
    }

    public String getSiteTagName() {
        return SiteTagName;
    }

    public void setSiteTagName(String siteTagName) {
        SiteTagName = siteTagName;
    }

    public String getSiteName() {
        return SiteName;
    }

    public void setSiteName(String siteName) {
        SiteName = siteName;
    }

    public boolean isSelected() {
        return IsSelected;
    }

    public void setIsSelected(boolean isSelected) {
        IsSelected = isSelected;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}

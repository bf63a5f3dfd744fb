/*
 * Describes one hourly slot in a student's daily schedule list: schedule ID, start time, hour,
 * lesson type, price, site details and a status code. It is Serializable, and
 * ScheduleListDailyStudentModel holds a list of these next to its site list.
 */
package com.draterel.comm.data.model;

import java.io.Serializable;
import java.math.BigDecimal;

import org.joda.time.DateTime;

public class ScheduleListDailyStudentHoursModel implements Serializable {
    /**
     * The schedule ID is a long, while SiteID is an int.
     */
    private long ScheduleID;
    private DateTime BeginOn;
    /**
     * Hour is stored separately from BeginOn and is not derived from it here, so the two can
     * disagree if only one is set.
     */
    private int Hour;
    private String LessonType;
    private BigDecimal Price;
    private int SiteID;
    private String SiteName;
    /**
     * The site appears as an ID, a name and a tag name, three fields that are never checked
     * against each other.
     */
    private String SiteTagName;
    /**
     * Status is a bare int; the class defines no meaning for its codes, and an unset status reads
     * as 0.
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

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}

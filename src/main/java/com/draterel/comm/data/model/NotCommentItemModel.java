/*
 * Describes one lesson item: its ID, begin and end times, the site and teacher both by ID and by
 * name, a price and lesson type text. It implements Serializable, and BigDecimal and Joda DateTime
 * are themselves serializable, so every field travels with the instance. Accessors store values as
 * given with no checks.
 */
package com.draterel.comm.data.model;

import java.io.Serializable;
import java.math.BigDecimal;

import org.joda.time.DateTime;

public class NotCommentItemModel implements Serializable {
    /**
     * The ID is a long, wider than the int site and teacher IDs, so values above 2147483647 fit
     * here but not in those fields.
     */
    private long ID;
    /**
     * Nothing checks that BeginOn comes before EndOn; the pair is stored exactly as set and both
     * are null until then.
     */
    private DateTime BeginOn;
    private DateTime EndOn;
    /**
     * Site and teacher appear as IDs and as names in separate fields that are never checked
     * against each other.
     */
    private int SiteID;
    private int TeacherID;
    private String SiteName;
    private String TeacherName;
    private BigDecimal Price;
    private String LessonType;


    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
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

    public int getSiteID() {
        return SiteID;
    }

    public void setSiteID(int siteID) {
        SiteID = siteID;
    }

    public int getTeacherID() {
        return TeacherID;
    }

    public void setTeacherID(int teacherID) {
        TeacherID = teacherID;
    }

    public String getSiteName() {
        return SiteName;
    }

    public void setSiteName(String siteName) {
        SiteName = siteName;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public BigDecimal getPrice() {
        return Price;
    }

    public void setPrice(BigDecimal price) {
        Price = price;
    }

    public String getLessonType() {
        return LessonType;
    }

    public void setLessonType(String lessonType) {
        LessonType = lessonType;
    }
}

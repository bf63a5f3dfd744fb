/*
 * Read-only record of one lesson, set by reflection from keys matching the field names; BeginOn
 * and EndOn need a parser that can build a DateTime.
 */
package com.draterel.comm.data.model;

import java.math.BigDecimal;

import org.joda.time.DateTime;

/**
 * The details of one lesson, with the score the student gave it (0 while not rated).
 */
public class ScheduleDetailModel {
    private long ID;
    private DateTime BeginOn;
    private DateTime EndOn;
    private String SiteName;
    private String TeacherName;
    private String LessonType;
    /**
     * BigDecimal holds the price exactly, without binary floating-point rounding.
     */
    private BigDecimal Price;
    private int Score;

    public long getID() {
        return ID;
    }

    public DateTime getBeginOn() {
        return BeginOn;
    }

    public DateTime getEndOn() {
        return EndOn;
    }

    public String getSiteName() {
        return SiteName;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public String getLessonType() {
        return LessonType;
    }

    public BigDecimal getPrice() {
        return Price;
    }

    public int getScore() {
        return Score;
    }
}

/*
 * Read-only record of a past lesson, set by reflection from keys matching the field names; it
 * carries no price or score, which ScheduleDetailModel adds.
 */
package com.draterel.comm.data.model;

import org.joda.time.DateTime;

/**
 * One past lesson of the student. ID is a long, as getScheduleDetail takes it.
 */
public class ScheduleStudentHisModel {
    private long ID;
    private DateTime BeginOn;
    private DateTime EndOn;
    private String SiteName;
    private String TeacherName;
    private String LessonType;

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
}

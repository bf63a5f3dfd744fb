/*
 * Record of one booked lesson, set by reflection from keys matching the field names.
 */
package com.draterel.comm.data.model;

import org.joda.time.DateTime;

/**
 * One coming lesson the student booked. CancelState: 0 can still be cancelled, 1 cancelled by
 * the coach, 2 by the student, 3 too late to cancel.
 */
public class ScheduleRecordStudentMyModel {
    private long ID;
    private DateTime BeginOn;
    private DateTime EndOn;
    private String SiteName;
    private String TeacherName;
    private String LessonType;
    private int CancelState;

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

    public int getCancelState() {
        return CancelState;
    }

    /**
     * The only setter, so a holder can move a record to another CancelState in place, for example
     * from 0 to 2, without reloading it; every other field keeps what the parser gave.
     */
    public void setCancelState(int cancelState) {
        CancelState = cancelState;
    }
}

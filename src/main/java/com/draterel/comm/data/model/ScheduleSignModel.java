/*
 * Read-only record filled by field name from the reply. SignState and CancelState stay raw ints;
 * nothing here turns them into named states, so each reader decides what the numbers mean.
 */
package com.draterel.comm.data.model;

import org.joda.time.DateTime;

/**
 * One booked lesson of the /Student list, with its sign-in and cancel state. ID is an int, as
 * student.cancleSchedule takes it.
 */
public class ScheduleSignModel {
    private int ID;
    private DateTime BeginOn;
    private DateTime EndOn;
    private String SiteName;
    private String TeacherName;
    private int SignState;
    private int CancelState;

    public int getID() {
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

    public int getSignState() {
        return SignState;
    }

    public int getCancelState() {
        return CancelState;
    }
}

/*
 * Describes one day of a teacher's month view as a date plus an int status code, which reads 0
 * when unset.
 */
package com.draterel.comm.data.model;

import org.joda.time.DateTime;

public class ScheduleListMonthTeacherDailyModel {
    private DateTime DateValue;
    private int Status;


    public DateTime getDateValue() {
        return DateValue;
    }

    public void setDateValue(DateTime dateValue) {
        DateValue = dateValue;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}

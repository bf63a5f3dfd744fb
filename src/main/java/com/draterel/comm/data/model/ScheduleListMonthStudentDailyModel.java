/*
 * Describes one day of a student's month view: the date, an int status code and a CanClick flag.
 */
package com.draterel.comm.data.model;

import org.joda.time.DateTime;

public class ScheduleListMonthStudentDailyModel {
    private DateTime DateValue;
    private int Status;
    /**
     * CanClick is a primitive boolean, so a day whose flag is never set reads as not clickable.
     */
    private boolean CanClick;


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

    public boolean isCanClick() {
        return CanClick;
    }

    public void setCanClick(boolean canClick) {
        CanClick = canClick;
    }
}

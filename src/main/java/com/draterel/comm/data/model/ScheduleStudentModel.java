/*
 * Describes one time slot with an int ID, a begin and end time and a nullable selection flag.
 */
package com.draterel.comm.data.model;

import org.joda.time.DateTime;

public class ScheduleStudentModel {
    private int ID;
    private DateTime BeginOn;
    private DateTime EndOn;
    /**
     * IsSelected is a boxed Boolean that starts null; code such as if (m.getIsSelected()) throws
     * NullPointerException on an unset slot, so test for null or use Boolean.TRUE.equals.
     */
    private Boolean IsSelected;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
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

    public Boolean getIsSelected() {
        return IsSelected;
    }

    public void setIsSelected(Boolean selected) {
        IsSelected = selected;
    }
}

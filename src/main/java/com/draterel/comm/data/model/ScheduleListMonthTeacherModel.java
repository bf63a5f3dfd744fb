/*
 * Wraps the list of per-day entries for a teacher's month; the list is kept by reference and is
 * null until set.
 */
package com.draterel.comm.data.model;

import java.util.List;

public class ScheduleListMonthTeacherModel {
    private List<ScheduleListMonthTeacherDailyModel> Items;

    public List<ScheduleListMonthTeacherDailyModel> getItems() {
        return Items;
    }

    public void setItems(List<ScheduleListMonthTeacherDailyModel> items) {
        Items = items;
    }
}

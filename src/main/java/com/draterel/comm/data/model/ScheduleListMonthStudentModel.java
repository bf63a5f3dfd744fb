/*
 * Read-only month record filled by field name; getItems returns the stored list itself, so a
 * caller that sorts or edits it changes this model's list too.
 */
package com.draterel.comm.data.model;

import java.util.List;

/**
 * A month of the student's coach: one item per day, and the coach it belongs to. Items starts as
 * null, not as an empty list.
 */
public class ScheduleListMonthStudentModel {
    private String TeacherName;
    private String TeacherPhone;
    private List<ScheduleListMonthStudentDailyModel> Items;

    public String getTeacherName() {
        return TeacherName;
    }

    public String getTeacherPhone() {
        return TeacherPhone;
    }

    public List<ScheduleListMonthStudentDailyModel> getItems() {
        return Items;
    }
}

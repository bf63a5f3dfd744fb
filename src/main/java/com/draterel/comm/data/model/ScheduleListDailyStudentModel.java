/*
 * Wraps a student's day as a list of sites and a list of hourly slots; each list is stored by
 * reference, so later changes to the passed list show through the getter.
 */
package com.draterel.comm.data.model;

import java.util.List;

public class ScheduleListDailyStudentModel {

    /**
     * Both lists are null until set, so callers iterating them must check first.
     */
    private List<SiteTagModel> Sites;
    private List<ScheduleListDailyStudentHoursModel> Items;

    public List<SiteTagModel> getSites() {
        return Sites;
    }

    public void setSites(List<SiteTagModel> sites) {
        Sites = sites;
    }

    public List<ScheduleListDailyStudentHoursModel> getItems() {
        return Items;
    }

    public void setItems(List<ScheduleListDailyStudentHoursModel> items) {
        Items = items;
    }
}

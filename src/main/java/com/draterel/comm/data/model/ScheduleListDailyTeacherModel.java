/*
 * Wraps a teacher's day as a list of sites and a list of hourly slots; each list is stored by
 * reference, so later changes to the passed list show through the getter.
 */
package com.draterel.comm.data.model;

import java.util.List;

public class ScheduleListDailyTeacherModel {
    /**
     * Both lists are null until set, so callers iterating them must check first.
     */
    private List<SiteTagModel> Sites;
    private List<ScheduleListDailyTeacherHoursModel> Items;

    public List<SiteTagModel> getSites() {
        return Sites;
    }

    public void setSites(List<SiteTagModel> sites) {
        Sites = sites;
    }

    public List<ScheduleListDailyTeacherHoursModel> getItems() {
        return Items;
    }

    public void setItems(List<ScheduleListDailyTeacherHoursModel> items) {
        Items = items;
    }
}

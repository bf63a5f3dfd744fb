/*
 * Groups one date at one site with that site's coordinates, an int status code and the list of
 * ScheduleStudentModel time slots for the date. Values are stored exactly as set, with no checks.
 */
package com.draterel.comm.data.model;

import java.util.List;

import org.joda.time.DateTime;

public class ScheduleStudentDateModel {
    private DateTime DateValue;
    private int SiteID;
    private String SiteName;
    /**
     * Latitude and longitude are boxed Double, so they can be null when no position is known;
     * unboxing a null into a double throws NullPointerException.
     */
    private Double SiteLatitude;
    private Double SiteLongitude;
    private int Status;
    /**
     * Items is stored by reference and is null until set, so callers iterating it must check
     * first.
     */
    private List<ScheduleStudentModel> Items;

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

    public int getSiteID() {
        return SiteID;
    }

    public void setSiteID(int siteID) {
        SiteID = siteID;
    }

    public String getSiteName() {
        return SiteName;
    }

    public void setSiteName(String siteName) {
        SiteName = siteName;
    }

    public Double getSiteLatitude() {
        return SiteLatitude;
    }

    public void setSiteLatitude(Double siteLatitude) {
        SiteLatitude = siteLatitude;
    }

    public Double getSiteLongitude() {
        return SiteLongitude;
    }

    public void setSiteLongitude(Double siteLongitude) {
        SiteLongitude = siteLongitude;
    }

    public List<ScheduleStudentModel> getItems() {
        return Items;
    }

    public void setItems(List<ScheduleStudentModel> items) {
        Items = items;
    }
}

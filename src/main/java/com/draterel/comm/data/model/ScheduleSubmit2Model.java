/*
 * Bundles a site ID, a lesson type ID and a price with a list of DateTime values, all stored as
 * given.
 */
package com.draterel.comm.data.model;

import java.math.BigDecimal;
import java.util.List;

import org.joda.time.DateTime;

public class ScheduleSubmit2Model {

    private int SiteID;
    private int LessonTypeID;
    private BigDecimal Price;
    /**
     * Items holds bare DateTime values; the list is stored by reference, may be empty or null, and
     * duplicates are not removed here.
     */
    private List<DateTime> Items;

    public int getSiteID() {
        return SiteID;
    }

    public void setSiteID(int siteID) {
        SiteID = siteID;
    }

    public int getLessonTypeID() {
        return LessonTypeID;
    }

    public void setLessonTypeID(int lessonTypeID) {
        LessonTypeID = lessonTypeID;
    }

    public BigDecimal getPrice() {
        return Price;
    }

    public void setPrice(BigDecimal price) {
        Price = price;
    }

    public List<DateTime> getItems() {
        return Items;
    }

    public void setItems(List<DateTime> items) {
        Items = items;
    }
}

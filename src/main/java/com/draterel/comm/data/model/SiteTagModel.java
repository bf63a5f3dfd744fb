/*
 * Mutable holder pairing a site ID with a tag name, a site name and a coordinate pair; each setter
 * stores its argument unchecked, so unset fields read as 0, 0.0 or null.
 */
package com.draterel.comm.data.model;

public class SiteTagModel {
    private int SiteID;
    private String TagName;
    private String SiteName;
    /**
     * Primitive double, so an unset coordinate reads as 0.0 and cannot be told apart from a real
     * zero.
     */
    private double Latitude;
    private double Longitude;

    public int getSiteID() {
        return SiteID;
    }

    public void setSiteID(int siteID) {
        SiteID = siteID;
    }

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }

    public String getSiteName() {
        return SiteName;
    }

    public void setSiteName(String siteName) {
        SiteName = siteName;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }
}

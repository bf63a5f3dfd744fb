/*
 * Read-only pair of site ID and name, set by reflection from matching reply keys.
 */
package com.draterel.comm.data.model;

/**
 * A training site of a coach, as editSite and deleteSite name it by ID.
 */
public class SiteModel {
    private int ID;
    private String SiteName;

    public int getID() {
        return ID;
    }

    public String getSiteName() {
        return SiteName;
    }
}

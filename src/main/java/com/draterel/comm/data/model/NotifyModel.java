/*
 * Read-only notice ID and text, set by reflection from keys that match the field names.
 */
package com.draterel.comm.data.model;

/**
 * One notice of the school, shown as plain text.
 */
public class NotifyModel {
    private int ID;
    private String Text;

    public int getID() {
        return ID;
    }

    public String getText() {
        return Text;
    }
}

/*
 * Read-only pair filled by field name from a reply; both fields stay null until a parser sets
 * them.
 */
package com.draterel.comm.data.model;

/**
 * A city offered for choice: its display name and the code sent back to the server.
 */
public class AreaModel {
    private String AreaCode;
    private String AreaName;

    public String getAreaCode() {
        return AreaCode;
    }

    public String getAreaName() {
        return AreaName;
    }
}

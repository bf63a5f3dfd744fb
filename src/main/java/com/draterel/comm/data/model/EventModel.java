/*
 * Pairs an event string with an extra text value in ext; both start null and are set separately
 * through plain accessors with no checks.
 */
package com.draterel.comm.data.model;

public class EventModel {
    private String event;
    private String ext;

    public String getEvent() {
        return event;
    }

    public void setEvent(String Event) {
        this.event = Event;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}

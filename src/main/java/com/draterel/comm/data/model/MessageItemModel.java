/*
 * Read-only message record with no setters, so its fields are set only by reflection and their
 * names must match the reply keys; CreatedOn needs a parser that can build a DateTime.
 */
package com.draterel.comm.data.model;

import org.joda.time.DateTime;

/**
 * One message of the student's message list.
 */
public class MessageItemModel {
    private int MessageID;
    private String Title;
    private String Content;
    private DateTime CreatedOn;

    public int getMessageID() {
        return MessageID;
    }

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public DateTime getCreatedOn() {
        return CreatedOn;
    }
}

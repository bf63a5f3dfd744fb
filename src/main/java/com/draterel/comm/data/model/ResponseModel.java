/*
 * Read-only envelope filled by field name; a reply without Message or Obj leaves that field null,
 * so getObj can return null rather than an empty element.
 */
package com.draterel.comm.data.model;

import com.google.gson.JsonElement;

/**
 * The envelope of every reply: Status 0 is success, Obj holds the result still as JSON, to be
 * parsed into the caller's type.
 */
public class ResponseModel {
    private int Status;
    private String Message;
    private JsonElement Obj;

    public int getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public JsonElement getObj() {
        return Obj;
    }
}

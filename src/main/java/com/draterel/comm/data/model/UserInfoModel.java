/*
 * Read-only account record filled by field name from the reply; with no setters, its values come
 * only from parsing.
 */
package com.draterel.comm.data.model;

/**
 * The account a registration made.
 */
public class UserInfoModel {
    private int ID;
    private String UserName;
    private String Phone;

    public int getID() {
        return ID;
    }

    public String getUserName() {
        return UserName;
    }

    public String getPhone() {
        return Phone;
    }
}

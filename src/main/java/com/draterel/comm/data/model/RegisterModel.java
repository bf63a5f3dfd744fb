/*
 * Write-only holder: only setters exist, so a serializer reads the fields directly, and renaming a
 * field changes the key sent.
 */
package com.draterel.comm.data.model;

/**
 * The request data of an account registration; its field names are the request keys.
 */
public class RegisterModel {
    private String Phone;
    private String Password;
    private String VCode;

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setVCode(String vCode) {
        VCode = vCode;
    }
}

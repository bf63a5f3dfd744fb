/*
 * Describes one teacher entry in a nearby list: ID, photo reference, name, pass percentage, school
 * and distance, all held as plain values with no checks.
 */
package com.draterel.comm.data.model;

public class NearbyTeacherModel {
    private int ID;
    private String PhotoID;
    private String RealName;
    private String PassPercent;
    /**
     * Distance is text and DistanceValue the number; comparing Distance strings is lexicographic,
     * so "10" sorts before "9", and numeric ordering needs DistanceValue.
     */
    private String Distance;
    private String SchoolName;
    /**
     * A primitive double, so an entry whose distance was never set reads as 0.0 and would sort as
     * the nearest.
     */
    private double DistanceValue;


    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPhotoID() {
        return PhotoID;
    }

    public void setPhotoID(String photoID) {
        PhotoID = photoID;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getPassPercent() {
        return PassPercent;
    }

    public void setPassPercent(String passPercent) {
        PassPercent = passPercent;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public double getDistanceValue() {
        return DistanceValue;
    }

    public void setDistanceValue(double distanceValue) {
        DistanceValue = distanceValue;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }
}

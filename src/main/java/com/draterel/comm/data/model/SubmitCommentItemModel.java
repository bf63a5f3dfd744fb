/*
 * Mutable pair the caller fills through the setters before sending; the field names, not the
 * accessor names, become the keys.
 */
package com.draterel.comm.data.model;

/**
 * One lesson's rating as sent to SubmitComments: the lesson ID and its score.
 */
public class SubmitCommentItemModel {
    private long ID;
    private int Score;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }
}

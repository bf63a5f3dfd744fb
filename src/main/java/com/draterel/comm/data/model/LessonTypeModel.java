/*
 * Maps a numeric lesson type ID to its name; an unset ID reads as 0 because the field is a
 * primitive int.
 */
package com.draterel.comm.data.model;

public class LessonTypeModel {
    private int ID;
    private String LessonTypeName;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getLessonTypeName() {
        return LessonTypeName;
    }

    public void setLessonTypeName(String lessonTypeName) {
        LessonTypeName = lessonTypeName;
    }
}

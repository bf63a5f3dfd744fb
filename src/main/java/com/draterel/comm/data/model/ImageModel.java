/*
 * Carries an image value and its extension as two strings; the class does no checking or
 * conversion, so both stay null until their setters run.
 */
package com.draterel.comm.data.model;

public class ImageModel {
    private String image;
    private String imageExt;

    public String getImageExt() {
        return imageExt;
    }

    public void setImageExt(String ImageExt) {
        this.imageExt = ImageExt;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String Image) {
        this.image = Image;
    }
}

package com.fenvarix.spargosalonandspa.imagegallery;

/**
 * A row of the before and after album: the file names of both images.
 */
public class ImageInfo {

    private String before_name;
    private String after_name;

    public ImageInfo(String before_name, String after_name) {
        this.before_name = before_name;
        this.after_name = after_name;
    }

    public String getBefore_name() {
        return before_name;
    }

    public void setBefore_name(String before_name) {
        this.before_name = before_name;
    }

    public String getAfter_name() {
        return after_name;
    }

    public void setAfter_name(String after_name) {
        this.after_name = after_name;
    }
}

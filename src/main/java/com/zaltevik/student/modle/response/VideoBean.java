package com.zaltevik.student.modle.response;

/**
 * A video file found on the device: its path and its size as display text. Row of table
 * VIDEO_BEAN, keyed by path.
 */
public class VideoBean {

    private String path;
    private String size;

    public VideoBean() {
    }

    public VideoBean(String path, String size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}

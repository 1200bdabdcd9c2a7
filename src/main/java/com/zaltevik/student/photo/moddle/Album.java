/*
 * Pairs an album's display name with the path of its cover image, both public and set by the
 * constructor.
 */
package com.zaltevik.student.photo.moddle;

/**
 * 相册：名称（MediaStore 的 BUCKET_DISPLAY_NAME）和封面图片路径
 */
public class Album {
    public String name;
    public String cover;

    public Album(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }
}

/*
 * Tracks an image waiting to be compressed. The factory of() sets the original path and source
 * once. The compress path stays null until setCompressPath is called, and the private constructor
 * forces callers through of().
 */
package com.zaltevik.student.photo.moddle;

/**
 * 待压缩/上传的图片：原图路径和压缩后的路径（未压缩时为 null）
 */
public class TImage {
    private String originalPath;
    private String compressPath;
    private FromType fromType;

    public static TImage of(String path, FromType fromType) {
        return new TImage(path, fromType);
    }

    private TImage(String path, FromType fromType) {
        this.originalPath = path;
        this.fromType = fromType;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public enum FromType {
        CAMERA
    }
}

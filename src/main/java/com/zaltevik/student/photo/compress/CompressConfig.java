/*
 * Static, mutable compression switches and limits for quality, pixel size and keeping raw images.
 */
package com.zaltevik.student.photo.compress;

public class CompressConfig {
    public static boolean enableQualityCompress = true;
    public static boolean enablePixelCompress = true;
    public static int maxSize = 100*1024;
    public static int maxPixel = 1200;
    public static boolean enableReserveRaw=true;
}

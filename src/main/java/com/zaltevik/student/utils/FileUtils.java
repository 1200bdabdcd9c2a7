/*
 * Creates files on disk. createImageFile makes an image file at a given path, creating missing
 * parent folders first. getOutputMediaFile names a new video file in the public Movies folder
 * after the current time, but does not create the file.
 */
package com.zaltevik.student.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /**
     * 创建图片文件(包括所在目录)，失败返回null
     */
    public static File createImageFile(String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        // A false result from mkdirs while the folder is still missing means it could not be made,
        // so null is returned. A path with no parent skips this step.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return null;
        }
        try {
            // An existing file is returned as it is, not emptied.
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * 录像保存的新文件 Movies/student/VID_yyyyMMdd_HHmmss.mp4
     */
    public static File getOutputMediaFile() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "student");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name has one-second resolution, so two calls within the same second return the same
        // file.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return new File(dir, "VID_" + time + ".mp4");
    }
}

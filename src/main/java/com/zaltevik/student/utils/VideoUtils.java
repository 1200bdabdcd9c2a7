/*
 * Grabs a small thumbnail frame from a video file, saves it as a JPEG in the app's image folder
 * under a time-stamped name and returns the absolute path. Every failing step returns "" instead
 * of throwing.
 */
package com.zaltevik.student.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.zaltevik.student.constant.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoUtils {

    /**
     * 生成视频缩略图，保存到AppConfig.IAMGE目录，返回图片路径；失败返回""
     */
    public static String createVideoThumbnail(String videoPath) {
        // ThumbnailUtils returns null when the file can't be read as a video; that case returns
        // "".
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) return "";
        // The millisecond stamp keeps names apart unless two calls land in the same millisecond.
        File file = FileUtils.createImageFile(AppConfig.IAMGE + "video_" + System.currentTimeMillis() + ".jpg");
        if (file == null) return "";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The path is chosen before the finally block runs, so a failing close is only logged
            // and doesn't change the result.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

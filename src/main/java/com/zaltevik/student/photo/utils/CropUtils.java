package com.zaltevik.student.photo.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.zaltevik.student.constant.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 调用系统裁剪（com.android.camera.action.CROP），裁剪结果写入 AppConfig.IAMGE 下的 crop_时间.jpg
 */
public class CropUtils {
    //本次裁剪输出的文件
    private static File cropFile;

    /**
     * @param path        要裁剪的图片路径
     * @param requestCode 裁剪结果回到 onActivityResult 的请求码
     * @param aspectX     裁剪框宽的比例
     * @param aspectY     裁剪框高的比例
     */
    public static void crop(Activity activity, String path, int requestCode, int aspectX, int aspectY) {
        // The millisecond timestamp gives each call its own output file, named crop_<millis>.jpg.
        cropFile = new File(AppConfig.IAMGE + "crop_" + System.currentTimeMillis() + ".jpg");
        // The crop app does not create missing folders, so the parent folder is made before
        // launching.
        cropFile.getParentFile().mkdirs();
        Uri srcUri;
        Uri outUri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile throws unless a provider with exactly this authority is registered and
            // covers both paths.
            String authority = activity.getPackageName() + ".FileProvider";
            srcUri = FileProvider.getUriForFile(activity, authority, new File(path));
            outUri = FileProvider.getUriForFile(activity, authority, cropFile);
            // 授权只对 data 和 ClipData 里的 uri 生效，输出 uri 放进 ClipData 才能被写入
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
            // Together with the ClipData above, these flags let the crop app read the source and
            // write the output.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            srcUri = Uri.fromFile(new File(path));
            outUri = Uri.fromFile(cropFile);
        }
        // Data and type are set in one call because setData and setType each clear the other.
        intent.setDataAndType(srcUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", true);
        // false asks the crop app to write the full result to EXTRA_OUTPUT rather than return a
        // small bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 取出裁剪结果：裁剪程序已写入输出文件时直接返回它；
     * 否则把返回的 uri 或 "data" 中的图片保存到输出文件。
     *
     * @return 裁剪后图片的文件路径，没有结果时为 null
     */
    public static String saveCropFile(Context context, Intent data) {
        // cropFile is null when crop() has not run in this process, for example after the process
        // was restarted while the crop screen was open.
        if (cropFile == null) {
            return null;
        }
        // A non-empty output file means the crop app already wrote the result through
        // EXTRA_OUTPUT, so the returned intent is not read.
        if (cropFile.length() > 0) {
            return cropFile.getAbsolutePath();
        }
        try {
            // First fallback: a bitmap returned under "data", saved as JPEG at quality 100. A null
            // data intent throws here and ends in null below.
            Bitmap bitmap = data.getParcelableExtra("data");
            if (bitmap != null) {
                OutputStream out = new FileOutputStream(cropFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
                return cropFile.getAbsolutePath();
            }
            // Last fallback: copy the stream behind the returned uri into the output file in 8 KB
            // chunks.
            Uri uri = data.getData();
            if (uri != null) {
                InputStream in = context.getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(cropFile);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                    out.close();
                }
                return cropFile.getAbsolutePath();
            }
        } catch (Exception e) {
            // Any failure while reading or writing is printed, and the method returns null.
            e.printStackTrace();
        }
        return null;
    }
}

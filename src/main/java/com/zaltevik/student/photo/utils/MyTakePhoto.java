/*
 * Launches the system camera so it writes a photo to a given path, first asking for camera and
 * storage permissions when needed. Both takePhotoByCamera overloads record the caller, path and
 * request code in static fields. They then either request permissions under request code 2000 or
 * fire an ACTION_IMAGE_CAPTURE intent whose output URI points at the file. The host must forward
 * its permission result to handlerPermissionResult, which reads those same static fields to retry
 * the capture, so the retry targets the activity or fragment stored by the most recent call.
 */
package com.zaltevik.student.photo.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.zaltevik.student.permissions.PermissionUtils;
import com.zaltevik.student.utils.AppUtils;
import com.zaltevik.student.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class MyTakePhoto {

    /**
     * Type keys passed to handlerPermissionResult; they are compile-time constants so the switch
     * there can use them as case labels.
     */
    public static final String activity = "activity";
    public static final String fragment = "fragment";
    //当前的上下文
    private static Context context;
    //开始或跳转到的activity
    public static Activity act;
    //开始或跳转到的fragment
    public static Fragment fra;
    //拍照后保存的路径
    private static String imagePath;
    //拍照的请求码，授权后重新拍照时沿用
    private static int code;
    //需要申请的权限组
    private static final String[] permission = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    //申请权限结果的集合
    private static ArrayList<String> permissionsGranted = new ArrayList<>();

    /**
     * Stores all state before the permission check, because handlerPermissionResult replays this
     * call from the static fields once permissions are granted.
     */
    public static void takePhotoByCamera(Activity activity, String path, int requestCode) {
        context = activity;
        imagePath = path;
        code = requestCode;
        act = activity;
        // If any of the three permissions is missing, only the request is made and nothing is
        // captured until handlerPermissionResult retries.
        if (!PermissionUtils.isGranted(activity, permission)) {
            PermissionUtils.askPermission(activity, 2000, permission);
            return;
        }
        Intent intent = new Intent();
        File imageFile = FileUtils.createImageFile(imagePath);
        Uri imageUri = null;
        // When createImageFile returns null no intent is sent, so the caller gets no activity
        // result.
        if (imageFile != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = AppUtils.getPackageInfo(activity).packageName + ".FileProvider";
                imageUri = FileProvider.getUriForFile(activity, authority, imageFile);
                // setFlags overwrites any earlier flags, then addFlags adds the write grant on top
                // of the read grant.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                imageUri = Uri.fromFile(imageFile);
            }
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Fragment variant of the same flow; the context comes from the fragment, and the result is
     * delivered to the fragment under requestCode.
     */
    public static void takePhotoByCamera(Fragment fragment, String path, int requestCode) {
        context = fragment.getContext();
        imagePath = path;
        code = requestCode;
        fra = fragment;
        boolean isGranted = PermissionUtils.isGranted(fragment.getContext(), permission);
        if (isGranted) {
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFile = FileUtils.createImageFile(imagePath);
            Uri imageUri = null;
            if (imageFile != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String authority = AppUtils.getPackageInfo(fragment.getContext()).packageName + ".FileProvider";
                    imageUri = FileProvider.getUriForFile(fragment.getContext(), authority, imageFile);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    imageUri = Uri.fromFile(imageFile);
                }
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
                fragment.startActivityForResult(intent, requestCode);
            }
        } else if (!isGranted) {
            PermissionUtils.askPermission(fragment, 2000, permission);
        }
    }

    /**
     * Relies on the static context, path, code and caller left by the last takePhotoByCamera call,
     * so that call has to come first.
     */
    public static void handlerPermissionResult(String type, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 2000) {
            //6.0及以上版本检查权限是否都已授予
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionsGranted.clear();
                // Rechecks each permission through the stored context instead of reading
                // grantResults. For example, with the three requested permissions and only CAMERA
                // granted, the list holds one entry, 1 != 3, and no retry happens.
                for (int i = 0; i < permissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                        permissionsGranted.add(permissions[i]);
                    }
                }
                if (permissionsGranted.size() == permissions.length) {
                    // A type string other than the two constants matches neither case and nothing
                    // happens.
                    switch (type) {
                        case activity:
                            MyTakePhoto.takePhotoByCamera(act, imagePath, code);
                            break;
                        case fragment:
                            MyTakePhoto.takePhotoByCamera(fra, imagePath, code);
                            break;
                    }
                }
            }
        }
    }
}

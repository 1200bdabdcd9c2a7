/*
 * Shared constants: one request code for permission prompts and the Android permission names for
 * camera, storage read and storage write.
 */
package com.zaltevik.student.permissions;

import android.Manifest;

public class PermissionCode {
    // 自定义 授权请求码
    public static final int REQUESTCODE = 1000;

    // 相机
    public static final String CAMERA = Manifest.permission.CAMERA;
    // 读内存
    public static final String READ_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    // 写内存
    public static final String WRITE_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
}

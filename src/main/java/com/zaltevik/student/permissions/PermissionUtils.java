/*
 * Static helpers around Android runtime permissions: checking one or several permissions through
 * ContextCompat, asking for them from an activity or fragment, and building or starting the intent
 * that opens an app's system settings page. Nothing is stored between calls, and each method works
 * only from its arguments.
 */
package com.zaltevik.student.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

public class PermissionUtils {

    /*** 判断是否授予拍照、存储权限 */
    public static boolean isGranted( Context context,  String permission) {
        // 判断权限是否已经授权
        int result = ContextCompat.checkSelfPermission(context, permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /*** 判断是否授予拍照、存储权限 */
    public static boolean isGranted( Context context,  String... permissions) {
        // True only when every permission is granted.
        for (String str:permissions) {
            if (!isGranted(context, str)) {
                return false;
            }
        }
        // An empty permission list never enters the loop, so it counts as granted.
        return true;
    }

    /*** 请求权限 */
    public static void askPermission(  Object target,  int requestCode, String... permissions) {
        String callerSimpleName="";
        if (target != null) {
            // Only the direct superclass name is compared, so the target must extend BaseActivity
            // or BaseFragment itself; a null target or any other class gets no request and no
            // error.
            callerSimpleName = target.getClass().getSuperclass().getSimpleName();
        }
        if (TextUtils.equals(callerSimpleName, "BaseActivity")) {
            ActivityCompat.requestPermissions((Activity) target, permissions, requestCode);
        } else if (TextUtils.equals(callerSimpleName, "BaseFragment")) {
            ((Fragment) target).requestPermissions(permissions, requestCode);
        }
    }

    /*** 打开第三方系统设置 */
    public static Intent openApplicationSettings( String packageName){
        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // For example, com.zaltevik.student becomes the URI package:com.zaltevik.student, which
        // the settings action uses to choose which app's details page to show.
        localIntent.setData(Uri.parse("package:" + packageName));
        return localIntent;
    }

    /*** 打开第三方系统设置 */
    public static void openApplicationSettings( Context context,  String packageName){
        context.startActivity(openApplicationSettings(packageName));
    }
}

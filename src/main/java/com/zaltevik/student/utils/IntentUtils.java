/*
 * Opens the dialer with a number filled in. ACTION_DIAL needs no call permission, because the user
 * still presses call.
 */
package com.zaltevik.student.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /**
     * 打开拨号界面并填好号码
     */
    public static void diallPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}

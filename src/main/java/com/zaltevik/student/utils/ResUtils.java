/*
 * Static shortcuts for resource lookups, so callers need no Context: every method reads the
 * context that BaseApplication hands out.
 */
package com.zaltevik.student.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import com.zaltevik.student.base.BaseApplication;

/**
 * Reads the app's resources through the application context.
 */
public class ResUtils {

    public static String getString(int resId) {
        return BaseApplication.getContext().getResources().getString(resId);
    }

    public static int getColor(int colorRes) {
        // ContextCompat uses the theme-aware getColor where the platform has it and the older call
        // elsewhere.
        return ContextCompat.getColor(BaseApplication.getContext(), colorRes);
    }

    //单位为px
    public static float getDimension(int dimenRes) {
        // Converts dp or sp resources to pixels and keeps the fraction, e.g. 10dp at density 1.5
        // gives 15.0.
        return BaseApplication.getContext().getResources().getDimension(dimenRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(BaseApplication.getContext(), drawableRes);
    }

    /**
     * 屏幕宽高 {宽, 高}，单位px
     */
    public static int[] getScreenWH() {
        // The values follow the current orientation, so width and height swap when the device
        // rotates.
        DisplayMetrics dm = BaseApplication.getContext().getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}

/*
 * Stores string settings in one private preferences file. Reads and writes go through the
 * application context; clearing takes the caller's context but reaches the same file by name.
 */
package com.zaltevik.student.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltevik.student.base.BaseApplication;

/**
 * The app's key/value settings (keys in PreferencesTag).
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "student_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    //没有保存过时返回""
    public static String getString(String key) {
        // A missing key gives "", so callers can't tell a stored empty string from a key that was
        // never set.
        return getPreferences(BaseApplication.getContext()).getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a getString that
        // follows already sees the new value.
        getPreferences(BaseApplication.getContext()).edit().putString(key, value).apply();
    }

    public static void cleanAllSharedPreference(Context context) {
        // Removes every key in this file, not only the keys set through this class.
        getPreferences(context).edit().clear().apply();
    }
}

package com.zaltevik.student.base;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has no screen at hand (resources, toasts,
 * preferences, the database).
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}

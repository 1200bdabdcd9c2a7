/*
 * Offers a short toast at the default position and a long toast in the centre. Both go through
 * show, which builds the toast inside a runnable and runs it at once on the main thread or posts
 * it there from any other thread.
 */
package com.zaltevik.student.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.zaltevik.student.base.BaseApplication;

/**
 * Toasts on the main thread, whichever thread asks.
 */
public class ToastUtils {

    public static void showToast(final String msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    /**
     * A longer toast in the middle of the screen.
     */
    public static void showMyToast(final String msg) {
        show(msg, Toast.LENGTH_LONG, true);
    }

    private static void show(final String msg, final int duration, final boolean center) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(BaseApplication.getContext(), msg, duration);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        // Toasts need a thread with a Looper, so posting to the main looper lets worker threads
        // without one call in.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}

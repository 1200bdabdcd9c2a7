/*
 * Keeps one process-wide stack of the open activities so they can be closed together. reLogin
 * shows the sign error, deletes the stored user and calls toLogin. toLogin closes every tracked
 * screen, then starts LoginActivity. exit only closes the screens.
 */
package com.zaltevik.student.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaltevik.student.R;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.presenter.HanlerSignErroPresenter;
import com.zaltevik.student.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the open screens (BaseActivity adds and removes itself) so that re-login and log-out can
 * close them all.
 */
public class ActivityUtils {

    private static ActivityUtils mInstance;
    /**
     * Holds strong references, so each activity must be removed when it is destroyed or it stays
     * in memory.
     */
    private Stack<Activity> activityStack = new Stack<>();

    private ActivityUtils() {
    }

    /**
     * synchronized so that two threads cannot each create an instance.
     */
    public static synchronized ActivityUtils getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityUtils();
        }
        return mInstance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates over a copy because a finishing screen may call removeActivity, which would
        // change the stack during the loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Screens that are already finishing are skipped, so finish is not called on them
            // twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared here because finish() completes later, and the screens may not have removed
        // themselves yet.
        activityStack.clear();
    }

    /**
     * 签名失效(账号在其他手机登录)：提示，清除本地登录信息，关闭所有页面并打开登录页
     */
    public void reLogin(Context context) {
        ToastUtils.showToast(HanlerSignErroPresenter.handlerErro(ResUtils.getString(R.string.sign_erro)));
        UserInfoHelper.deleteAll();
        toLogin(context);
    }

    /**
     * 退出程序：关闭所有页面（调用前本地用户信息和配置已清除，下次启动进入登录页）
     */
    public void exit(Context context) {
        finishAllActivity();
    }

    private void toLogin(Context context) {
        // Screens are finished before LoginActivity starts, so the new login page is not among
        // those closed.
        finishAllActivity();
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context, such as the application, needs
        // NEW_TASK or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

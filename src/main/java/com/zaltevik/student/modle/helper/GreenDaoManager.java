package com.zaltevik.student.modle.helper;

import android.content.Context;

import com.zaltevik.student.base.BaseApplication;
import com.zaltevik.student.greendao.DaoMaster;
import com.zaltevik.student.greendao.DaoSession;

/**
 * Opens the app's database once per application context and hands out its session.
 */
public class GreenDaoManager {

    private static final String DB_NAME = "student.db";
    private static GreenDaoManager mInstance;

    private Context context;
    private DaoSession mDaoSession;

    private GreenDaoManager(Context context) {
        this.context = context;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        mDaoSession = daoMaster.newSession();
    }

    public static synchronized GreenDaoManager getInstance() {
        Context context = BaseApplication.getContext();
        // a new application (e.g. the next test run in the same process) gets its own database
        if (mInstance == null || mInstance.context != context) {
            mInstance = new GreenDaoManager(context);
        }
        return mInstance;
    }

    public DaoSession getmDaoSession() {
        return mDaoSession;
    }
}

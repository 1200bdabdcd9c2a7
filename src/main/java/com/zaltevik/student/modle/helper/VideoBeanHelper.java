/*
 * Static access to the VideoBean table through GreenDaoManager's DAO session. Unlike
 * UserInfoHelper, inserts add rows without clearing the table, so it can hold many videos. Errors
 * print a stack trace and become -1L, an empty list or nothing, while deleteAll lets them
 * propagate.
 */
package com.zaltevik.student.modle.helper;

import com.zaltevik.student.greendao.VideoBeanDao;
import com.zaltevik.student.modle.response.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class VideoBeanHelper {

    private static VideoBeanDao getDao() {
        return GreenDaoManager.getInstance().getmDaoSession().getVideoBeanDao();
    }

    public static Long insert(VideoBean videoBean) {
        try {
            return getDao().insert(videoBean);
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }

    }

    public static Long insertOrReplace(VideoBean videoBean) {

        try {
            return getDao().insertOrReplace(videoBean);
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }

    }

    public static void update(VideoBean videoBean) {
        try {
            getDao().update(videoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static List<VideoBean> getVideobean(){
        // Starts as an empty list so a failed query returns empty rather than null. The query has
        // no filter, so every row is returned.
        List<VideoBean> list = new ArrayList<>();
        try {
            list = getDao().queryBuilder().list();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }

    }

    public static void deleteAll() {
        getDao().deleteAll();
    }
}

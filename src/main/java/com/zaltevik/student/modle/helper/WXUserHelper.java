/*
 * Static access to the WXUserInfo table through GreenDaoManager's DAO session. Errors print a
 * stack trace and become -1L or null everywhere except deleteAll.
 */
package com.zaltevik.student.modle.helper;

import com.zaltevik.student.greendao.WXUserInfoDao;
import com.zaltevik.student.modle.response.wx.WXUserInfo;

public class WXUserHelper {

    private static WXUserInfoDao getDao() {
        return GreenDaoManager.getInstance().getmDaoSession().getWXUserInfoDao();
    }

    public static Long insert(WXUserInfo wxUserInfo) {

        try {
            return getDao().insert(wxUserInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }

    }

    /**
     * Replaces a row only when the key matches and leaves other rows in place, so users with
     * different keys accumulate.
     */
    public static Long insertOrReplace(WXUserInfo wxUserInfo) {

        try {
            return getDao().insertOrReplace(wxUserInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }

    }

    public static void update(WXUserInfo wxUserInfo) {
        try {
            getDao().update(wxUserInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static WXUserInfo getWXUserInfo(){
        try{
            // Has no filter, so it expects at most one row. With several rows unique() throws and
            // the catch returns null, the same result as an empty table.
            return getDao().queryBuilder().unique();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static void deleteAll() {
        getDao().deleteAll();
    }
}

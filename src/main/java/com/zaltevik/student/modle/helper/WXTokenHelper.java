/*
 * Static access to the WXToken table through GreenDaoManager's DAO session. Errors print a stack
 * trace and become -1L or null, except in deleteAll.
 */
package com.zaltevik.student.modle.helper;

import com.zaltevik.student.greendao.WXTokenDao;
import com.zaltevik.student.modle.response.wx.WXToken;

public class WXTokenHelper {

    private static WXTokenDao getDao() {
        return GreenDaoManager.getInstance().getmDaoSession().getWXTokenDao();
    }

    /**
     * Does not clear the table first, so repeated inserts can leave several token rows.
     */
    public static Long insert(WXToken wxToken) {

        try {
            return getDao().insert(wxToken);
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }

    }

    public static Long insertOrReplace(WXToken wxToken) {

        try {
            return getDao().insertOrReplace(wxToken);
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }

    }

    public static void updateToken(WXToken wxToken) {
        try {
            getDao().update(wxToken);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static WXToken getToken(){
        try{
            // Runs unique() over the whole table. It returns null when the table is empty, and
            // with two or more rows it throws, which is caught here and also yields null.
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

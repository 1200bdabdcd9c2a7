/*
 * Static access to the single stored UserInfo row through GreenDaoManager's DAO session. Both
 * insert paths empty the table first, and lookups find the row by the phone saved under
 * PreferencesTag.PHONE. Failures print a stack trace and become -1L or null, except in deleteAll,
 * which lets exceptions reach the caller.
 */
package com.zaltevik.student.modle.helper;

import com.zaltevik.student.constant.PreferencesTag;
import com.zaltevik.student.greendao.UserInfoDao;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.utils.SharedPreferencesUtils;

public class UserInfoHelper {
    private static UserInfoDao getDao() {
        return GreenDaoManager.getInstance().getmDaoSession().getUserInfoDao();
    }

    public static Long insert(UserInfo userInfo) {

        try {
            // If deleteAll succeeds but the insert throws, the table is left empty and -1L is
            // returned.
            deleteAll();
            return getDao().insert(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }

    }

    public static Long insertOrReplace(UserInfo userInfo) {
        try {
            deleteAll();
            return getDao().insertOrReplace(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }

    }

    /**
     * Returns nothing and swallows errors, so the caller cannot tell whether a row changed.
     */
    public static void update(UserInfo userInfo) {
        try {
            getDao().update(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static UserInfo getUserInfo(){
        try{
            String phone = SharedPreferencesUtils.getString(PreferencesTag.PHONE);
            // unique() gives null when no row has this phone and throws when several do. That
            // exception is caught here, so both cases return null.
            return getDao().queryBuilder().where(UserInfoDao.Properties.Phone.eq(phone)).unique();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static void deleteAll() {
        getDao().deleteAll();
    }

    /**
     * Reads through getUserInfo, so the phone in preferences must match the stored user; null when
     * none does.
     */
    public static String getUserId(){
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.getId();
    }

    public static String getSign(){
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.getSign();
    }
}

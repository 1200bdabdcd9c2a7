package com.zaltevik.student.constant;

/**
 * Keys of the values kept in SharedPreferences.
 */
public class PreferencesTag {
    //登录手机号
    public static final String PHONE = "phone";
    //登录密码
    public static final String PASSWORD = "password";
    //微信登录返回的code
    public static final String WXCODE = "wx_code";
}

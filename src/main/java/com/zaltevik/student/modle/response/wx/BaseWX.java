package com.zaltevik.student.modle.response.wx;

/**
 * Reply of WeChat's sns/auth (access-token check): errcode 0 means the token is valid.
 */
public class BaseWX {
    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}

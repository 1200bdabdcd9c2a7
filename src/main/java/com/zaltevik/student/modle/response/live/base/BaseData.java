package com.zaltevik.student.modle.response.live.base;

/**
 * The data block of a live API reply: code 0 is success, msg says why not.
 */
public class BaseData {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

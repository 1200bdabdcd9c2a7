package com.zaltevik.student.modle.response.live;

/**
 * Result of Live.changeLive; msg is "成功" when the room state changed.
 */
public class ChangeLive {
    private String msg;

    public String getMsg() {
        return msg;
    }
}

package com.zaltevik.student.modle.response;

/**
 * One message of the user's message list.
 */
public class MyMessage {
    private String content;
    private String time;

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}

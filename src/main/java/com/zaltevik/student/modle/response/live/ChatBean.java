package com.zaltevik.student.modle.response.live;

/**
 * A chat line shown as a danmaku: who said it and what.
 */
public class ChatBean {
    private LiveUser liveUser;
    private String content;

    public LiveUser getLiveUser() {
        return liveUser;
    }

    public String getContent() {
        return content;
    }
}

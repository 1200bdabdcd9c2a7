/*
 * Value holder for one danmaku entry, fixed at construction. DanmuControl reads its content,
 * avatar and time. The user id, type and chat record are only exposed through getters here.
 */
package com.zaltevik.student.view.danmu;

import android.graphics.Bitmap;

import com.zaltevik.student.modle.response.live.ChatBean;

import java.lang.ref.SoftReference;

/**
 * Description:一条弹幕：发送人、头像和内容
 */
public class DanmuModdle {
    private long time;//进入屏幕前等待的毫秒数
    private String userId;
    private String type;
    /**
     * The avatar bitmap is held strongly for as long as this object lives.
     */
    private Bitmap avatar;
    private String content;
    /**
     * The garbage collector may clear a SoftReference under memory pressure, so chatBean.get() can
     * return null and callers need to check.
     */
    private SoftReference<ChatBean> chatBean;

    public DanmuModdle(long time, String userId, String type, Bitmap avatar, String content, SoftReference<ChatBean> chatBean) {
        this.time = time;
        this.userId = userId;
        this.type = type;
        this.avatar = avatar;
        this.content = content;
        this.chatBean = chatBean;
    }

    public long getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public String getType() {
        return type;
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public SoftReference<ChatBean> getChatBean() {
        return chatBean;
    }
}

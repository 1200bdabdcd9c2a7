package com.zaltevik.student.socket.moddle;

/**
 * A chat row: a received message (id, username, text) or a notice with text only.
 */
public class LiveChatRespone {
    private String id;
    private String username;
    private String text;

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

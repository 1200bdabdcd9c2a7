package com.zaltevik.student.modle.response;

/**
 * A circle topic; content is its name.
 */
public class CircleType {
    private String content;

    public CircleType() {
    }

    public CircleType(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

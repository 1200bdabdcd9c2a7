package com.zaltevik.student.modle.response.live;

/**
 * One live room in the follow / hot lists: uid is the anchor, whose id names the chat room, thumb
 * is the cover image, pull the play address.
 */
public class LiveAttention {
    private String uid;
    private String thumb;
    private String pull;

    public LiveAttention() {
    }

    public String getUid() {
        return uid;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPull() {
        return pull;
    }
}

package com.zaltevik.student.modle.response.live;

/**
 * One live room in the follow / hot lists: thumb is the cover image, pull the play address.
 */
public class LiveAttention {
    private String thumb;
    private String pull;

    public LiveAttention() {
    }

    public String getThumb() {
        return thumb;
    }

    public String getPull() {
        return pull;
    }
}

package com.zaltevik.student.modle.response.live;

import java.util.List;

/**
 * An info entry of the hot list; its list holds the rooms.
 */
public class LiveHot {
    private List<LiveAttention> list;

    public List<LiveAttention> getList() {
        return list;
    }
}

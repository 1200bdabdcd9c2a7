/*
 * Response model that adds a list of LiveHot entries to BaseData; setInfo stores the given list as
 * is.
 */
package com.zaltevik.student.modle.response.live;

import com.zaltevik.student.modle.response.live.base.BaseData;

import java.util.List;

public class LiveHotBase extends BaseData {

    private List<LiveHot> info;

    public List<LiveHot> getInfo() {
        return info;
    }

    public void setInfo(List<LiveHot> info) {
        this.info = info;
    }
}

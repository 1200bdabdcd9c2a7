/*
 * Response model that adds a list of CreateLive entries to BaseData; info stays null until setInfo
 * is called.
 */
package com.zaltevik.student.modle.response.live;

import com.zaltevik.student.modle.response.live.base.BaseData;

import java.util.List;

public class CreateLiveBase extends BaseData {
    private List<CreateLive> info;

    public List<CreateLive> getInfo() {
        return info;
    }

    public void setInfo(List<CreateLive> info) {
        this.info = info;
    }
}

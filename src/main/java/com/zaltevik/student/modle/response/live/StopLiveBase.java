/*
 * Response model pairing BaseData with a list of StopLive entries; getInfo returns null until
 * setInfo is called.
 */
package com.zaltevik.student.modle.response.live;

import com.zaltevik.student.modle.response.live.base.BaseData;

import java.util.List;

public class StopLiveBase extends BaseData {
    private List<StopLive> info;


    public List<StopLive> getInfo() {
        return info;
    }

    public void setInfo(List<StopLive> info) {
        this.info = info;
    }
}

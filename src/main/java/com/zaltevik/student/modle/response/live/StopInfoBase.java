/*
 * Response model that adds a list of StopInfo entries to BaseData, stored exactly as passed to
 * setInfo.
 */
package com.zaltevik.student.modle.response.live;

import com.zaltevik.student.modle.response.live.base.BaseData;

import java.util.List;

public class StopInfoBase extends BaseData {
    private List<StopInfo>info;

    public List<StopInfo> getInfo() {
        return info;
    }

    public void setInfo(List<StopInfo> info) {
        this.info = info;
    }
}

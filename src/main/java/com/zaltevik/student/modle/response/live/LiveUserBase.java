/*
 * Response model pairing BaseData with a list of LiveUser entries; no empty list is created, so
 * info starts null.
 */
package com.zaltevik.student.modle.response.live;

import com.zaltevik.student.modle.response.live.base.BaseData;

import java.util.List;

public class LiveUserBase extends BaseData {

    private List<LiveUser> info;

    public List<LiveUser> getInfo() {
        return info;
    }

    public void setInfo(List<LiveUser> info) {
        this.info = info;
    }
}

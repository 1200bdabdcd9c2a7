/*
 * Response model, going by its package, that adds a list of ChangeLive entries to what BaseData
 * holds.
 */
package com.zaltevik.student.modle.response.live;

import com.zaltevik.student.modle.response.live.base.BaseData;

import java.util.List;

public class ChangeLiveBase extends BaseData {
    private List<ChangeLive> info;

    public List<ChangeLive> getInfo() {
        return info;
    }

    public void setInfo(List<ChangeLive> info) {
        this.info = info;
    }
}

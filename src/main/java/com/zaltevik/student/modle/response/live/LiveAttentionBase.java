/*
 * Response model pairing BaseData with a list of LiveAttention entries, held as given and null
 * until setInfo is called.
 */
package com.zaltevik.student.modle.response.live;

import com.zaltevik.student.modle.response.live.base.BaseData;

import java.util.List;

public class LiveAttentionBase extends BaseData {

    private List<LiveAttention> info;

    public List<LiveAttention> getInfo() {
        return info;
    }

    public void setInfo(List<LiveAttention> info) {
        this.info = info;
    }
}

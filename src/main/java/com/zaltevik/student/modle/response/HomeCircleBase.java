/*
 * Response wrapper holding one list of HomeCircle items. The list stays null until it is set.
 */
package com.zaltevik.student.modle.response;

import java.util.List;

public class HomeCircleBase {
    private List<HomeCircle> list;

    public List<HomeCircle> getList() {
        return list;
    }

    public void setList(List<HomeCircle> list) {
        this.list = list;
    }
}

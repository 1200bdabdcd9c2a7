/*
 * Response wrapper holding one list of HomeNotice items. The list stays null until it is set.
 */
package com.zaltevik.student.modle.response;

import java.util.List;

public class HomeNoticeBase {
    private List<HomeNotice> list;

    public List<HomeNotice> getList() {
        return list;
    }

    public void setList(List<HomeNotice> list) {
        this.list = list;
    }
}

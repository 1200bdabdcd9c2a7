/*
 * Response wrapper holding a list of MyOrder items, null until set.
 */
package com.zaltevik.student.modle.response;

import java.util.List;

public class MyOrderBase {

    private List<MyOrder> list;

    public List<MyOrder> getList() {
        return list;
    }

    public void setList(List<MyOrder> list) {
        this.list = list;
    }
}

/*
 * Response wrapper holding one list of MyDiscount items. The list stays null until it is set.
 */
package com.zaltevik.student.modle.response;

import java.util.List;

public class MyDiscountBase {
    private List<MyDiscount>list;

    public List<MyDiscount> getList() {
        return list;
    }

    public void setList(List<MyDiscount> list) {
        this.list = list;
    }
}

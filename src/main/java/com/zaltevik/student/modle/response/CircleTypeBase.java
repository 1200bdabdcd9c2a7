/*
 * Response wrapper holding one list of CircleType items. The list stays null until it is set.
 */
package com.zaltevik.student.modle.response;

import java.util.List;

public class CircleTypeBase {
    private List<CircleType> list;

    public List<CircleType> getList() {
        return list;
    }

    public void setList(List<CircleType> list) {
        this.list = list;
    }
}

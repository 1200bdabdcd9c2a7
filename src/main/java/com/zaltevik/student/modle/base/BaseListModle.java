/*
 * Gson fills both fields from the reply; either stays null when its key is absent.
 */
package com.zaltevik.student.modle.base;

import java.util.List;

/**
 * Reply envelope {"msg": ..., "data": [...]}.
 */
public class BaseListModle<T> {

    private String msg;
    private List<T> data;

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }
}

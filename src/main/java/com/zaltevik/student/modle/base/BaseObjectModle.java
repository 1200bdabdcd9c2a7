package com.zaltevik.student.modle.base;

/**
 * Reply envelope {"msg": ..., "data": {...}, "cha": ...}: msg is AppConfig.CODE on success, cha an
 * extra text some replies carry (e.g. an amount still owed).
 */
public class BaseObjectModle<T> {

    private String msg;
    private T data;
    private String cha;

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String getCha() {
        return cha;
    }
}

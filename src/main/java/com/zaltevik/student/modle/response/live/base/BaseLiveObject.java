package com.zaltevik.student.modle.response.live.base;

/**
 * Envelope of the live API: {"ret":200,"msg":"","data":{...}}. ret 200 means the call went through;
 * data then carries its own code and msg (see BaseData).
 */
public class BaseLiveObject<T> {
    private int ret;
    private String msg;
    private T data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

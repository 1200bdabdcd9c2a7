package com.zaltevik.student.modle.response;

/**
 * One row of the wallet's purchase / withdrawal record.
 */
public class BuyRecord {
    private String time;
    private String sum;
    private String status;

    public String getTime() {
        return time;
    }

    public String getSum() {
        return sum;
    }

    public String getStatus() {
        return status;
    }
}

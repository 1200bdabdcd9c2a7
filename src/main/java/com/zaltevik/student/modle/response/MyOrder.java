package com.zaltevik.student.modle.response;

/**
 * One money order of Both/Moneyorder/get_list. keytype "enlist" is an enrolment fee, otherwise a
 * top-up; money is in fen.
 */
public class MyOrder {
    private String updatedate;
    private String keytype;
    private String money;

    public String getUpdatedate() {
        return updatedate;
    }

    public String getKeytype() {
        return keytype;
    }

    public String getMoney() {
        return money;
    }
}

package com.zaltevik.student.modle.response;

/**
 * Reply of Home/Enlist/have: have 1 when the user has enrolled, info then holds the enrolment.
 */
public class SearchEnrollResult {
    private int have;
    private EnrollResult info;

    public int getHave() {
        return have;
    }

    public EnrollResult getInfo() {
        return info;
    }

    /**
     * moneystatus "0" unpaid / "1" paid; status "0" under review / "1" approved; cartypeprice in
     * fen.
     */
    public static class EnrollResult {
        private String id;
        private String moneystatus;
        private String status;
        private String cartypeprice;

        public String getId() {
            return id;
        }

        public String getMoneystatus() {
            return moneystatus;
        }

        public String getStatus() {
            return status;
        }

        public String getCartypeprice() {
            return cartypeprice;
        }
    }
}

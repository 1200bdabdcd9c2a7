package com.zaltevik.student.modle.response.wx;

/**
 * Reply of Both/Moneyorder/add: the money order just created (unpaid).
 */
public class GetPayorder {
    private MoneyorderBean moneyorder;

    public MoneyorderBean getMoneyorder() {
        return moneyorder;
    }

    /**
     * id is the order number (out_trade_no of the payment); money is in fen.
     */
    public static class MoneyorderBean {
        private String id;
        private String money;

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }
    }
}

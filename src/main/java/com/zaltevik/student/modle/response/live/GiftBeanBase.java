package com.zaltevik.student.modle.response.live;

/**
 * One gift of Both/Gift/get_list: name, logo (image URL) and money (price in fen, digits).
 */
public class GiftBeanBase {
    private String name;
    private String logo;
    private String money;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getMoney() {
        return money;
    }
}

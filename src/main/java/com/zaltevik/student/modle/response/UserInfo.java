/*
 * Plain holder for the user's eight string fields. It has a no-arg constructor and an all-fields
 * constructor, plus a getter and setter for each field, so code can build a full record in one
 * call or fill and change it field by field. Nothing is checked or converted, and any field may be
 * null.
 */
package com.zaltevik.student.modle.response;

/**
 * The signed-in user (Home/User/details), also the row of table USER_INFO. money is in fen; sign is
 * set locally from the login reply.
 */
public class UserInfo {

    private String id;
    private String name;
    private String logo;
    private String phone;
    /**
     * Kept as text; parse it before doing arithmetic.
     */
    private String money;
    private String sign;
    private String sex;
    private String birth;

    public UserInfo() {
    }

    /**
     * Arguments come in field order: id, name, logo, phone, money, sign, sex, birth. Since all are
     * strings, swapping two still compiles.
     */
    public UserInfo(String id, String name, String logo, String phone, String money, String sign,
                    String sex, String birth) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.phone = phone;
        this.money = money;
        this.sign = sign;
        this.sex = sex;
        this.birth = birth;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }
}

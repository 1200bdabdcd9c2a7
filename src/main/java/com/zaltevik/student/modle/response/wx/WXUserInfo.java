package com.zaltevik.student.modle.response.wx;

/**
 * WeChat sns/userinfo reply, also the row of table WXUSER_INFO (keyed by openid). sex: 1 male,
 * 2 female. errcode is only in error replies and is not stored.
 */
public class WXUserInfo {

    private String openid;
    private String nickname;
    private int sex;
    private String headimgurl;
    private int errcode;

    public WXUserInfo() {
    }

    public WXUserInfo(String openid, String nickname, int sex, String headimgurl) {
        this.openid = openid;
        this.nickname = nickname;
        this.sex = sex;
        this.headimgurl = headimgurl;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getErrcode() {
        return errcode;
    }
}

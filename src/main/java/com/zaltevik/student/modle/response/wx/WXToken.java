/*
 * Holds the WeChat OAuth token fields as strings, with a no-arg constructor, a five-field
 * constructor, and a getter and setter for each of those five. errcode has only a getter and is
 * not a constructor argument, so it stays 0 unless something fills the field directly.
 */
package com.zaltevik.student.modle.response.wx;

/**
 * WeChat sns/oauth2 token reply, also the row of table WXTOKEN (keyed by openid). errcode is only
 * in error replies and is not stored.
 */
public class WXToken {

    private String access_token;
    /**
     * Kept as text; convert it before comparing it with a time.
     */
    private String expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    /**
     * Defaults to 0 when absent, which is the same value a reply with no error gives.
     */
    private int errcode;

    public WXToken() {
    }

    public WXToken(String access_token, String expires_in, String refresh_token, String openid,
                   String scope) {
        this.access_token = access_token;
        this.expires_in = expires_in;
        this.refresh_token = refresh_token;
        this.openid = openid;
        this.scope = scope;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public int getErrcode() {
        return errcode;
    }
}

package com.zaltevik.student.modle.response.live;

import java.io.Serializable;

/**
 * The live-server account returned by Login.userLogin. id, avatar and user_nicename are public
 * because the danmaku layer reads them as fields. Serializable so that a screen can take it in its
 * Intent.
 */
public class LiveUser implements Serializable {
    public String id;
    public String avatar;
    public String user_nicename;
    private String avatar_thumb;
    private String token;
    private String city;
    private String province;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public String getAvatar_thumb() {
        return avatar_thumb;
    }

    public String getToken() {
        return token;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}

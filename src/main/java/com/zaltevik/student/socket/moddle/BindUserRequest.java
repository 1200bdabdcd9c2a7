/*
 * Holds the id, name and logo given to the constructor and turns them into the JSON object sent to
 * the server, under the keys id, username and logo.
 */
package com.zaltevik.student.socket.moddle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload of "bind userinfo": tells the chat server who is on this socket.
 */
public class BindUserRequest {
    private String id;
    private String username;
    private String logo;

    public BindUserRequest(String id, String username, String logo) {
        this.id = id;
        this.username = username;
        this.logo = logo;
    }

    public JSONObject getJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("username", username);
            json.put("logo", logo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

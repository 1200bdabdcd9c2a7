package com.zaltevik.student.socket.moddle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Payload of "sendmsg". username and text go URL-encoded (UTF-8), as the server hands them back
 * unchanged in "receviemsg display", where they are decoded.
 */
public class SendMsgRequest {
    private String id;
    private String username;
    private String text;

    public SendMsgRequest(String id, String username) {
        this.id = id;
        this.username = username;
    }

    public void setText(String text) {
        this.text = text;
    }

    public JSONObject getJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("username", URLEncoder.encode(username, "UTF-8"));
            json.put("text", URLEncoder.encode(text, "UTF-8"));
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return json;
    }
}

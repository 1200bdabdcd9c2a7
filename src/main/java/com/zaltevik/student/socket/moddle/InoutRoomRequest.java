/*
 * Carries a room id and a type string and renders them as a JSON object under the keys roomid and
 * type. The values are passed on exactly as given.
 */
package com.zaltevik.student.socket.moddle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload of "in out room": type "1" joins roomid, "2" leaves it.
 */
public class InoutRoomRequest {
    private String roomid;
    private String type;

    public InoutRoomRequest(String roomid, String type) {
        this.roomid = roomid;
        this.type = type;
    }

    /**
     * Builds a new JSONObject on every call rather than caching one.
     */
    public JSONObject getJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("roomid", roomid);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

package standin;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the stand-in backend: the live API (?service=..., replies {"ret":200,"msg":"","data":
 * {"code":0,"msg":...,"info":[...]}}), the follow and hot lists of the rooms it keeps, the gift list,
 * and the socket.io chat: bind a user, join or leave a room, a message goes to everyone in the room.
 * Streams are not served: a room's push and pull addresses name this server as the stream host.
 */
class Live implements StandInServer.Area {

    private StandInServer.Db db;

    /** The live envelope: ret 200 with data's code 0 on success, another code and its msg otherwise. */
    static JsonObject live(int code, String msg, List<JsonObject> info) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("msg", msg);
        JsonArray a = new JsonArray();
        info.forEach(a::add);
        data.add("info", a);
        JsonObject o = new JsonObject();
        o.addProperty("ret", 200);
        o.addProperty("msg", "");
        o.add("data", data);
        return o;
    }

    static JsonObject live(List<JsonObject> info) {
        return live(0, StandInServer.CODE, info);
    }

    static JsonObject live(int code, String msg) {
        return live(code, msg, new ArrayList<>());
    }

    /** A request the API refuses before reading it (a required field missing): ret 400. */
    static JsonObject illegal(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", 400);
        o.addProperty("msg", msg);
        return o;
    }

    /** The first of the fields the request lacks, or null when it has them all. */
    static String missing(StandInServer.Req r, String... keys) {
        for (String k : keys) {
            if (!r.has(k)) {
                return k;
            }
        }
        return null;
    }

    interface LiveHandler {
        JsonObject handle(StandInServer.Req r);
    }

    static StandInServer.Handler needs(LiveHandler h, String... keys) {
        return r -> {
            String k = missing(r, keys);
            return k != null ? illegal("非法请求：缺少必要参数" + k) : h.handle(r);
        };
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The live user the uid and token name, or null when the token is not the one of the last login. */
    JsonObject byToken(StandInServer.Req r) {
        JsonObject u = db.first("live_users", "id", r.get("uid"));
        return u != null && !r.get("token").isEmpty() && r.get("token").equals(str(u, "token")) ? u : null;
    }

    static JsonObject user(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "user_nicename", "avatar", "avatar_thumb", "token", "city", "province"}) {
            o.addProperty(k, str(u, k));
        }
        return o;
    }

    /** A stream's address on this server, as AppConfig builds the stream hosts: rtmp://host/live/stream. */
    static String streamUrl(StandInServer.Req r, String stream) {
        return "rtmp://" + r.host + "/live/" + stream;
    }

    static JsonObject room(JsonObject row, StandInServer.Req r) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"uid", "user_nicename", "title", "stream", "thumb"}) {
            o.addProperty(k, str(row, k));
        }
        o.addProperty("pull", streamUrl(r, str(row, "stream")));
        return o;
    }

    /** The rooms now live, of every anchor or only of those the user follows. */
    List<JsonObject> liveRooms(StandInServer.Req r, List<String> anchors) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : db.where("live_rooms", "islive", "1")) {
            if (anchors == null || anchors.contains(str(row, "uid"))) {
                out.add(room(row, r));
            }
        }
        return out;
    }

    /** The user's own room with this stream, or null. */
    JsonObject ownRoom(JsonObject user, String stream) {
        JsonObject row = db.first("live_rooms", "stream", stream);
        return row != null && str(row, "uid").equals(str(user, "id")) ? row : null;
    }

    static JsonObject one(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    @Override
    public void routes(StandInServer s) {
        db = s.db;
        s.on("?service=Login.userLogin", needs(r -> {
            JsonObject u = db.first("live_users", "user_login", r.get("user_login"));
            if (u == null || !str(u, "user_pass").equals(r.get("user_pass"))) {
                return live(1001, "账号或密码错误");
            }
            // a new token for each login: the one before stops working
            u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            return live(Collections.singletonList(user(u)));
        }, "user_login", "user_pass"));
        s.on("?service=User.getBaseInfo", needs(r -> {
            JsonObject u = db.first("live_users", "user_login", r.get("user_login"));
            if (u == null || !str(u, "user_pass").equals(r.get("user_pass"))) {
                return live(1001, "账号或密码错误");
            }
            return live(Collections.singletonList(user(u)));
        }, "user_login", "user_pass"));
        s.on("?service=Live.createRoom", needs(r -> {
            JsonObject u = byToken(r);
            if (u == null) {
                return live(700, "登录信息已失效，请重新登录");
            }
            if (r.get("title").trim().isEmpty()) {
                return live(1002, "请填写直播标题");
            }
            // one room for each anchor: a new one ends the one before
            for (JsonObject old : db.where("live_rooms", "uid", str(u, "id"))) {
                old.addProperty("islive", "0");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", str(u, "id"));
            row.addProperty("user_nicename", r.get("user_nicename"));
            row.addProperty("title", r.get("title"));
            row.addProperty("thumb", r.get("avatar_thumb").isEmpty() ? r.get("avatar") : r.get("avatar_thumb"));
            row.addProperty("city", r.get("city"));
            row.addProperty("islive", "0");
            db.insert("live_rooms", row);
            row.addProperty("stream", str(u, "id") + "_" + str(row, "id"));
            JsonObject info = new JsonObject();
            info.addProperty("stream", str(row, "stream"));
            info.addProperty("push", streamUrl(r, str(row, "stream")));
            return live(Collections.singletonList(info));
        }, "uid", "token", "title"));
        s.on("?service=Live.changeLive", needs(r -> {
            JsonObject u = byToken(r);
            if (u == null) {
                return live(700, "登录信息已失效，请重新登录");
            }
            JsonObject row = ownRoom(u, r.get("stream"));
            if (row == null) {
                return live(1003, "直播间不存在");
            }
            row.addProperty("islive", "1".equals(r.get("status")) ? "1" : "0");
            if ("1".equals(r.get("status"))) {
                row.addProperty("starttime", System.currentTimeMillis() / 1000);
            }
            return live(Collections.singletonList(one("msg", "成功")));
        }, "uid", "token", "stream", "status"));
        s.on("?service=Live.stopRoom", needs(r -> {
            JsonObject u = byToken(r);
            if (u == null) {
                return live(700, "登录信息已失效，请重新登录");
            }
            JsonObject row = ownRoom(u, r.get("stream"));
            if (row == null) {
                return live(1003, "直播间不存在");
            }
            row.addProperty("islive", "0");
            row.addProperty("endtime", System.currentTimeMillis() / 1000);
            return live(Collections.singletonList(one("stream", str(row, "stream"))));
        }, "uid", "token", "stream"));
        s.on("?service=Live.stopInfo", needs(r -> {
            JsonObject row = db.first("live_rooms", "stream", r.get("stream"));
            if (row == null) {
                return live(1003, "直播间不存在");
            }
            long start = row.has("starttime") ? row.get("starttime").getAsLong() : 0;
            long end = row.has("endtime") ? row.get("endtime").getAsLong() : start;
            JsonObject info = one("title", str(row, "title"));
            info.addProperty("length", start > 0 ? end - start : 0);
            return live(Collections.singletonList(info));
        }, "stream"));
        s.on("Both/Attention/get_list", needs(r -> {
            List<String> anchors = new ArrayList<>();
            for (JsonObject f : db.where("live_follows", "uid", r.get("userid"))) {
                anchors.add(str(f, "touid"));
            }
            return live(liveRooms(r, anchors));
        }, "userid"));
        s.on("Both/Zbuser/get_list", needs(r -> {
            JsonObject hot = new JsonObject();
            JsonArray list = new JsonArray();
            liveRooms(r, null).forEach(list::add);
            hot.add("list", list);
            return live(Collections.singletonList(hot));
        }, "uid"));
        // the gifts are the same for every signed-in user
        s.on("Both/Gift/get_list", r -> {
            r.user();
            return StandInServer.ok(db.table("gifts"));
        });
    }

    @Override
    public void socket(SocketIOServer io) {
        io.addEventListener("bind userinfo", Map.class, (client, data, ack) -> client.set("user", data));
        io.addEventListener("in out room", Map.class, (client, data, ack) -> {
            String room = String.valueOf(data.get("roomid"));
            if ("1".equals(data.get("type"))) {
                client.joinRoom(room);
                notice(io, room, name(client) + "进入了直播间");
            } else if ("2".equals(data.get("type"))) {
                client.leaveRoom(room);
                notice(io, room, name(client) + "离开了直播间");
            }
        });
        // username and text come URL-encoded and go out as they came; the app decodes them
        io.addEventListener("sendmsg", Map.class, (client, data, ack) -> {
            Map<String, Object> msg = new LinkedHashMap<>();
            for (String k : new String[]{"id", "username", "text"}) {
                msg.put(k, String.valueOf(data.get(k)));
            }
            for (String room : client.getAllRooms()) {
                if (!room.isEmpty()) {
                    io.getRoomOperations(room).sendEvent("receviemsg display", msg);
                }
            }
        });
    }

    private static String name(SocketIOClient client) {
        Map<?, ?> user = client.get("user");
        return user == null ? "游客" : String.valueOf(user.get("username"));
    }

    private static void notice(SocketIOServer io, String room, String text) {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("text", text);
        io.getRoomOperations(room).sendEvent("user in out room display", msg);
    }
}

/*
 * Answers the circle routes from the Db tables zonelogs, thumbs and comments, ordering rows by
 * their numeric id, highest first. Each listed post is built by post(), which looks up the poster
 * and the names of those who thumbed or commented in the users table. The db field is set only in
 * routes, so the helpers work only after routes has run.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the stand-in backend: the circle. Posts (table "zonelogs": userid, content as the app
 * sends it, unicode-escaped; pic_str, video_str, regdate), their thumbs and comments, newest first,
 * each post with its poster's name, logo and role (type "1" student, "2" coach); the circle types.
 * Only the poster may delete a post.
 */
class Circle implements StandInServer.Area {

    private StandInServer.Db db;

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int id(JsonObject o) {
        return Integer.parseInt(str(o, "id"));
    }

    /** Rows of a table that belong to one post, newest first. */
    List<JsonObject> newestFirst(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>(db.where(table, field, value));
        rows.sort((a, b) -> id(b) - id(a));
        return rows;
    }

    String userName(String userid) {
        JsonObject u = db.first("users", "id", userid);
        return u == null ? "" : str(u, "name");
    }

    JsonObject post(JsonObject row) {
        String zonelogid = str(row, "id");
        JsonObject user = db.first("users", "id", str(row, "userid"));
        JsonObject o = new JsonObject();
        o.addProperty("zonelogid", zonelogid);
        o.addProperty("userid", str(row, "userid"));
        o.addProperty("name", user == null ? "" : str(user, "name"));
        o.addProperty("logo", user == null ? "" : str(user, "logo"));
        o.addProperty("type", user == null || str(user, "type").isEmpty() ? "1" : str(user, "type"));
        for (String k : new String[]{"regdate", "content", "pic_str", "video_str"}) {
            o.addProperty(k, str(row, k));
        }
        JsonArray thumbs = new JsonArray();
        for (JsonObject t : newestFirst("thumbs", "zonelogid", zonelogid)) {
            JsonObject th = new JsonObject();
            th.addProperty("user_id", str(t, "user_id"));
            th.addProperty("user_name", userName(str(t, "user_id")));
            thumbs.add(th);
        }
        o.add("thumb_list", thumbs);
        JsonArray comments = new JsonArray();
        for (JsonObject c : newestFirst("comments", "zonelogid", zonelogid)) {
            JsonObject co = new JsonObject();
            co.addProperty("user_name", userName(str(c, "user_id")));
            co.addProperty("content", str(c, "content"));
            comments.add(co);
        }
        o.add("comment_list", comments);
        return o;
    }

    @Override
    public void routes(StandInServer s) {
        db = s.db;
        s.on("Home/Zonelog/index", r -> {
            r.user();
            List<JsonObject> all;
            synchronized (db) {
                all = new ArrayList<>(db.table("zonelogs"));
            }
            all.sort((a, b) -> id(b) - id(a));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject row : r.page(all)) {
                list.add(post(row));
            }
            return StandInServer.ok(StandInServer.listOf(list));
        });
        s.on("Home/Zonelog/add", r -> {
            JsonObject user = r.user();
            if (r.get("content").isEmpty()) {
                return StandInServer.fail("请输入点内容吧");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userid", str(user, "id"));
            row.addProperty("content", r.get("content"));
            row.addProperty("pic_str", r.get("pic_str"));
            row.addProperty("video_str", r.get("video_str"));
            row.addProperty("regdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            db.insert("zonelogs", row);
            return StandInServer.ok(null);
        });
        s.on("Home/Zonelog/delete", r -> {
            JsonObject user = r.user();
            JsonObject row = db.first("zonelogs", "id", r.get("zonelogid"));
            if (row == null) {
                return StandInServer.fail("动态不存在");
            }
            if (!str(row, "userid").equals(str(user, "id"))) {
                return StandInServer.fail("只能删除自己的动态");
            }
            synchronized (db) {
                db.table("zonelogs").remove(row);
            }
            return StandInServer.ok(null);
        });
        s.on("Home/Thumb/add", r -> {
            JsonObject user = r.user();
            if (db.first("zonelogs", "id", r.get("zonelogid")) == null) {
                return StandInServer.fail("动态不存在");
            }
            for (JsonObject t : db.where("thumbs", "zonelogid", r.get("zonelogid"))) {
                if (str(t, "user_id").equals(str(user, "id"))) {
                    return StandInServer.fail("您已经点过赞了");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("zonelogid", r.get("zonelogid"));
            row.addProperty("user_id", str(user, "id"));
            db.insert("thumbs", row);
            return StandInServer.ok(null);
        });
        s.on("Home/Comment/add", r -> {
            JsonObject user = r.user();
            if (db.first("zonelogs", "id", r.get("zonelogid")) == null) {
                return StandInServer.fail("动态不存在");
            }
            if (r.get("content").isEmpty()) {
                return StandInServer.fail("请输入评论内容");
            }
            JsonObject row = new JsonObject();
            row.addProperty("zonelogid", r.get("zonelogid"));
            row.addProperty("user_id", str(user, "id"));
            row.addProperty("content", r.get("content"));
            db.insert("comments", row);
            return StandInServer.ok(null);
        });
        // the path is shared with the location upload, which sends lat and lng
        s.on("Both/Zonelogtype/index", r -> !r.has("lat"), r -> {
            r.user();
            return StandInServer.ok(StandInServer.listOf(db.table("circle_types")));
        });
    }
}

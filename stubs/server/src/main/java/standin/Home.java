package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the stand-in backend: the home tab's adverts and notices (newest first, paged), a
 * notice's detail page and the share text of a user's invitation.
 */
class Home implements StandInServer.Area {

    static final String DETAILS = "Home/Notice/get_details/noticeid/";

    @Override
    public void routes(StandInServer s) {
        StandInServer.Db db = s.db;
        s.on("Home/Carousel/get_list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : r.page(db.table("adverts"))) {
                // a target on this server is kept as a path; the app opens it as a full address
                String target = a.get("target").getAsString();
                if (!target.isEmpty() && !target.contains("://")) {
                    a = a.deepCopy();
                    a.addProperty("target", "http://" + r.host + "/" + target);
                }
                out.add(a);
            }
            return StandInServer.ok(StandInServer.listOf(out));
        });
        s.on("Home/Notice/get_list", r -> {
            List<JsonObject> all = new ArrayList<>(db.table("notices"));
            all.sort(Comparator.comparing((JsonObject n) -> n.get("regdate").getAsLong()).reversed());
            return StandInServer.ok(StandInServer.listOf(r.page(all)));
        });
        s.on(DETAILS, r -> {
            JsonObject n = db.first("notices", "noticeid", r.path.substring(DETAILS.length()));
            if (n == null) {
                return "<html><body><p>该信息不存在</p></body></html>";
            }
            String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(n.get("regdate").getAsLong() * 1000));
            return "<html><head><meta charset=\"utf-8\"><title>" + n.get("title").getAsString() + "</title></head><body>"
                    + "<h3>" + n.get("title").getAsString() + "</h3><p>" + time + "</p>"
                    + "<img src=\"" + n.get("pic").getAsString() + "\" width=\"100%\"/>"
                    + "<p>" + n.get("content").getAsString() + "</p></body></html>";
        });
        s.on("Home/Share/get_wx_share_data", r -> {
            JsonObject u = r.user();
            JsonObject text = db.table("share").get(0);
            JsonObject o = new JsonObject();
            o.addProperty("title", u.get("name").getAsString() + text.get("title").getAsString());
            o.addProperty("description", text.get("description").getAsString());
            return StandInServer.ok(o);
        });
    }
}

package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the stand-in backend: the "my" tab. Profile updates, the coach certification (kept per
 * user; add and update put it in review, status "0"; approving "1" or refusing "2" is the
 * school's work, so those come from the seed), the purchase records (what the user bought, and
 * the enrolment fees paid) and the message list, which is the notices.
 */
class My implements StandInServer.Area {

    static final String[] AUTH_FIELDS = {"cartypeid", "addressid", "fieldid", "phone", "name", "carnum", "carbrand",
            "idcardpic1", "idcardpic2", "drivelicensepic1", "drivelicensepic2", "drivinglicensepic1", "drivinglicensepic2"};

    static String name(StandInServer.Db db, String table, String key, JsonObject row) {
        JsonObject o = db.first(table, key + "id", row.get(key + "id").getAsString());
        return o == null ? "" : o.get(key + "name").getAsString();
    }

    static String yuan(String fen) {
        return String.format("%.2f", Long.parseLong(fen) / 100.0);
    }

    static JsonObject record(String time, String fen, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("time", time);
        o.addProperty("sum", yuan(fen));
        o.addProperty("status", status);
        return o;
    }

    @Override
    public void routes(StandInServer s) {
        StandInServer.Db db = s.db;
        s.on("Home/User/update", r -> {
            JsonObject u = r.user();
            for (String k : new String[]{"name", "logo", "sex", "birth"}) {
                u.addProperty(k, r.get(k));
            }
            return StandInServer.ok(null);
        });
        s.on("Teacher_home/Auth/ishave", r -> {
            List<JsonObject> mine = db.where("coach_auths", "userid", r.user().get("id").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("have", mine.isEmpty() ? 0 : 1);
            if (!mine.isEmpty()) {
                JsonObject info = mine.get(mine.size() - 1).deepCopy();
                info.addProperty("addressname", name(db, "addresses", "address", info));
                info.addProperty("fieldname", name(db, "fields", "field", info));
                info.addProperty("cartypename", name(db, "cartypes", "cartype", info));
                o.add("info", info);
            }
            return StandInServer.ok(o);
        });
        s.on("Teacher_home/Auth/add", r -> {
            JsonObject row = new JsonObject();
            row.add("userid", r.user().get("id"));
            for (String k : AUTH_FIELDS) {
                row.addProperty(k, r.get(k));
            }
            row.addProperty("status", "0");
            db.insert("coach_auths", row);
            return StandInServer.ok(null);
        });
        s.on("Teacher_home/Auth/update", r -> {
            JsonObject row = db.first("coach_auths", "id", r.get("authid"));
            if (row == null || !row.get("userid").equals(r.user().get("id"))) {
                return StandInServer.fail("认证信息不存在");
            }
            for (String k : AUTH_FIELDS) {
                row.addProperty(k, r.get(k));
            }
            row.addProperty("status", "0");
            return StandInServer.ok(null);
        });
        // getBuyRecord and sendWithdrawApply share this path; a withdraw request also sends the
        // money, which this stand-in does not pay out: both get the record list (the withdraw
        // caller reads only msg)
        s.on("Home/Workarrange/ge", r -> {
            String id = r.user().get("id").getAsString();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : db.where("purchases", "userid", id)) {
                out.add(record(p.get("time").getAsString(), p.get("money").getAsString(), p.get("status").getAsString()));
            }
            for (JsonObject e : db.where("enrolments", "userid", id)) {
                if ("1".equals(e.get("moneystatus").getAsString())) {
                    String price = db.first("cartypes", "cartypeid", e.get("cartypeid").getAsString()).get("price").getAsString();
                    out.add(record(e.get("paytime").getAsString(), price, "已支付"));
                }
            }
            out.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
            return StandInServer.ok(out);
        });
        // getMyMessageList: the notices as messages (resetUserPassword shares the path, see Account)
        s.on("Home/Password/update", r -> r.has("page") && r.has("page_size"), r -> {
            List<JsonObject> all = new ArrayList<>(db.table("notices"));
            all.sort(Comparator.comparing((JsonObject n) -> n.get("regdate").getAsLong()).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : r.page(all)) {
                JsonObject m = new JsonObject();
                m.add("content", n.get("content"));
                m.add("time", n.get("regdate"));
                out.add(m);
            }
            return StandInServer.ok(out);
        });
    }
}

package standin;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Part of the stand-in backend: enrolment. Campuses (addresses), their training fields and the car
 * types with their prices in fen come from the seed; an enrolment sent by Home/Enlist/add is kept
 * and Home/Enlist/have answers from the user's latest one.
 * A new enrolment starts unpaid and unreviewed (moneystatus "0", status "0"). moneystatus turns
 * "1" only when the fee is paid, and billing here is a stand-in that never pays, so paid
 * enrolments come from the seed alone; status "1" (approved by the school) is set in the seed
 * too. Seeded: 13800000002 paid and waiting for review, 13800000003 paid and approved.
 */
class Enroll implements StandInServer.Area {

    @Override
    public void routes(StandInServer s) {
        StandInServer.Db db = s.db;
        s.on("Home/Enlist/add", r -> {
            JsonObject user = r.user();
            JsonObject carType = db.first("cartypes", "cartypeid", r.get("cartypeid"));
            if (db.first("addresses", "addressid", r.get("addressid")) == null) {
                return StandInServer.fail("报名地区不存在");
            }
            if (carType == null) {
                return StandInServer.fail("驾照类型不存在");
            }
            JsonObject row = new JsonObject();
            row.add("userid", user.get("id"));
            for (String k : new String[]{"phone", "idcardpic1", "idcardpic2", "name", "sex", "birth", "idcardnum",
                    "addressid", "cartypeid", "pic1inch", "healthform", "templivepermit", "recommend_phone"}) {
                row.addProperty(k, r.get(k));
            }
            row.addProperty("moneystatus", "0");
            row.addProperty("status", "0");
            db.insert("enrolments", row);
            return StandInServer.ok(null);
        });
        s.on("Home/Enlist/have", r -> {
            List<JsonObject> mine = db.where("enrolments", "userid", r.user().get("id").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("have", mine.isEmpty() ? 0 : 1);
            if (!mine.isEmpty()) {
                JsonObject e = mine.get(mine.size() - 1);
                JsonObject info = new JsonObject();
                info.add("id", e.get("id"));
                info.add("moneystatus", e.get("moneystatus"));
                info.add("status", e.get("status"));
                info.add("cartypeprice", db.first("cartypes", "cartypeid", e.get("cartypeid").getAsString()).get("price"));
                o.add("info", info);
            }
            return StandInServer.ok(o);
        });
        s.on("Both/Address/index", r -> StandInServer.ok(StandInServer.listOf(r.page(db.table("addresses")))));
        s.on("Both/Field/index", r -> StandInServer.ok(StandInServer.listOf(r.page(
                r.get("addressid").isEmpty() ? db.table("fields") : db.where("fields", "addressid", r.get("addressid"))))));
        s.on("Both/Addressandcartype/index", r -> {
            JsonObject o = new JsonObject();
            o.add("cartype_list", StandInServer.GSON.toJsonTree(db.table("cartypes")));
            return StandInServer.ok(o);
        });
    }
}

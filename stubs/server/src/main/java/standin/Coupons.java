package standin;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Part of the stand-in backend: the user's coupons (Home/Coupon/index) from the seed, paged. A coupon
 * keeps its value in fen, its status ("0" unused, "1" used) and its validity in epoch seconds; the
 * reply adds the same times written out (starttime_, endtime_) as the app shows them.
 */
class Coupons implements StandInServer.Area {

    static String date(long seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(seconds * 1000));
    }

    @Override
    public void routes(StandInServer s) {
        s.on("Home/Coupon/index", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.db.where("coupons", "userid", r.user().get("id").getAsString())) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"couponid", "title", "money", "status"}) {
                    o.add(k, c.get(k));
                }
                o.addProperty("endtime", c.get("endtime").getAsString());
                o.addProperty("starttime_", date(c.get("starttime").getAsLong()));
                o.addProperty("endtime_", date(c.get("endtime").getAsLong()));
                out.add(o);
            }
            return StandInServer.ok(StandInServer.listOf(r.page(out)));
        });
    }
}

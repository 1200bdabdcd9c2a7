package standin;

import com.google.gson.JsonObject;

/**
 * Part of the stand-in backend: the positions the app's location service uploads, kept per user
 * and printed to the log.
 */
class Location implements StandInServer.Area {

    @Override
    public void routes(StandInServer s) {
        // the path is shared with the circle types; an upload is the one that sends lat and lng
        s.on("Both/Zonelogtype/index", r -> r.has("lat") && r.has("lng"), r -> {
            JsonObject u = r.user();
            JsonObject row = new JsonObject();
            row.addProperty("userid", u.get("id").getAsString());
            row.addProperty("lat", Double.parseDouble(r.get("lat")));
            row.addProperty("lng", Double.parseDouble(r.get("lng")));
            row.addProperty("time", System.currentTimeMillis() / 1000);
            s.db.insert("locations", row);
            StandInServer.log("location of user " + row.get("userid").getAsString() + ": " + r.get("lat") + "," + r.get("lng"));
            return StandInServer.ok(row);
        });
    }
}

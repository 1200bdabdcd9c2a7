package standin;

import com.google.gson.JsonObject;

/**
 * A plain stand-in for the ID-card recognition service (Home/Idcard/recognition): no served
 * package can read a card. It looks the uploaded picture up in the seed table "idcards", which
 * names the card each known picture shows (by the file name the phone uploaded it under), and
 * answers that card's name and number as the service's words_result; any other picture is not
 * read (error_code other than 0).
 */
class Recognition implements StandInServer.Area {

    @Override
    public void routes(StandInServer s) {
        s.on("Home/Idcard/recognition", r -> {
            String pic = r.get("pic");
            JsonObject upload = s.db.first("uploads", "url", pic.substring(Math.max(pic.indexOf(Uploads.PATH), 0)));
            JsonObject card = upload == null ? null : s.db.first("idcards", "file", upload.get("filename").getAsString());
            JsonObject o = new JsonObject();
            if (card == null) {
                o.addProperty("error_code", 1);
                o.addProperty("error_msg", "未能识别身份证");
                return StandInServer.ok(o);
            }
            JsonObject words = new JsonObject();
            words.add("name", words(card.get("name").getAsString()));
            words.add("num", words(card.get("num").getAsString()));
            o.addProperty("error_code", 0);
            o.add("words_result", words);
            return StandInServer.ok(o);
        });
    }

    private static JsonObject words(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("words", text);
        return o;
    }
}

package standin;

import com.google.gson.JsonObject;

/**
 * Part of the stand-in backend: users, their signs, register, log in, passwords and details.
 */
class Account implements StandInServer.Area {

    /** The fields of a user the app reads (UserInfo); the password stays on the server. */
    static JsonObject details(JsonObject user) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "logo", "phone", "money", "sign", "sex", "birth"}) {
            o.add(k, user.get(k));
        }
        return o;
    }

    @Override
    public void routes(StandInServer s) {
        StandInServer.Db db = s.db;
        s.on("Home/Login/index", r -> {
            JsonObject u = db.first("users", "phone", r.get("phone"));
            if (u == null) {
                return StandInServer.fail("该手机号未注册");
            }
            if (!u.get("password").getAsString().equals(r.get("password"))) {
                return StandInServer.fail("密码错误");
            }
            return StandInServer.ok(db.newSign(u));
        });
        s.on("Home/Register/index", r -> {
            if (r.get("phone").isEmpty() || r.get("password").isEmpty()) {
                return StandInServer.fail("手机号和密码不能为空");
            }
            if (db.first("users", "phone", r.get("phone")) != null) {
                return StandInServer.fail("该手机号已注册");
            }
            JsonObject u = new JsonObject();
            u.addProperty("phone", r.get("phone"));
            u.addProperty("password", r.get("password"));
            u.addProperty("name", r.get("name"));
            u.addProperty("idcardnum", r.get("idcardnum"));
            u.addProperty("logo", "");
            u.addProperty("money", "0");
            u.addProperty("sex", "");
            u.addProperty("birth", "");
            return StandInServer.ok(db.newSign(db.insert("users", u)));
        });
        s.on("Home/User/details", r -> StandInServer.ok(details(r.user())));
    }
}

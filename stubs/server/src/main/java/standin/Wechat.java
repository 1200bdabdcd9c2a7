package standin;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Part of the stand-in backend: a plain stand-in for WeChat's sign-in service (sns/oauth2/access_token,
 * sns/oauth2/refresh_token, sns/auth, sns/userinfo), not WeChat's. The app's id and secret and the
 * WeChat users are in the seed (wx_apps, wx_users); the codes and tokens it issues are kept and
 * checked: a code is exchanged once, a token answers only for its own user until it expires.
 * Fields are read from the form (as the app posts them) or the query (as WeChat documents them).
 */
public class Wechat implements StandInServer.Area {

    static final int EXPIRES_IN = 7200;

    /**
     * What the WeChat app gets from WeChat when the user agrees to sign in to the app: a one-time
     * code for that WeChat user (a test playing the WeChat app asks for it here).
     */
    public static String authorize(StandInServer s, String openid) {
        if (s.db.first("wx_users", "openid", openid) == null) {
            throw new IllegalArgumentException("no WeChat user " + openid);
        }
        JsonObject c = new JsonObject();
        c.addProperty("code", newId());
        c.addProperty("openid", openid);
        synchronized (s.db) {
            s.db.table("wx_codes").add(c);
        }
        return c.get("code").getAsString();
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String p(StandInServer.Req r, String key) {
        return r.has(key) ? r.get(key) : r.query.getOrDefault(key, "");
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    /** A new access token on the token row; the reply as WeChat gives it. */
    private static JsonObject grant(JsonObject token) {
        token.addProperty("access_token", newId());
        token.addProperty("expires", System.currentTimeMillis() + EXPIRES_IN * 1000L);
        JsonObject o = new JsonObject();
        o.add("access_token", token.get("access_token"));
        o.addProperty("expires_in", EXPIRES_IN);
        for (String k : new String[]{"refresh_token", "openid", "scope"}) {
            o.add(k, token.get(k));
        }
        return o;
    }

    /** The error for a token that does not answer for this openid, or null when it does. */
    private static JsonObject check(JsonObject token, String openid) {
        if (token == null) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        if (!token.get("openid").getAsString().equals(openid)) {
            return error(40003, "invalid openid");
        }
        if (token.get("expires").getAsLong() < System.currentTimeMillis()) {
            return error(42001, "access_token expired");
        }
        return null;
    }

    @Override
    public void routes(StandInServer s) {
        StandInServer.Db db = s.db;
        s.on("sns/oauth2/access_token", r -> {
            JsonObject app = db.first("wx_apps", "appid", p(r, "appid"));
            if (app == null) {
                return error(40013, "invalid appid");
            }
            if (!app.get("secret").getAsString().equals(p(r, "secret"))) {
                return error(40125, "invalid appsecret");
            }
            JsonObject code = null;
            if ("authorization_code".equals(p(r, "grant_type"))) {
                synchronized (db) {
                    code = db.first("wx_codes", "code", p(r, "code"));
                    // a code is exchanged once
                    db.table("wx_codes").remove(code);
                }
            }
            if (code == null) {
                return error(40029, "invalid code");
            }
            JsonObject token = new JsonObject();
            token.add("openid", code.get("openid"));
            token.addProperty("refresh_token", newId());
            token.addProperty("scope", "snsapi_userinfo");
            synchronized (db) {
                db.table("wx_tokens").add(token);
            }
            return grant(token);
        });
        s.on("sns/oauth2/refresh_token", r -> {
            if (db.first("wx_apps", "appid", p(r, "appid")) == null) {
                return error(40013, "invalid appid");
            }
            JsonObject token = db.first("wx_tokens", "refresh_token", p(r, "refresh_token"));
            if (token == null || !"refresh_token".equals(p(r, "grant_type"))) {
                return error(40030, "invalid refresh_token");
            }
            return grant(token);
        });
        s.on("sns/auth", r -> {
            JsonObject bad = check(db.first("wx_tokens", "access_token", p(r, "access_token")), p(r, "openid"));
            return bad != null ? bad : error(0, "ok");
        });
        s.on("sns/userinfo", r -> {
            JsonObject bad = check(db.first("wx_tokens", "access_token", p(r, "access_token")), p(r, "openid"));
            return bad != null ? bad : db.first("wx_users", "openid", p(r, "openid"));
        });
    }
}

package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in backend: users, their signs, register, log in, passwords and details, the SMS
 * code step, binding a WeChat sign-in to a phone, and the customer-service phones.
 */
public class Account implements StandInServer.Area {

    /** The salt in sendmsg_sign = md5(md5(phone + rand4 + salt)), as the app builds it. */
    static final String SMS_SALT = "SIGN_SALT_PLACEHOLDER";

    /** The last code the SMS gateway sent to a phone: what its owner reads there. */
    public static String smsCode(StandInServer s, String phone) {
        List<JsonObject> sent = s.db.where("sms", "phone", phone);
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).get("code").getAsString();
    }

    static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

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
            // a user made by a WeChat sign-in has no password
            if (!u.has("password") || !u.get("password").getAsString().equals(r.get("password"))) {
                return StandInServer.fail("密码错误");
            }
            return StandInServer.ok(db.newSign(u));
        });
        s.on("Home/Register/index", r -> {
            if (r.get("phone").isEmpty() || r.get("password").isEmpty()) {
                return StandInServer.fail("手机号和密码不能为空");
            }
            if (!r.get("code").equals(smsCode(s, r.get("phone")))) {
                return StandInServer.fail("验证码不正确");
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
        // the code is made on the phone; the server checks the request's signature and passes the
        // code on by SMS (here: the log), keeping what it sent
        s.on("Home/Sendmsg/yzm", r -> {
            if (!md5(md5(r.get("phone") + r.get("rand4") + SMS_SALT)).equals(r.get("sendmsg_sign"))) {
                return StandInServer.fail("短信签名错误");
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("phone", r.get("phone"));
            sms.addProperty("code", r.get("rand4"));
            db.insert("sms", sms);
            StandInServer.log("SMS to " + r.get("phone") + ": 您的验证码是" + r.get("rand4"));
            return StandInServer.ok(null);
        });
        // resetUserPassword, with the SMS code sent to the phone or, from the settings, the sign of
        // the phone's user; getMyMessageList shares the path and sends page/page_size
        s.on("Home/Password/update", r -> r.has("phone") && r.has("password"), r -> {
            JsonObject u = db.first("users", "phone", r.get("phone"));
            if (u == null) {
                return StandInServer.fail("该手机号未注册");
            }
            if (!r.get("code").equals(smsCode(s, r.get("phone"))) && db.userBySign(r.get("sign")) != u) {
                return StandInServer.fail("验证码不正确");
            }
            u.addProperty("password", r.get("password"));
            return StandInServer.ok(null);
        });
        s.on("Both/Customerservicephone/index", r -> {
            r.user();
            return StandInServer.ok(StandInServer.listOf(new ArrayList<>(db.table("service_phones"))));
        });
        // after a WeChat sign-in: with the SMS code sent to the phone, the phone's user (made now if
        // there is none) keeps the WeChat identity and gets a new sign
        s.on("Both/Wxinfo2sign/index", r -> {
            if (r.get("phone").isEmpty()) {
                return StandInServer.fail("need phone");
            }
            if (!r.get("code").equals(smsCode(s, r.get("phone")))) {
                return StandInServer.fail("验证码不正确");
            }
            JsonObject u = db.first("users", "phone", r.get("phone"));
            if (u == null) {
                u = new JsonObject();
                u.addProperty("phone", r.get("phone"));
                u.addProperty("name", r.get("name"));
                u.addProperty("idcardnum", r.get("idcardnum"));
                u.addProperty("logo", r.get("headimgurl"));
                u.addProperty("money", "0");
                u.addProperty("sex", r.get("sex"));
                u.addProperty("birth", "");
                db.insert("users", u);
            }
            for (String k : new String[]{"openid", "nickname", "headimgurl"}) {
                u.addProperty(k, r.get(k));
            }
            return StandInServer.ok(db.newSign(u));
        });
    }
}

/*
 * Registers the billing routes through s.on. Each handler reads request fields with r.get and
 * keeps its rows as JsonObjects in the shared Db tables. wxSign serves both
 * Home/Weixinpay/getsignbydata and the check in pay/unifiedorder, so both sort the fields and drop
 * sign and empty values the same way before hashing with the merchant's key.
 */
package standin;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in backend: money orders (Both/Moneyorder/add keeps an order unpaid,
 * Both/Moneyorder/get_list lists the user's) and the pay subjects of the seed (Both/Jiaofei/get_list);
 * with them a plain stand-in for billing, not a payment service: Home/Weixinpay/getsignbydata signs
 * the order's fields as WeChat Pay signs them (MD5 over the sorted fields and the merchant key of the
 * seed), pay/unifiedorder checks that sign and answers unpaid (return_code FAIL), and
 * Both/Zhifubaopay/create_order writes an Alipay order string for the order, signed with a key made
 * at start. No order is ever paid and no notify URL is ever called.
 */
class Billing implements StandInServer.Area {

    static final String[] WX_FIELDS = {"appid", "body", "mch_id", "nonce_str", "notify_url", "out_trade_no",
            "spbill_create_ip", "total_fee", "trade_type"};
    /** What pay/unifiedorder answers for a well-signed order: this stand-in takes no money. */
    static final String UNPAID = "账单服务为替身，订单未支付";

    private PrivateKey alipayKey;

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date());
    }

    /** WeChat Pay's sign: the non-empty fields but sign, sorted, as k=v&..., then &key=, MD5, upper case. */
    static String wxSign(Map<String, String> fields, String key) throws Exception {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (!e.getKey().equals("sign") && e.getValue() != null && !e.getValue().isEmpty()) {
                s.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return Account.md5(s + "key=" + key).toUpperCase();
    }

    static String xml(String code, String msg) {
        return "<xml><return_code>" + code + "</return_code><return_msg>" + msg + "</return_msg></xml>";
    }

    @Override
    public void routes(StandInServer s) {
        StandInServer.Db db = s.db;
        s.on("Both/Moneyorder/add", r -> {
            JsonObject row = new JsonObject();
            row.add("userid", r.user().get("id"));
            for (String k : new String[]{"money", "keytype", "keyid", "couponid"}) {
                row.addProperty(k, r.get(k));
            }
            row.addProperty("paystatus", "0");
            row.addProperty("updatedate", now());
            db.insert("moneyorders", row);
            JsonObject o = new JsonObject();
            o.add("moneyorder", row);
            return StandInServer.ok(o);
        });
        s.on("Both/Moneyorder/get_list", r -> {
            List<JsonObject> mine = db.where("moneyorders", "userid", r.user().get("id").getAsString());
            Collections.reverse(mine);
            return StandInServer.ok(StandInServer.listOf(r.page(mine)));
        });
        s.on("Both/Jiaofei/get_list", r -> {
            r.user();
            return StandInServer.ok(StandInServer.listOf(db.table("pay_subjects")));
        });
        s.on("Home/Weixinpay/getsignbydata", r -> {
            JsonObject merchant = db.first("merchants", "mch_id", r.get("mch_id"));
            if (merchant == null || !merchant.get("appid").getAsString().equals(r.get("appid"))) {
                return StandInServer.fail("商户号与appid不匹配");
            }
            Map<String, String> fields = new TreeMap<>();
            for (String k : WX_FIELDS) {
                fields.put(k, r.get(k));
            }
            fields.put("sign", wxSign(fields, merchant.get("key").getAsString()));
            return StandInServer.ok(fields);
        });
        s.on("pay/unifiedorder", r -> {
            Map<String, String> fields = new TreeMap<>();
            Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(new String(r.body, StandardCharsets.UTF_8));
            while (m.find()) {
                fields.put(m.group(1), m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
            }
            JsonObject merchant = db.first("merchants", "mch_id", fields.getOrDefault("mch_id", ""));
            String msg;
            if (merchant == null) {
                msg = "商户号不存在";
            } else if (!wxSign(fields, merchant.get("key").getAsString()).equals(fields.get("sign"))) {
                msg = "签名错误";
            } else if (db.first("moneyorders", "id", fields.getOrDefault("out_trade_no", "")) == null) {
                msg = "订单不存在";
            } else {
                msg = UNPAID;
            }
            JsonObject kept = StandInServer.GSON.toJsonTree(fields).getAsJsonObject();
            kept.addProperty("return_msg", msg);
            db.table("wx_unifiedorders").add(kept);
            return xml("FAIL", msg);
        });
        s.on("Both/Zhifubaopay/create_order", r -> {
            JsonObject order = db.first("moneyorders", "id", r.get("out_trade_no"));
            if (order == null) {
                return StandInServer.fail("订单不存在");
            }
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", r.get("out_trade_no"));
            // the app sends fen; Alipay takes yuan
            biz.addProperty("total_amount", new BigDecimal(r.get("total_amount")).movePointLeft(2).toPlainString());
            biz.addProperty("subject", "学车费用");
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            Map<String, String> p = new TreeMap<>();
            p.put("app_id", db.table("merchants").get(0).get("alipay_app_id").getAsString());
            p.put("biz_content", biz.toString());
            p.put("charset", "utf-8");
            p.put("format", "json");
            p.put("method", "alipay.trade.app.pay");
            p.put("sign_type", "RSA2");
            p.put("timestamp", now());
            p.put("version", "1.0");
            List<String> plain = new ArrayList<>();
            List<String> encoded = new ArrayList<>();
            for (Map.Entry<String, String> e : p.entrySet()) {
                plain.add(e.getKey() + "=" + e.getValue());
                encoded.add(e.getKey() + "=" + URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            Signature rsa = Signature.getInstance("SHA256withRSA");
            rsa.initSign(alipayKey());
            rsa.update(String.join("&", plain).getBytes(StandardCharsets.UTF_8));
            String sign = Base64.getEncoder().encodeToString(rsa.sign());
            return StandInServer.ok(String.join("&", encoded) + "&sign=" + URLEncoder.encode(sign, "UTF-8"));
        });
    }

    /**
     * The key is made on the first create_order and then kept while the process runs. Because it
     * is generated here, it matches no public key registered with Alipay, so the order string only
     * has the shape of a real one.
     */
    private synchronized PrivateKey alipayKey() throws Exception {
        if (alipayKey == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            alipayKey = g.generateKeyPair().getPrivate();
        }
        return alipayKey;
    }
}

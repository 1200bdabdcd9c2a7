/*
 * Holds the ten fields of a WeChat unified order and turns them into an XML body. The constructor
 * sets nine of them; sign is not set by any method of this class. toXml writes the fields in a
 * fixed order through append, which skips null values and escapes &, < and > in the text.
 */
package com.zaltevik.student.modle.response.wx;

/**
 * A WeChat unified order. The app builds it, Home/Weixinpay/getsignbydata sends it back with sign
 * filled in, and toXml gives the body posted to pay/unifiedorder.
 */
public class PayOrder {
    private String appid;
    private String body;
    private String mch_id;
    private String nonce_str;
    private String notify_url;
    private String out_trade_no;
    private String spbill_create_ip;
    private String total_fee;
    private String trade_type;
    private String sign;

    public PayOrder(String appid, String body, String mch_id, String nonce_str, String notify_url,
                    String out_trade_no, String spbill_create_ip, String total_fee, String trade_type) {
        this.appid = appid;
        this.body = body;
        this.mch_id = mch_id;
        this.nonce_str = nonce_str;
        this.notify_url = notify_url;
        this.out_trade_no = out_trade_no;
        this.spbill_create_ip = spbill_create_ip;
        this.total_fee = total_fee;
        this.trade_type = trade_type;
    }

    public String getAppid() {
        return appid;
    }

    public String getBody() {
        return body;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getSpbill_create_ip() {
        return spbill_create_ip;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public String toXml() {
        StringBuilder xml = new StringBuilder("<xml>");
        append(xml, "appid", appid);
        append(xml, "body", body);
        append(xml, "mch_id", mch_id);
        append(xml, "nonce_str", nonce_str);
        append(xml, "notify_url", notify_url);
        append(xml, "out_trade_no", out_trade_no);
        append(xml, "spbill_create_ip", spbill_create_ip);
        append(xml, "total_fee", total_fee);
        append(xml, "trade_type", trade_type);
        // While sign is null the element is left out entirely, so an unsigned order serializes
        // without a sign tag.
        append(xml, "sign", sign);
        return xml.append("</xml>").toString();
    }

    private static void append(StringBuilder xml, String name, String value) {
        // A null field produces no element at all, rather than an empty one.
        if (value == null) {
            return;
        }
        // The ampersand is replaced first; replacing it later would turn the &lt; and &gt; just
        // inserted into &amp;lt; and &amp;gt;. Example: a<b&c becomes a&lt;b&amp;c.
        String text = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        xml.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
    }
}

/*
 * Tests the rules payment rests on, using PayJobsTest's helpers to open screens and read the
 * server's orders. Coupons, the pay-method check and the amount check are driven through clicks.
 * The WeChat reply and the Alipay result skip the network: they are fed straight into
 * PayFeeActiviy's presenter (its private decodeXml, called by reflection) and into the screen's
 * private handler. The fields mPresenter, mContext, inputDialog and handler are all reached by
 * name, so renaming any of them breaks these tests.
 */
package com.zaltevik.student.pay;

import static com.zaltevik.student.pay.PayJobsTest.caller;
import static com.zaltevik.student.pay.PayJobsTest.mine;
import static com.zaltevik.student.pay.PayJobsTest.rows;
import static com.zaltevik.student.pay.PayJobsTest.row;
import static com.zaltevik.student.pay.PayJobsTest.text;
import static com.zaltevik.student.pay.PayJobsTest.unifiedOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.ui.activity.pay.PayFeeActiviy;
import com.zaltevik.student.ui.activity.pay.SubjectRepayActiviy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** The rules payment rests on: coupons, the pay-method and amount checks, WeChat Pay's request sign, Alipay's result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PayRulesTest {

    /**
     * Unlike PayJobsTest.payFee, this version takes the title and keytype, and always passes a
     * null enrolment id.
     */
    static Activity payFee(String title, String price, String keytype) throws Exception {
        PayFeeActiviy.jumpTo(caller(), title, price, keytype, null);
        return AppHost.next();
    }

    static JsonObject payByWechat(Activity pay) throws Exception {
        // Earlier toasts are cleared so toastShown can only match this payment's failure.
        ShadowToast.reset();
        pay.findViewById(R.id.layout_activity_pay_fee_chat).performClick();
        pay.findViewById(R.id.text_activity_pay_fee_to_pay).performClick();
        assertTrue(AppHost.toastShown("微信支付失败"));
        // Because mine lists oldest first, the last element is the order this call just created.
        return mine("moneyorders").get(mine("moneyorders").size() - 1);
    }

    @Test
    public void couponNeverTakesThePriceBelowOneFen() throws Exception {
        AppHost.signedIn();
        // 3000 fen is ￥30.00, less than the ￥50 coupon.
        Activity pay = payFee("报名缴费", "3000", "0");
        Activity list = PayJobsTest.coupons(pay);
        rows(list, 3);
        list.finish();
        AppHost.returnResult(list, pay);
        // Leaving the picker without a pick must leave the price as it was.
        assertEquals("back without a coupon keeps the price", "￥30.00", text(pay, R.id.text_activity_pay_fee_price));

        list = PayJobsTest.coupons(pay);
        row(rows(list, 3), 0).performClick();
        AppHost.returnResult(list, pay);
        // Taking the ￥50 coupon would make the price 30.00 − 50.00 = −20.00, so the screen floors
        // it at ￥0.01; the order and the unified order both carry 1 fen and coupon id "1".
        assertEquals("￥0.01", text(pay, R.id.text_activity_pay_fee_price));
        JsonObject order = payByWechat(pay);
        assertEquals("1", order.get("money").getAsString());
        assertEquals("1", order.get("couponid").getAsString());
        assertEquals("1", unifiedOrder(order.get("id").getAsString()).get("total_fee").getAsString());
    }

    @Test
    public void payMethodFirstThenSubjectAndTheAmountPaid() throws Exception {
        AppHost.signedIn(AppHost.registered("123456"), "123456");
        SubjectRepayActiviy.jumpTo(caller(), "补缴");
        Activity repay = AppHost.next();
        RecyclerView tiles = rows(repay, 5);
        repay.findViewById(R.id.text_activity_charge_sure_pay).performClick();
        // Confirming with neither a method nor a tile asks for the pay method, so the method is
        // checked before the fee type.
        assertEquals("请选择支付的方式", AppHost.lastToast());

        // 其他金额: whole yuan typed, fen paid, the amount the server's order holds
        row(tiles, 4).performClick();
        PopupWindow input = ReflectionHelpers.getField(tiles.getAdapter(), "inputDialog");
        ((TextView) input.getContentView().findViewById(R.id.edit_dialog_input_popup_content)).setText("88");
        input.getContentView().findViewById(R.id.text_dialog_input_popup_send).performClick();
        repay.findViewById(R.id.layout_activity_pay_fee_chat).performClick();
        repay.findViewById(R.id.text_activity_charge_sure_pay).performClick();
        assertTrue(AppHost.toastShown("微信支付失败"));
        JsonObject order = mine("moneyorders").get(0);
        // 88 whole yuan typed becomes 8800 fen (88 × 100) in both the money order and the unified
        // order, with keyid "0" for a typed amount.
        assertEquals("8800", order.get("money").getAsString());
        assertEquals("0", order.get("keyid").getAsString());
        assertEquals("8800", unifiedOrder(order.get("id").getAsString()).get("total_fee").getAsString());

        // 交费 (a booking's cash amount) is a top-up order
        order = payByWechat(payFee("交费", "2000", "1"));
        assertEquals("recharge", order.get("keytype").getAsString());
        assertEquals("2000", order.get("money").getAsString());
    }

    /** WeChat installed, signed with the certificate the served SDK checks for, naming its pay entry as WeChat does. */
    static void installWechat() throws Exception {
        // The certificate string is read from the SDK's own private static field by reflection, so
        // the fake package matches whatever SDK is on the classpath.
        java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        // Registering the package with Robolectric's package manager is what makes the SDK treat
        // WeChat as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    static String md5(String s) throws Exception {
        // %032x pads to 32 lowercase hex digits, keeping the leading zeros that BigInteger drops
        // when the digest starts with a zero byte.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void wechatPayRequestSignedOverTheSortedFields() throws Exception {
        AppHost.signedIn();
        Activity pay = payFee("报名缴费", "380000", "0");
        Object presenter = ReflectionHelpers.getField(pay, "mPresenter");
        // decodeXml is called directly below, so the presenter's context is pointed at this screen
        // for its toast and its start of WeChat.
        ReflectionHelpers.setField(presenter, "mContext", pay);
        // what WeChat Pay's unified order answers when it takes an order (the stand-in never does)
        ClassParameter<String> taken = ClassParameter.from(String.class, "<xml><return_code>SUCCESS</return_code>"
                + "<return_msg>OK</return_msg><result_code>SUCCESS</result_code><prepay_id>wx2017033010242291fcfe0db70013231072</prepay_id></xml>");
        ReflectionHelpers.callInstanceMethod(presenter, "decodeXml", taken);
        // The same accepted reply, sent before WeChat is installed, ends in the not-installed
        // toast and starts no pay request.
        assertEquals("您的手机没有安装微信", AppHost.lastToast());

        installWechat();
        ReflectionHelpers.callInstanceMethod(presenter, "decodeXml", taken);
        PayReq req = null;
        // All started intents are drained, and only the one addressed to WeChat's package is
        // decoded back into a PayReq.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if ("com.tencent.mm".equals(i.getComponent().getPackageName())) {
                req = new PayReq();
                req.fromBundle(i.getExtras());
            }
        }
        assertNotNull("the pay request went to the WeChat app", req);
        assertEquals("wx2017033010242291fcfe0db70013231072", req.prepayId);
        // The TreeMap orders the keys alphabetically (appid, noncestr, package, partnerid,
        // prepayid, timestamp); they are joined as k=v&, followed by key=WX_APP_key, and the MD5
        // of that string in upper case must equal req.sign.
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", req.appId);
        fields.put("partnerid", req.partnerId);
        fields.put("prepayid", req.prepayId);
        fields.put("package", req.packageValue);
        fields.put("noncestr", req.nonceStr);
        fields.put("timestamp", req.timeStamp);
        StringBuilder signed = new StringBuilder();
        fields.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
        assertEquals(md5(signed + "key=" + AppConfig.WX_APP_key).toUpperCase(), req.sign);

        // a reply that does not take the order
        for (String reply : new String[]{"<xml><return_code>SUCCESS</return_code></xml>",
                "<xml><return_code>FAIL</return_code><return_msg>OK</return_msg></xml>", "<xml><return_code>"}) {
            ShadowToast.reset();
            ReflectionHelpers.callInstanceMethod(presenter, "decodeXml", ClassParameter.from(String.class, reply));
            assertEquals(reply, "微信支付失败", AppHost.lastToast());
        }
    }

    @Test
    public void alipayResultStatus9000AloneIsPaid() throws Exception {
        AppHost.signedIn();
        Activity pay = payFee("报名缴费", "380000", "0");
        Handler handler = ReflectionHelpers.getField(pay, "handler");
        // Each entry is a status and memo; the null pair sends an empty map with no resultStatus
        // at all. 9000 comes last because it finishes the screen, which would make the later
        // isFinishing checks meaningless.
        String[][] results = {{"6001", "用户中途取消"}, {"8000", "正在处理中"}, {null, null}, {"9000", ""}};
        for (String[] r : results) {
            Map<String, String> sdk = new HashMap<>();
            if (r[0] != null) {
                sdk.put("resultStatus", r[0]);
                sdk.put("memo", r[1]);
                sdk.put("result", "");
            }
            // Message 1001 carries the SDK's result map, as the handler expects; only 9000 toasts
            // success and finishes the screen.
            handler.sendMessage(handler.obtainMessage(1001, sdk));
            assertEquals(r[0], "9000".equals(r[0]) ? "支付成功" : "支付失败", AppHost.lastToast());
            assertEquals("9000".equals(r[0]), pay.isFinishing());
        }
    }
}

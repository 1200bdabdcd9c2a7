/*
 * Robolectric tests that run the payment screens as a user would, each opened through the screen's
 * own jumpTo from a plain caller activity and checked against a local server that AppHost reaches.
 * Every test signs in first, and most sign in as a freshly registered phone, so the server holds
 * no other orders for that user. The static helpers are shared with PayRulesTest: they open
 * PayFeeActiviy, wait on RecyclerView rows that fill asynchronously, and read back the server's
 * moneyorders and wx_unifiedorders rows. That lets a test compare what the screen showed with the
 * amount, in fen, that the app actually sent.
 */
package com.zaltevik.student.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltevik.student.AppHost;
import com.zaltevik.student.R;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.modle.response.SearchEnrollResult;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.ui.activity.my.MyOrderActiviy;
import com.zaltevik.student.ui.activity.my.MyRedbagActiviy;
import com.zaltevik.student.ui.activity.pay.PayFeeActiviy;
import com.zaltevik.student.ui.activity.pay.PaySubjectsActiviy;
import com.zaltevik.student.ui.activity.pay.SubjectRepayActiviy;
import com.zaltevik.student.ui.activity.pay.SupplementPayActiviy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Payment's jobs J1–J7 (issue 6) as a user runs them, against the stand-in server (billing answers unpaid). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PayJobsTest {

    /** A new student, signed in, who has enrolled (C1, ￥3800) and not paid: Home/Enlist/have's info. */
    static SearchEnrollResult.EnrollResult enrolledStudent() throws Exception {
        // A new phone number is registered on each call, so this user's only money order is the
        // one a test creates later; j2 and j3 depend on that when they read
        // mine("moneyorders").get(0).
        String phone = AppHost.registered("123456");
        UserInfo me = AppHost.signedIn(phone, "123456");
        // toBlocking().first() waits for the server's reply, so the enrolment exists before
        // searchEnrollById reads it back on the next line.
        ApiFactory.createApiService().enroll(me.getSign(), phone, "", "", "王五", "男", "1990-01-01",
                "110101199001011237", "1", "1", "", "", "", "").toBlocking().first();
        // The returned enrolment gives both the price string, in fen ("380000" shows as ￥3800.00),
        // and the id that j2 and j3 pass on to PayFeeActiviy.
        return ApiFactory.createApiService().searchEnrollById(me.getSign()).toBlocking().first().getData().getInfo();
    }

    /** The screen the user was on (the jobs open their screens through the screens' own jumpTo). */
    static Activity caller() {
        // A bare Activity that has gone through setup() gives jumpTo a live context to start from;
        // the tests then take the started screen via AppHost.next() or from the shadow
        // application's next started intent.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** PayFeeActiviy as the enrolment dialog's 现在缴费 opens it. */
    static Activity payFee(String price, String enrolId) throws Exception {
        // The price is in fen, and the "0" is the keytype slot that PayRulesTest.payFee varies;
        // enrolId may be null, as in j1, where only the coupon flow is checked.
        PayFeeActiviy.jumpTo(caller(), "报名缴费", price, "0", enrolId);
        return AppHost.next();
    }

    static String text(Activity a, int id) {
        // Any view id given here must be a TextView; another view type fails with a
        // ClassCastException, and a missing id fails with a NullPointerException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static RecyclerView rows(Activity a, int count) {
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        // Rows arrive from the server asynchronously, so this waits up to 10 s for exactly count
        // items with at least one child laid out, and fails the test otherwise; a list that
        // overshoots count also fails.
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() == count && rows.getChildCount() > 0, 10000));
        return rows;
    }

    static View row(RecyclerView rows, int position) {
        // RecyclerView binds holders only for positions near the screen, so the row is scrolled
        // into view first.
        rows.scrollToPosition(position);
        // The wait's result is not asserted, so a position that never binds ends in a
        // NullPointerException on the next line instead of an assertion message.
        AppHost.waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null, 2000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(RecyclerView rows, int position, int id) {
        return ((TextView) row(rows, position).findViewById(id)).getText().toString();
    }

    /** What the server keeps for this user in a table, oldest first. */
    static List<JsonObject> mine(String table) throws Exception {
        // Rows are matched on the signed-in user's id, and rows without a userid are skipped; the
        // order of the result is the order the server's rows come in.
        String id = com.zaltevik.student.modle.helper.UserInfoHelper.getUserInfo().getId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : AppHost.server().rows(table)) {
            if (o.has("userid") && o.get("userid").getAsString().equals(id)) {
                out.add(o);
            }
        }
        return out;
    }

    static JsonObject unifiedOrder(String orderId) throws Exception {
        // The app's money order id goes out as out_trade_no, which is how a money order is tied to
        // the unified-order request the server recorded; if nothing matches, null is returned and
        // the caller's next get throws.
        for (JsonObject o : AppHost.server().rows("wx_unifiedorders")) {
            if (orderId.equals(o.get("out_trade_no").getAsString())) {
                return o;
            }
        }
        return null;
    }

    /** The coupon list PayFee opened for a result; MyRedbagActiviy is a picker when no caller was kept by its jumpTo. */
    static Activity coupons(Activity pay) throws Exception {
        // a 红包 screen opened from tab 4 and left clears its caller in onDestroy; earlier tests leave theirs open
        ReflectionHelpers.setStaticField(MyRedbagActiviy.class, "parentContext", null);
        pay.findViewById(R.id.text_activity_pay_fee_voucher).performClick();
        // The voucher field starts MyRedbagActiviy for a result; because parentContext was cleared
        // above, the list acts as a picker and finishes on a pick.
        return AppHost.forResult(pay);
    }

    @Test
    public void j1FeeWithCoupon() throws Exception {
        AppHost.signedIn();
        // 380000 fen with no enrolment id: only the displayed price and the coupon arithmetic are
        // checked here.
        Activity pay = payFee("380000", null);
        assertEquals("￥3800.00", text(pay, R.id.text_activity_pay_fee_price));
        assertEquals("报名缴费", text(pay, R.id.text_toolbar_title_center));
        AppHost.shot(pay, "pay_j1_fee");

        Activity list = coupons(pay);
        assertEquals(MyRedbagActiviy.class, list.getClass());
        // This user has three coupons: row 0 is usable, row 1 is expired and row 2 is used, as the
        // two toasts below show.
        RecyclerView rows = rows(list, 3);
        AppHost.shot(list, "pay_j1_coupons");
        row(rows, 1).performClick();
        assertEquals("该优惠券已过期", AppHost.lastToast());
        row(rows, 2).performClick();
        assertEquals("该优惠券已被使用", AppHost.lastToast());
        // Tapping an expired or used coupon only toasts; the picker must stay open.
        assertFalse(list.isFinishing());
        row(rows, 0).performClick();
        assertTrue(list.isFinishing());
        AppHost.returnResult(list, pay);
        // The ￥50 coupon is taken off the fee: 3800.00 − 50.00 = ￥3750.00.
        assertEquals("￥3750.00", text(pay, R.id.text_activity_pay_fee_price));
        assertEquals("￥50.00", text(pay, R.id.text_activity_pay_fee_voucher));

        pay.findViewById(R.id.text_activity_pay_fee_to_pay).performClick();
        // A coupon alone does not start payment; no pay method has been chosen yet.
        assertEquals("请选择支付的方式", AppHost.lastToast());
        AppHost.shot(pay, "pay_j1_with_coupon");
    }

    @Test
    public void j2WechatPayEndsUnpaid() throws Exception {
        SearchEnrollResult.EnrollResult enrol = enrolledStudent();
        Activity pay = payFee(enrol.getCartypeprice(), enrol.getId());
        pay.findViewById(R.id.layout_activity_pay_fee_chat).performClick();
        // Tapping the WeChat row is what marks it chosen; its check image becomes visible.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.image_activity_pay_fee_chat).getVisibility());
        pay.findViewById(R.id.text_activity_pay_fee_to_pay).performClick();
        // Robolectric, as Android, refuses a toast raised off the main thread: it shows only from there
        assertTrue(AppHost.toastShown("微信支付失败"));
        AppHost.shot(pay, "pay_j2_wechat");

        // The order is read from the server, not the screen: keytype "enlist" with keyid set to
        // the enrolment id, money in fen, and paystatus "0" for unpaid.
        JsonObject order = mine("moneyorders").get(0);
        assertEquals("enlist", order.get("keytype").getAsString());
        assertEquals(enrol.getId(), order.get("keyid").getAsString());
        assertEquals("380000", order.get("money").getAsString());
        assertEquals("0", order.get("paystatus").getAsString());
        // The unified-order request must carry the same 380000 fen, and its return_msg shows that
        // the server got the request and answered it as unpaid.
        JsonObject sent = unifiedOrder(order.get("id").getAsString());
        assertEquals("380000", sent.get("total_fee").getAsString());
        assertEquals("the server took the app's signed order and answered unpaid", "账单服务为替身，订单未支付", sent.get("return_msg").getAsString());

        MyOrderActiviy.jumpTo(pay, "订单");
        // The order list for this new user has exactly one row, and the price is shown in yuan:
        // 380000 fen → "3800.00".
        RecyclerView rows = rows(AppHost.next(), 1);
        assertEquals("报名缴费", rowText(rows, 0, R.id.text_item_my_order_name));
        assertEquals("3800.00", rowText(rows, 0, R.id.text_item_my_order_price));
    }

    @Test
    public void j3AlipayEndsUnpaid() throws Exception {
        // This phone reaches the stand-in server only: other hosts are refused, on any machine (left so for
        // the run, as the SDK's threads go on after the pay)
        List<URI> asked = Collections.synchronizedList(new ArrayList<>());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if ("127.0.0.1".equals(uri.getHost())) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                asked.add(uri);
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        // the SDK refuses a second pay within 3 s of the last by the uptime clock: the phone has been on a while
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        SearchEnrollResult.EnrollResult enrol = enrolledStudent();
        Activity pay = payFee(enrol.getCartypeprice(), enrol.getId());
        pay.findViewById(R.id.layout_activity_pay_fee_zhi).performClick();
        pay.findViewById(R.id.text_activity_pay_fee_to_pay).performClick();
        // The Alipay SDK works off the main thread and may wait out network timeouts, hence the
        // long 30 s wait for the failure toast.
        assertTrue(AppHost.waitFor(() -> "支付失败".equals(AppHost.lastToast()), 30000));
        // A failed Alipay payment leaves the fee screen open; compare PayRulesTest, where only
        // result 9000 finishes it.
        assertFalse(pay.isFinishing());
        AppHost.shot(pay, "pay_j3_alipay");

        JsonObject order = mine("moneyorders").get(0);
        assertEquals("380000", order.get("money").getAsString());
        assertEquals("0", order.get("paystatus").getAsString());
        // no Alipay app on the phone: PayTask sends the order to Alipay's gateway, which it cannot reach
        assertTrue(asked.toString(), asked.contains(URI.create("https://mobilegw.alipay.com/mgw.htm")));
    }

    @Test
    public void j4OnlinePayment() throws Exception {
        // A new user, so mine("moneyorders").get(0) below is this test's order.
        AppHost.signedIn(AppHost.registered("123456"), "123456");
        SubjectRepayActiviy.jumpTo(caller(), "在线缴费");
        Activity repay = AppHost.next();
        // Five tiles: position 1 is 科目二补考 at ¥200.00, and position 4, 其他金额, holds an amount the
        // user types.
        RecyclerView tiles = rows(repay, 5);
        assertEquals("科目二补考", rowText(tiles, 1, R.id.text_item_grid_charge_coin));
        assertEquals("¥200.00", rowText(tiles, 1, R.id.text_item_grid_charge_money));
        assertEquals("其他金额", rowText(tiles, 4, R.id.text_item_grid_charge_coin));

        repay.findViewById(R.id.layout_activity_pay_fee_chat).performClick();
        repay.findViewById(R.id.text_activity_charge_sure_pay).performClick();
        // With a pay method chosen but no tile chosen, confirming only asks for a fee type.
        assertEquals("请选择缴费类型", AppHost.lastToast());

        row(tiles, 4).performClick();
        // The adapter's private inputDialog PopupWindow is read by reflection, so renaming that
        // field breaks this test.
        android.widget.PopupWindow input = ReflectionHelpers.getField(tiles.getAdapter(), "inputDialog");
        assertTrue(input.isShowing());
        ((TextView) input.getContentView().findViewById(R.id.edit_dialog_input_popup_content)).setText("88");
        input.getContentView().findViewById(R.id.text_dialog_input_popup_send).performClick();
        assertFalse(input.isShowing());
        // Sending "88" closes the popup and writes ¥88.00 into tile 4.
        assertEquals("¥88.00", rowText(tiles, 4, R.id.text_item_grid_charge_money));

        // Choosing tile 1 after typing replaces the typed amount, so the order below is for 科目二补考
        // and not 88.
        row(tiles, 1).performClick();
        AppHost.shot(repay, "pay_j4_subjects");
        repay.findViewById(R.id.text_activity_charge_sure_pay).performClick();
        assertTrue(AppHost.toastShown("微信支付失败"));
        JsonObject order = mine("moneyorders").get(0);
        assertEquals("jiaofei", order.get("keytype").getAsString());
        assertEquals("2", order.get("keyid").getAsString());
        // keytype "jiaofei", keyid "2" and 20000 fen are what the server holds for the ¥200.00
        // tile.
        assertEquals("20000", unifiedOrder(order.get("id").getAsString()).get("total_fee").getAsString());
    }

    @Test
    public void j5SupplementFormTakesTheSubject() throws Exception {
        AppHost.signedIn();
        Activity form = AppHost.launch(SupplementPayActiviy.class);
        form.findViewById(R.id.text_activity_supplement_subject).performClick();
        // The subject field starts PaySubjectsActiviy for a result from the form.
        Activity list = AppHost.forResult(form);
        assertEquals(PaySubjectsActiviy.class, list.getClass());
        RecyclerView rows = rows(list, 4);
        assertEquals("科目三补考", rowText(rows, 2, R.id.text_item_enroll_driver_type));
        AppHost.shot(list, "pay_j5_subjects");
        // The click goes to the price text inside row 2, not to the row view itself.
        row(rows, 2).findViewById(R.id.text_item_enroll_driver_price).performClick();
        AppHost.returnResult(list, form);
        assertEquals("科目三补考", text(form, R.id.text_activity_supplement_subject));
        assertEquals("300.00", text(form, R.id.text_activity_supplement_price));
        // Once a subject with a set price is chosen, "300.00" is filled in and the price field is
        // not focusable, so it cannot be typed over.
        assertFalse("a fixed price is not typed", form.findViewById(R.id.text_activity_supplement_price).isFocusable());
        AppHost.shot(form, "pay_j5_form");
    }

    @Test
    public void j6MyCoupons() throws Exception {
        AppHost.signedIn();
        MyRedbagActiviy.jumpTo(caller(), "红包");
        // jumpTo only starts an intent; the test builds the screen from that intent with its own
        // controller so it can destroy it in the finally block.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MyRedbagActiviy> screen = Robolectric.buildActivity(MyRedbagActiviy.class, opened).setup();
        try {
            RecyclerView rows = rows(screen.get(), 3);
            assertEquals("新学员报名立减", rowText(rows, 0, R.id.text_item_activity_my_discount_name));
            assertEquals("￥50.00", rowText(rows, 0, R.id.text_item_activity_my_discount_price));
            // Each date is followed by a space, and the start and end dates are split by a
            // newline.
            assertEquals("2024-01-01 \n2024-03-31 ", rowText(rows, 1, R.id.text_item_activity_my_discount_time));
            // One drawable per coupon state, in row order: a plain background for the usable
            // coupon, the timeout icon for the expired one and the used icon for the used one;
            // each is compared by the resource it was created from.
            int[] states = {R.drawable.shape_rectangle_ffffff_solid_10, R.mipmap.icon_redbag_timeout, R.mipmap.icon_redbag_used};
            for (int i = 0; i < 3; i++) {
                ImageView state = row(rows, i).findViewById(R.id.text_item_activity_my_discount_status);
                assertEquals(states[i], shadowOf(state.getDrawable()).getCreatedFromResId());
            }
            AppHost.shot(screen.get(), "pay_j6_my_coupons");
            row(rows, 0).performClick();
            // Opened through jumpTo with a caller kept, the screen is a plain list, unlike the
            // picker that coupons() gets after clearing parentContext.
            assertFalse("only a list here, not a picker", screen.get().isFinishing());
        } finally {
            // Destroying the screen even when an assertion fails lets onDestroy clear the static
            // caller, so later tests' coupon lists still act as pickers.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void j7MyOrdersPagedAndBack() throws Exception {
        String phone = AppHost.registered("123456");
        UserInfo me = AppHost.signedIn(phone, "123456");
        // Twelve recharge orders of i + "00" fen, i.e. 100 to 1200 fen, shown as 1.00 to 12.00.
        for (int i = 1; i <= 12; i++) {
            ApiFactory.createApiService().createWXorder(me.getSign(), i + "00", "recharge", null, "0").toBlocking().first();
        }
        MyOrderActiviy.jumpTo(caller(), "订单");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MyOrderActiviy> screen = Robolectric.buildActivity(MyOrderActiviy.class, opened).setup();
        RecyclerView rows = rows(screen.get(), 10);
        // The first page holds 10 orders, newest first, so row 0 is the last one created (1200 fen
        // → 12.00).
        assertEquals("newest first", "12.00", rowText(rows, 0, R.id.text_item_my_order_price));
        assertEquals("余额充值", rowText(rows, 0, R.id.text_item_my_order_name));
        rows.scrollToPosition(0);
        // Scrolling far past the end of page 1 triggers the next page, which brings the list to
        // all 12 with 1.00 last.
        rows.scrollBy(0, 100000);
        rows(screen.get(), 12);
        assertEquals("1.00", rowText(rows, 11, R.id.text_item_my_order_price));
        AppHost.shot(screen.get(), "pay_j7_orders");

        // pulled down: page 1 again
        screen.get().onRefresh();
        // A refresh replaces the list with page 1 again: 10 rows, not 12.
        rows(screen.get(), 10);

        // another screen and back
        screen.pause().stop().restart().resume();
        rows(screen.get(), 10);
        // The condition is never true, so this is simply a 500 ms pause that gives any extra page
        // load time to land before the count is checked.
        AppHost.waitFor(() -> false, 500);
        assertEquals("page 1 again, not page 2 twice", 10, rows.getAdapter().getItemCount());
        assertEquals("12.00", rowText(rows, 0, R.id.text_item_my_order_price));
    }
}

/*
 * Takes a fee amount in fen, lets the user apply a coupon and pick WeChat or Alipay, then pays in
 * two steps through CreateWXOrderPresenter. jumpTo stores the title, price, type and id in static
 * fields that onCreate and setTitle read later. Tapping pay asks the presenter for a server order.
 * getPayorderSucess then either builds a WeChat unified order or requests an Alipay order string,
 * and createALiOrderSucess runs the Alipay SDK on a worker thread and reports back through a
 * main-thread Handler. priceSum is the amount every step shares, and it is recomputed from
 * priceBean on each coupon pick.
 */
package com.zaltevik.student.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.modle.response.MyDiscount;
import com.zaltevik.student.modle.response.alipay.PayResult;
import com.zaltevik.student.modle.response.wx.GetPayorder;
import com.zaltevik.student.modle.response.wx.PayOrder;
import com.zaltevik.student.presenter.CreateWXOrderPresenter;
import com.zaltevik.student.presenter.contract.CreateWXOrderContract;
import com.zaltevik.student.ui.activity.my.MyRedbagActiviy;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.AppUtils;
import com.zaltevik.student.utils.RandomUtil;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.utils.StringUtils;
import com.zaltevik.student.utils.ToastUtils;

import java.util.Map;

/**
 * 描述：该类创建的时候需要通过 jumpTo 传递如下参数
 * titleBean, priceBean, keytype, keyid
 * keytype 标识 如果这个标识为0 说明是提交的报名费用
 * 服务接口是 enlist
 */
public class PayFeeActiviy extends BaseActivity<CreateWXOrderPresenter> implements View.OnClickListener, CreateWXOrderContract.View {

    private Context context;
    //为0则是报名表提交费用，1是充值
    private static String keytype;
    private static String keyid;
    private static String titleBean;
    private static String priceBean;//金额，单位：分

    //使用静态方法将标题传递过来
    public static void jumpTo(Context context, String titleBean, String priceBean, String keytype, String keyid) {
        // The values travel in statics rather than Intent extras, so each call replaces those of
        // the previous one. startActivity only queues the launch, so these assignments are done
        // before onCreate reads them.
        context.startActivity(new Intent(context, PayFeeActiviy.class));
        PayFeeActiviy.titleBean = titleBean;
        PayFeeActiviy.priceBean = priceBean;
        PayFeeActiviy.keytype = keytype;
        PayFeeActiviy.keyid = keyid;
    }

    private AppCompatTextView textPrice, textVoucher, textTopay;
    private LinearLayout layoutCharge, layoutChat, layoutZhi;
    private AppCompatImageView imageChat, imageZhi;

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter(titleBean);
    }

    /**
     * Amount in fen that is sent with the order. couponid stays null until a coupon comes back
     * from MyRedbagActiviy.
     */
    private long priceSum;//最终支付的金额，优惠券之后的金额
    private String couponid;//优惠券id

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_pay_fee);
        textPrice = (AppCompatTextView) findViewById(R.id.text_activity_pay_fee_price);

        //优惠券
        textVoucher = (AppCompatTextView) findViewById(R.id.text_activity_pay_fee_voucher);
        layoutCharge = (LinearLayout) findViewById(R.id.layout_activity_pay_fee_charge);

        //微信支付
        layoutChat = (LinearLayout) findViewById(R.id.layout_activity_pay_fee_chat);
        imageChat = (AppCompatImageView) findViewById(R.id.image_activity_pay_fee_chat);

        //支付宝支付
        layoutZhi = (LinearLayout) findViewById(R.id.layout_activity_pay_fee_zhi);
        imageZhi = (AppCompatImageView) findViewById(R.id.text_activity_pay_fee_zhi);

        //提交支付
        textTopay = (AppCompatTextView) findViewById(R.id.text_activity_pay_fee_to_pay);

        textVoucher.setOnClickListener(this);
        layoutCharge.setOnClickListener(this);
        layoutChat.setOnClickListener(this);
        layoutZhi.setOnClickListener(this);
        textTopay.setOnClickListener(this);

        // Only an all-digit amount is shown and parsed. For a null, empty or "12.50" value the
        // price text keeps its layout value and priceSum stays 0. Example: "5000" is shown through
        // fenToYuan and sets priceSum to 5000.
        if (!TextUtils.isEmpty(priceBean) && TextUtils.isDigitsOnly(priceBean)) {
            textPrice.setText("￥" + StringUtils.fenToYuan(priceBean));
            priceSum = Long.parseLong(priceBean);
        }
    }


    @Override
    protected CreateWXOrderPresenter onInitLogicImpl() {
        return new CreateWXOrderPresenter(this);
    }


    /*支付方式*/
    private String selectTag;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_activity_pay_fee_voucher:
                // onActivityResult does not check request code 1000; it treats any returned result
                // as a coupon pick.
                startActivityForResult(new Intent(context, MyRedbagActiviy.class), 1000);
                break;
            case R.id.layout_activity_pay_fee_chat:
                imageChat.setVisibility(View.VISIBLE);
                imageZhi.setVisibility(View.GONE);
                // getPayorderSucess compares against these same literal labels, so the strings
                // must stay identical in both places.
                selectTag = "微信支付";
                break;
            case R.id.layout_activity_pay_fee_zhi:
                imageChat.setVisibility(View.GONE);
                imageZhi.setVisibility(View.VISIBLE);
                selectTag = "支付宝支付";
                break;
            case R.id.text_activity_pay_fee_to_pay:
                // A payment method is required before ordering because getPayorderSucess branches
                // on it.
                if (TextUtils.isEmpty(selectTag)) {
                    ToastUtils.showToast("请选择支付的方式");
                    return;
                }
                //说明是报名费用
                if (TextUtils.equals(keytype, "0")) {
                    // priceSum goes as a decimal string in fen, and couponid is null when no
                    // coupon was chosen. A keytype other than "0" or "1" makes this tap do
                    // nothing.
                    mPresenter.getPayorder(context, priceSum + "", "enlist", keyid, couponid);
                } else if (TextUtils.equals(keytype, "1")) {
                    mPresenter.getPayorder(context, priceSum + "", "recharge", keyid,couponid);
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A cancelled pick with null data, or an absent "redbag" extra, throws here, and the
            // catch leaves the price and coupon unchanged.
            MyDiscount discount = data.getParcelableExtra("redbag");
            String s = discount.getMoney();
            couponid = discount.getCouponid();
            if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
                long couponPirceLong = Long.parseLong(s);
                textVoucher.setText("￥" + StringUtils.fenToYuan(s));
                // The discount is always taken from the original priceBean, not from the current
                // priceSum, so a second coupon replaces the first instead of stacking. Example:
                // price 5000 and coupon 1000 give 4000; coupon 6000 gives -1000, which is raised
                // to the floor of 1 fen.
                priceSum = Long.parseLong(priceBean);
                priceSum = priceSum - couponPirceLong;
                if (priceSum <= 0) {
                    priceSum = 1;
                }
                textPrice.setText("￥" + StringUtils.fenToYuan(Long.valueOf(priceSum)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared statics when this screen is destroyed; titleBean keeps its value.
        priceBean = null;
        keytype = null;
        keyid = null;
    }

    //微信支付参数
    private String appid = AppConfig.WX_APP_ID;
    /**
     * Fields for the WeChat unified order, filled in getPayorderSucess. appid, mch_id and
     * trade_type are fixed when the activity is constructed.
     */
    private String body;
    private String mch_id = AppConfig.WX_APP_partnerid;
    private String nonce_str;
    private String notify_url;
    private String out_trade_no;
    private String spbill_create_ip;
    private String total_fee;
    private String trade_type = "APP";

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void getPayorderSucess(GetPayorder.MoneyorderBean moneyorder) {
        // The server order id becomes out_trade_no for either channel. total_fee is floored at 1,
        // so a priceSum of 0 from an unparsed priceBean is sent as "1".
        out_trade_no = moneyorder.getId();
        if (priceSum <= 0) {
            total_fee = "1";
        } else {
            total_fee = priceSum + "";
        }
        if (TextUtils.equals("微信支付", selectTag)) {
            body = ResUtils.getString(R.string.app_name) + "-余额充值";
            // A fresh 16-character nonce is made for each order. Without a device IP address the
            // order stops at a network error toast.
            nonce_str = RandomUtil.generateUpperString(16);
            notify_url = AppConfig.getWXAsynNotice();
            spbill_create_ip = AppUtils.getIPAddress(context);
            if (TextUtils.isEmpty(spbill_create_ip)) {
                showErrorMessage("网络异常");
                return;
            }
            PayOrder order = new PayOrder(appid, body, mch_id, nonce_str, notify_url, out_trade_no, spbill_create_ip, total_fee, trade_type);
            mPresenter.payUnifiedorder(context, order);
        } else if (TextUtils.equals("支付宝支付", selectTag)) {
            // The presenter is asked for an Alipay order string built from the order id and
            // amount; the string arrives in createALiOrderSucess.
            mPresenter.createALiOrder(context, out_trade_no, total_fee);
        }
    }

    /**
     * Message code that routes the Alipay result to the handler below.
     */
    private static final int SDK_PAY_FLAG = 1001;

    @Override
    public void createALiOrderSucess(final String date) {
        // payV2 blocks until the Alipay flow ends. So it runs on a new thread and passes its
        // result Map to the handler instead of touching views directly.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayFeeActiviy.this);
                Map<String, String> result = alipay.payV2(date, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void reLogin() {
        // Delegates to ActivityUtils whenever the presenter calls reLogin on this view.
        ActivityUtils.getInstance().reLogin(context);
    }

    /**
     * The no-argument Handler constructor binds to the main-thread Looper during field
     * initialisation, so handleMessage runs there and may show toasts and finish the activity.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // Only "9000" closes the screen. Every other status shows a failure toast and
                    // leaves the screen open for another try.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        finish();
                    } else {
                        showToast("支付失败");
                    }
                    break;
                }
            }
        }
    };
}

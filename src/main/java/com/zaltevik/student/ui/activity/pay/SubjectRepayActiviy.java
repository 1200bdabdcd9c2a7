/*
 * Lets the user pick one fee type from a three-column grid and a WeChat or Alipay channel, then
 * pays for it. Fee types come from PaySubjectPresenter, the base-class presenter, and are fetched
 * again on every onResume. Ordering and payment go through a separate CreateWXOrderPresenter, and
 * this activity is the view for both presenters. The sure-pay tap reads the adapter's selection
 * and asks for a server order. getPayorderSucess then builds a WeChat unified order or requests an
 * Alipay order string, and the Alipay result returns through a main-thread Handler.
 */
package com.zaltevik.student.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.zaltevik.student.R;
import com.zaltevik.student.adapter.SubjectRepayAdapter;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.modle.response.SupplementPay;
import com.zaltevik.student.modle.response.alipay.PayResult;
import com.zaltevik.student.modle.response.wx.GetPayorder;
import com.zaltevik.student.modle.response.wx.PayOrder;
import com.zaltevik.student.presenter.CreateWXOrderPresenter;
import com.zaltevik.student.presenter.PaySubjectPresenter;
import com.zaltevik.student.presenter.contract.CreateWXOrderContract;
import com.zaltevik.student.presenter.contract.PaySubjectContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.AppUtils;
import com.zaltevik.student.utils.RandomUtil;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubjectRepayActiviy extends BaseActivity<PaySubjectPresenter> implements View.OnClickListener, PaySubjectContract.View, CreateWXOrderContract.View {
    /**
     * Default title, replaced by each jumpTo call; setTitle shows whatever value is current.
     */
    private static String titleName = "补缴费";
    private Context context;

    //使用静态方法将标题传递过来
    public static void jumpTo(Context context, String titleName) {
        context.startActivity(new Intent(context, SubjectRepayActiviy.class));
        SubjectRepayActiviy.titleName = titleName;
    }

    /**
     * Shared with repayAdapter; getPaySubjectSuccess refills it in place.
     */
    private List<SupplementPay.PaySubject> list = new ArrayList<>();
    private SubjectRepayAdapter repayAdapter;

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter(titleName);
    }

    private LinearLayout layoutChat, layoutZhi;
    private AppCompatImageView imageChat, imageZhi;
    private RecyclerView recyclerView;
    private AppCompatTextView textSurePay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_charge);
        //微信支付
        layoutChat = (LinearLayout) findViewById(R.id.layout_activity_pay_fee_chat);
        imageChat = (AppCompatImageView) findViewById(R.id.image_activity_pay_fee_chat);
        //支付宝支付
        layoutZhi = (LinearLayout) findViewById(R.id.layout_activity_pay_fee_zhi);
        imageZhi = (AppCompatImageView) findViewById(R.id.text_activity_pay_fee_zhi);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        repayAdapter = new SubjectRepayAdapter(this, list);
        // Three cells per row. The decoration pads every side of each cell by 15 pixels, so
        // neighbouring cells sit 30 pixels apart.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(repayAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(15, 15, 15, 15);
            }
        });
        textSurePay = (AppCompatTextView) findViewById(R.id.text_activity_charge_sure_pay);
        textSurePay.setOnClickListener(this);
        layoutChat.setOnClickListener(this);
        layoutZhi.setOnClickListener(this);

        // A second presenter, because the base class creates only PaySubjectPresenter. It must
        // exist before any pay tap, since onClick and getPayorderSucess call it.
        createWXOrderPresenter = new CreateWXOrderPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //每次回到页面时重新获取缴费类型，并清除已选中的类型
        mPresenter.getPaySubject(context);
        // onResume also runs right after onCreate, so the first load of fee types happens here and
        // not in onCreate.
        selectModle = null;
        repayAdapter.notifyDataSetChanged();
    }

    @Override
    protected PaySubjectPresenter onInitLogicImpl() {
        return new PaySubjectPresenter(this);
    }

    private String selectTag;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_activity_pay_fee_chat:
                imageChat.setVisibility(View.VISIBLE);
                imageZhi.setVisibility(View.GONE);
                selectTag = "微信支付";
                break;
            case R.id.layout_activity_pay_fee_zhi:
                imageChat.setVisibility(View.GONE);
                imageZhi.setVisibility(View.VISIBLE);
                selectTag = "支付宝支付";
                break;
            case R.id.text_activity_charge_sure_pay:
                //是否选择了缴费类型
                selectModle = repayAdapter.getSelectModle();
                if (TextUtils.isEmpty(selectTag)) {
                    ToastUtils.showToast("请选择支付的方式");
                    return;
                }
                //没有选择
                if (selectModle == null) {
                    ToastUtils.showToast("请选择缴费类型");
                    return;
                }
                // The subject's own price and id are sent under type "jiaofei". "0" sits in the
                // coupon position because this screen offers no coupon.
                createWXOrderPresenter.getPayorder(context, selectModle.getPrice(), "jiaofei", selectModle.getId(), "0");
                break;
            default:
                break;

        }
    }

    /**
     * The fee type chosen at the last pay tap; null before that and after each onResume.
     */
    private SupplementPay.PaySubject selectModle;
    //微信支付参数
    private String appid = AppConfig.WX_APP_ID;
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
        out_trade_no = moneyorder.getId();
        // The amount charged is the one in the server's order reply, not the price sent from
        // onClick.
        total_fee = moneyorder.getMoney();
        if (TextUtils.equals("微信支付", selectTag)) {
            body = ResUtils.getString(R.string.app_name) + "-余额充值";
            // A new 16-character nonce is made for each order. With no device IP the payment stops
            // at a network error toast.
            nonce_str = RandomUtil.generateUpperString(16);
            notify_url = AppConfig.getWXAsynNotice();
            spbill_create_ip = AppUtils.getIPAddress(context);
            if (TextUtils.isEmpty(spbill_create_ip)) {
                showErrorMessage("网络异常");
                return;
            }
            PayOrder order = new PayOrder(appid, body, mch_id, nonce_str, notify_url, out_trade_no, spbill_create_ip, total_fee, trade_type);
            createWXOrderPresenter.payUnifiedorder(context, order);
        } else if (TextUtils.equals("支付宝支付", selectTag)) {
            createWXOrderPresenter.createALiOrder(context, out_trade_no, total_fee);
        }
    }

    private static final int SDK_PAY_FLAG = 1001;
    /**
     * Created in onCreate and kept separate from mPresenter, which is the PaySubjectPresenter.
     */
    private CreateWXOrderPresenter createWXOrderPresenter;

    @Override
    public void createALiOrderSucess(final String date) {
        // payV2 blocks for the whole Alipay flow, so it runs on a worker thread and posts its
        // result Map to the handler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(SubjectRepayActiviy.this);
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

    /**
     * Built during field initialisation on the main thread, so handleMessage runs there and can
     * show toasts and finish.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // Only status "9000" closes the screen. Any other result shows a failure toast
                    // and keeps the selections for another try.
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

    @Override
    public void getPaySubjectSuccess(List<SupplementPay.PaySubject> paySubjects) {
        list.clear();
        list.addAll(paySubjects);
        // A blank PaySubject is added after the fetched items, so the grid has one more cell than
        // the response; 5 fetched types give 6 cells. Each onResume fetches again, and clearing
        // first keeps that extra cell from repeating.
        list.add(new SupplementPay.PaySubject());
        repayAdapter.notifyDataSetChanged();
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}

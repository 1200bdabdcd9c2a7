/*
 * Runs two payment paths, one through WeChat and one through Alipay. getPayorder creates a money
 * order on the app server. In the WeChat chain, payUnifiedorder sends the PayOrder fields to the
 * server's payOrderSign call and passes the returned order to createWXorder, which posts its XML
 * to the pay URL with OkHttp. decodeXml flattens the XML reply into a map, and toWXPay builds a
 * signed PayReq and hands it to the WeChat SDK. createALiOrder fetches an Alipay order string and
 * gives it to the view after unescaping. createWXorder stores its context in mContext for toWXPay
 * to use later.
 */
package com.zaltevik.student.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.lib.http.CallBack;
import com.zaltevik.student.lib.http.TransformUtils;
import com.zaltevik.student.modle.base.BaseObjectModle;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.wx.GetPayorder;
import com.zaltevik.student.modle.response.wx.PayOrder;
import com.zaltevik.student.presenter.contract.CreateWXOrderContract;
import com.zaltevik.student.utils.MD5Utils;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.RandomUtil;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.utils.TimeUtils;
import com.zaltevik.student.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;

public class CreateWXOrderPresenter extends BasePresneter<CreateWXOrderContract.View> implements CreateWXOrderContract {

     /**
      * Written by createWXorder before its HTTP call and read by toWXPay after the reply, so
      * toWXPay relies on createWXorder having run first.
      */
     private Context mContext;
    public CreateWXOrderPresenter(CreateWXOrderContract.View view) {
        attachView(view);
    }

    @Override
    public void getPayorder(Context context, String money, String isbalance, String coachId, String couponId) {


        //判断网络是否连接
        if (!NetUtils.isInternetConnection(context)) {

            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        // money and isbalance are both required; an empty value aborts with no message to the
        // view.
        if (TextUtils.isEmpty(money)) return;

        if (TextUtils.isEmpty(isbalance)) return;

        // An empty coupon id is sent as "0" rather than left out, e.g. a null couponId goes out as
        // "0".
        if (TextUtils.isEmpty(couponId)) {

            couponId = "0";
        }

        if (isViewBind()) {

            String sign = UserInfoHelper.getSign();

            ApiFactory.createApiService().createWXorder(sign, money, isbalance, coachId, couponId)
                    .compose(TransformUtils.<BaseObjectModle<GetPayorder>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<GetPayorder>>() {
                        @Override
                        public void successful(BaseObjectModle<GetPayorder> orderBaseObjectModle) {

                            String code = orderBaseObjectModle.getMsg();


                            // On AppConfig.CODE only the MoneyorderBean part of the response is
                            // passed on, and a null data object produces no view call.
                            if (TextUtils.equals(code, AppConfig.CODE)) {

                                GetPayorder payorder = orderBaseObjectModle.getData();

                                if (payorder != null) {

                                    GetPayorder.MoneyorderBean ordBean = payorder.getMoneyorder();
                                    getView().getPayorderSucess(ordBean);
                                }

                            } else if (TextUtils.equals(code, AppConfig.SignErro)) {

                                getView().reLogin();

                            } else {

                                getView().showErrorMessage(code);
                            }

                        }

                        @Override
                        public void onError(Throwable t) {

                            String erro = HanlerErroPresenter.handlerErro(t.getMessage());

                            getView().showErrorMessage(erro);
                        }

                        // This request leaves beginStart empty, so no loading indicator is shown
                        // for it.
                        @Override
                        public void beginStart() {

                        }
                    });
        }
    }


    /**
     * Starts the WeChat unified-order chain: the server call here, then createWXorder, then
     * decodeXml and toWXPay.
     */
    @Override
    public void payUnifiedorder(final Context context, PayOrder payOrder) {


        //判断网络是否连接
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        // A null order ends the call quietly after the connectivity check.
        if (payOrder == null) return;

        if (isViewBind()) {

            // The nine order fields are sent to the server one by one, and the PayOrder that comes
            // back is what createWXorder later serializes with toXml.
            ApiFactory.createApiService().payOrderSign(payOrder.getAppid(),
                    payOrder.getBody(),
                    payOrder.getMch_id(),
                    payOrder.getNonce_str(),
                    payOrder.getNotify_url(),
                    payOrder.getOut_trade_no(),
                    payOrder.getSpbill_create_ip(),
                    payOrder.getTotal_fee(),
                    payOrder.getTrade_type())
                    .compose(TransformUtils.<BaseObjectModle<PayOrder>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<PayOrder>>() {
                        @Override
                        public void successful(BaseObjectModle<PayOrder> payOrderBaseObjectModle) {

                            String msg = payOrderBaseObjectModle.getMsg();


                            if (TextUtils.equals(msg, AppConfig.CODE)) {

                                PayOrder order = payOrderBaseObjectModle.getData();

                                if (order != null) {

                                    // The order returned by the server, not the one passed in,
                                    // continues to createWXorder with the same context.
                                    createWXorder(context,order);
                                }
                            } else if (TextUtils.equals(msg, AppConfig.SignErro)) {

                                getView().reLogin();
                            } else {

                                getView().showErrorMessage(msg);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {

                            String erro = HanlerErroPresenter.handlerErro(t.getMessage());

                            getView().showErrorMessage(erro);
                        }

                        @Override
                        public void beginStart() {

                        }
                    });
        }

    }


    @Override
    public void createWXorder(Context context, PayOrder payOrder) {

        //判断网络
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        //参数验证
        if (payOrder == null) return;

        // Stored before the asynchronous call because toWXPay runs from the OkHttp callback and
        // has no context parameter of its own.
        mContext = context;

        // The unifiedorder path is appended directly to AppConfig.getPayUrl(), so that base must
        // end with a slash.
        String url = AppConfig.getPayUrl() + "pay/unifiedorder";


        // A new OkHttpClient is built for each call. This request goes straight through OkHttp
        // rather than ApiFactory, so its replies come through the plain Callback below.
        final OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), payOrder.toXml())) // 把订单生成的XML作为参数带入请求中
                .build();
        // enqueue runs the call asynchronously, and OkHttp invokes onFailure or onResponse on one
        // of its own background threads, not the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures report a fixed WeChat-payment-failed message.
                getView().showErrorMessage("微信支付失败");
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {

                // The whole response body is read as one string and parsed; exceptions thrown
                // while parsing are caught inside decodeXml.
                decodeXml(response.body().string());
            }
        });

    }

    /**
     * Separate Alipay path that needs no WeChat context; the server returns the ready order string
     * as data.
     */
    @Override
    public void createALiOrder(Context context, String coachId, String money) {

        //判断网络
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }

        // coachId and money are both required, and an empty value returns without a message.
        if (TextUtils.isEmpty(coachId)) return;
        if (TextUtils.isEmpty(money)) return;

        if (isViewBind()) {


            ApiFactory.createApiService().createAliPayOrder(coachId, money)
                    .compose(TransformUtils.<BaseObjectModle<String>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<String>>() {
                        @Override
                        public void successful(BaseObjectModle<String> stringBaseObjectModle) {

                            String msg = stringBaseObjectModle.getMsg();

                            if (TextUtils.equals(msg, AppConfig.CODE)) {

                                String data = stringBaseObjectModle.getData();

                                // An empty order string is dropped without calling the view.
                                if (TextUtils.isEmpty(data)) return;

                                //这里假如含有 &amp;,去掉
                                if (data.contains("amp;")){

                                    // Escaped ampersands are restored by deleting "amp;", e.g.
                                    // "a=1&amp;b=2" becomes "a=1&b=2". replaceAll takes a regex,
                                    // but this pattern has no special characters, so it matches
                                    // literally.
                                    data = data.replaceAll("amp;","");
                                }

                                getView().createALiOrderSucess(data);

                            } else if (TextUtils.equals(msg, AppConfig.SignErro)) {

                                // On SignErro the user is sent to log in again; any other msg ends
                                // this callback with no view call.
                                getView().reLogin();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {

                            String erro = HanlerErroPresenter.handlerErro(t.getMessage());

                            getView().showErrorMessage(erro);
                        }

                        @Override
                        public void beginStart() {

                        }
                    });
        }
    }


    /**
     * 解析XML
     */
    private void decodeXml(String content) {

        // Any exception from the parser, including malformed XML, ends in the same failure message
        // instead of a call to toWXPay.
        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                // getName() is read for every event but is used only on START_TAG, where it holds
                // the element name.
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        // The root element "xml" is skipped, and each child is stored by tag name
                        // via nextText(), which returns the element text and leaves the parser on
                        // its end tag. A repeated tag keeps its last value, and a child that
                        // contains elements makes nextText() throw into the catch. E.g. an xml
                        // root holding a return_code element with text SUCCESS yields the map
                        // {return_code=SUCCESS}.
                        if (!"xml".equals(nodeName)) {
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }
            // Reached only after the whole document has been read into the map without error.
            toWXPay(xml);
        } catch (Exception e) {

            getView().showErrorMessage("微信支付失败");
        }
    }

    private void toWXPay(Map<String, String> xml) {

        PayReq request = new PayReq();
        String msg = xml.get("return_msg");
        String code = xml.get("return_code");
        // return_msg and return_code must both be present and non-empty, or the reply counts as a
        // failure.
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(code)) {

            getView().showErrorMessage("微信支付失败");
            return;
        }
        // Only the exact pair of msg "OK" with code "SUCCESS" goes on; any other combination, e.g.
        // code "FAIL", shows the failure message.
        if (TextUtils.equals("OK", msg) && TextUtils.equals("SUCCESS", code)) {

            //拼接参数
            request.appId = AppConfig.WX_APP_ID;
            // A new 16-character nonce is generated for each payment request.
            request.nonceStr = RandomUtil.generateUpperString(16);
            request.packageValue = "Sign=WXPay";
            request.partnerId = AppConfig.WX_APP_partnerid;
            // prepay_id comes from the parsed reply; if that tag is absent this is null, and
            // string concatenation below turns it into the text "null".
            request.prepayId = xml.get("prepay_id");
            // The value from TimeUtils.getMillisToLong() is divided by 1000 with integer division
            // and turned into text, e.g. 1234567 becomes "1234".
            request.timeStamp = (TimeUtils.getMillisToLong() / 1000) + "";

            // The six fields are joined as key=value pairs in ascending key order from the values
            // already set on request, so the signature covers exactly what is sent.
            String a = "appid=" + request.appId
                    + "&noncestr=" + request.nonceStr
                    + "&package=" + request.packageValue
                    + "&partnerid=" + request.partnerId
                    + "&prepayid=" + request.prepayId
                    + "&timestamp=" + request.timeStamp;
            // The app key is appended last as key=..., and the MD5 digest of the whole string,
            // uppercased, becomes request.sign.
            String paramMd5 = a + "&key=" + AppConfig.WX_APP_key;
            request.sign = MD5Utils.getMessageDigest(paramMd5).toUpperCase();

            // Built from the context saved in createWXorder and the same app id that was written
            // into the request.
            IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(mContext, AppConfig.WX_APP_ID);
            // If createWXAPI returns null, nothing is sent and no message is shown.
            if (mWeixinAPI != null) {

                // When WeChat is not installed, the user sees a toast and the view receives no
                // error callback.
                if (!mWeixinAPI.isWXAppInstalled()) {
                    ToastUtils.showToast("您的手机没有安装微信");
                    return;
                }

                mWeixinAPI.sendReq(request);
            }


        } else {
            getView().showErrorMessage("微信支付失败");
        }
    }
}

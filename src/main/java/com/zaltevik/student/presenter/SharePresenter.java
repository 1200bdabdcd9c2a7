/*
 * Fetches share text from the server and sends a web-page link through the WX open SDK, either to
 * a chat or to the timeline. getShareContentFromWeb caches the fetched ShareModule so that later
 * shares can use its title and description. showShareDialog builds a bottom sheet, makes the given
 * TextView open it, and routes the sheet's two buttons through onClick to shareFriend or
 * shareCircle. Both paths end in shareWebUrl, using the Context that showShareDialog stored, so
 * showShareDialog has to run before a sheet button can be pressed.
 */
package com.zaltevik.student.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.lib.http.CallBack;
import com.zaltevik.student.lib.http.TransformUtils;
import com.zaltevik.student.modle.base.BaseObjectModle;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.ShareModule;
import com.zaltevik.student.presenter.contract.ShareContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.utils.ToastUtils;
import com.zaltevik.student.wxapi.WXManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class SharePresenter extends BasePresneter<ShareContract.View> implements ShareContract,android.view.View.OnClickListener {
    /**
     * Set only by a successful fetch; while it is null, shares go out without a title or
     * description.
     */
    private ShareModule shareModule;
    /**
     * Created anew on every showShareDialog call; onClick dismisses it before sharing.
     */
    private BottomSheetDialog shareDialog;
    /**
     * Saved by showShareDialog and reused by onClick, because the click callback receives only the
     * clicked view.
     */
    private Context context;

    public SharePresenter(ShareContract.View view) {
        attachView(view);
    }

    @Override
    public void getShareContentFromWeb(Context context) {
        // The offline check comes first, so no request is made and the view gets the network-error
        // string instead.
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (isViewBind()) {
            // The stored sign identifies the user to the server on this request.
            String sign = UserInfoHelper.getSign();
            ApiFactory.createApiService().getShareContentFromWeb(sign)
                    .compose(TransformUtils.mainThread())
                    .subscribe(new CallBack<BaseObjectModle<ShareModule>>() {
                        @Override
                        public void successful(BaseObjectModle<ShareModule> data) {
                            String msg = data.getMsg();
                            // The msg field doubles as a status: AppConfig.CODE means success,
                            // AppConfig.SignErro means the sign was rejected, and any other value
                            // is shown to the user as it is.
                            if (TextUtils.equals(msg, AppConfig.CODE)) {
                                ShareModule shareModule = data.getData();
                                // Kept in the field, not only passed on, because shareWebUrl reads
                                // it later.
                                SharePresenter.this.shareModule = shareModule;
                                getView().getShareContentSuccess(SharePresenter.this.shareModule);
                            } else if (TextUtils.equals(msg,AppConfig.SignErro)){
                                    getView().reLogin();
                                } else {
                                getView().showErrorMessage(msg);
                            }
                        }

                        @Override
                        public void beginStart() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Turns the throwable's message into user-facing text through
                            // HanlerErroPresenter.
                            String handlerErro = HanlerErroPresenter.handlerErro(e.getMessage());
                            getView().showErrorMessage(handlerErro);
                        }
                    });
        }
    }

    @Override
    public void showShareDialog(Context context, TextView shareLayout) {
        this.context = context;
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // With a null trigger view the sheet could never be opened, so the call reports failure
        // and builds nothing.
        if (shareLayout == null){
            getView().showErrorMessage("分享失败");
            return;
        }
        shareDialog = new BottomSheetDialog(context);
        android.view.View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        shareDialog.setContentView(dialogView);
        // The sheet is not shown now; this call only makes a tap on the trigger view show it.
        shareLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                shareDialog.show();
            }
        });
        TextView shareCircle = (TextView) dialogView.findViewById(R.id.text_dialog_share_circle);
        TextView shareFriend = (TextView) dialogView.findViewById(R.id.text_dialog_base_friend);
        // Both buttons use this presenter as their listener; onClick tells them apart by view id.
        shareCircle.setOnClickListener(this);
        shareFriend.setOnClickListener(this);

    }

    @Override
    public void onClick(android.view.View view) {
        // Ids other than the two share buttons fall through with no action.
        switch (view.getId()){
            case R.id.text_dialog_base_friend:
                // Dismissed before sharing, so the sheet is not left open behind the share screen.
                shareDialog.dismiss();
                shareFriend(context);
                break;
            case R.id.text_dialog_share_circle:
                shareDialog.dismiss();
                shareCircle(context);
                break;
        }
    }

    @Override
    public void shareCircle( Context context) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (isViewBind()) {
            shareWebUrl(context,1);
        }
    }

    @Override
    public void shareFriend( Context context) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (isViewBind()) {
            shareWebUrl(context,0);
        }
    }
    /**
     * Builds a web-page message, adds the launcher icon as its thumbnail and sends it through the
     * shared IWXAPI. For example, scene 1 gives WXSceneTimeline.
     */
    private void shareWebUrl(Context context,int scene) {
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        // The link is the share URL plus the current user's id, for example base + "/userid/" +
        // "12"; the sign stays private, as it signs every request of the user.
        webpage.webpageUrl = AppConfig.getShareUrl() + "/userid/" + UserInfoHelper.getUserId();
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (shareModule != null) {
            msg.title = shareModule.getTitle();
            msg.description = shareModule.getDescription();
        }
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        msg.setThumbImage(thumb);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
        req.message = msg;
        // Only 0 is checked, so any scene other than 0, not just 1, posts to the timeline.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
        // 调用api接口发送数据到微信
        IWXAPI wxapi = WXManager.getInstance().getWxapi();
        if (wxapi != null){
            // registerApp runs before each send; if it returns false or no IWXAPI exists, nothing
            // is sent and the user only sees a toast.
            if(wxapi.registerApp(AppConfig.WX_APP_ID)){//将该app注册到微信
                wxapi.sendReq(req);
            }else {
                ToastUtils.showToast("分享失败");
            }
        }else {
            ToastUtils.showToast("分享失败");
        }

    }
}

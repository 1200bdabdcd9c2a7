/*
 * Posts a new circle entry and loads the list of circle types, both signed with
 * UserInfoHelper.getSign. sendCircleContent checks network, text and images before sending, and
 * reports through showLoading, hideLoading and sendCircleSucess. getCircleType fills the shared
 * list field with four built-in types first. As a result the view receives a usable list from
 * every reply except SignErro, whether the server answers, fails or sends no data. Non-success
 * codes in both requests are turned into text by HanlerSignErroPresenter, and thrown errors by
 * HanlerErroPresenter.
 */
package com.zaltevik.student.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.lib.http.CallBack;
import com.zaltevik.student.lib.http.TransformUtils;
import com.zaltevik.student.modle.base.BaseObjectModle;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.CircleType;
import com.zaltevik.student.modle.response.CircleTypeBase;
import com.zaltevik.student.presenter.contract.CircleSendContract;
import com.zaltevik.student.utils.ListUtils;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleSendPresenter extends BasePresneter<CircleSendContract.View> implements CircleSendContract {

    /**
     * One list instance is reused and handed to the view on each getCircleType result, so later
     * clears and refills change what the view already holds.
     */
    private List<CircleType> list = new ArrayList<>();

    public CircleSendPresenter(CircleSendContract.View myView) {
        attachView(myView);
    }

    @Override
    public void sendCircleContent(Context context, EditText mNewContent, List<String> imageList, List<String> videoList) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // Stays empty when no video is given, so the request always carries a video argument.
        String videoStr = "";

        // Trimming means whitespace-only text counts as empty.
        String content = mNewContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            getView().showErrorMessage("请输入点内容吧");
            return;
        }
        // Both lists must be non-null, since size is called on them; an empty image list stops the
        // post.
        if (imageList.size() <= 0) {
            getView().showErrorMessage("至少上传一张图片");
            return;
        }
        // All image entries are joined into one string by ListUtils, while only the first entry of
        // videoList is sent and the rest are ignored.
        String images = ListUtils.listToString(imageList);

        if (videoList.size() > 0) {
            videoStr = videoList.get(0);
        }

        if (isViewBind()) {

            String sign = UserInfoHelper.getSign();

            // The text is sent after string2Unicode conversion, not as typed.
            String sendContent = StringUtils.string2Unicode(content);

            ApiFactory.createApiService().sendCircleContent(sign, sendContent, images, videoStr)
                    .compose(TransformUtils.<BaseObjectModle>mainThread())
                    .subscribe(new CallBack<BaseObjectModle>() {
                        @Override
                        public void successful(BaseObjectModle baseObjectModle) {
                            getView().hideLoading();
                            String code = baseObjectModle.getMsg();
                            if (TextUtils.equals(code, AppConfig.CODE)) {
                                getView().sendCircleSucess();
                            } else if (TextUtils.equals(code, AppConfig.SignErro)) {
                                getView().reLogin();
                            } else {
                                String mes = HanlerSignErroPresenter.handlerErro(code);
                                getView().showErrorMessage(mes);
                            }
                        }

                        @Override
                        public void beginStart() {
                            getView().showLoading();
                        }

                        @Override
                        public void onError(Throwable state) {
                            getView().hideLoading();
                            String mes = HanlerErroPresenter.handlerErro(state.getMessage());
                            getView().showErrorMessage(mes);
                        }
                    });
        }
    }

    @Override
    public void getCircleType(Context context) {

        if (!NetUtils.isInternetConnection(context)) {
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        if (isViewBind()) {

            // Defaults are set before the request, so a failure or empty data still leaves four
            // types to show.
            list.clear();
            list.add(new CircleType("教练教学"));
            list.add(new CircleType("晒晒驾照"));
            list.add(new CircleType("驾考趣事"));
            list.add(new CircleType("学车技巧"));

            String sign = UserInfoHelper.getSign();

            ApiFactory.createApiService().getCircleType(sign)
                    .compose(TransformUtils.<BaseObjectModle<CircleTypeBase>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<CircleTypeBase>>() {
                        @Override
                        public void successful(BaseObjectModle<CircleTypeBase> baseObjectModle) {

                            String code = baseObjectModle.getMsg();
                            if (TextUtils.equals(code, AppConfig.CODE)) {

                                CircleTypeBase modle = baseObjectModle.getData();
                                // With null data the defaults stay; otherwise the server list
                                // fully replaces them.
                                if (modle != null) {
                                    list.clear();
                                    list.addAll(modle.getList());
                                }
                                getView().getCircleTypeSucess(list);
                            } else if (TextUtils.equals(code, AppConfig.SignErro)) {
                                // The only branch that does not deliver a list to the view.
                                getView().reLogin();
                            } else {
                                String mes = HanlerSignErroPresenter.handlerErro(code);
                                getView().showErrorMessage(mes);
                                getView().getCircleTypeSucess(list);
                            }
                        }

                        // No loading indicator is shown for this request, and none is hidden in
                        // the callbacks.
                        @Override
                        public void beginStart() {
                        }

                        @Override
                        public void onError(Throwable state) {
                            String mes = HanlerErroPresenter.handlerErro(state.getMessage());
                            getView().showErrorMessage(mes);
                            getView().getCircleTypeSucess(list);
                        }
                    });
        }
    }
}

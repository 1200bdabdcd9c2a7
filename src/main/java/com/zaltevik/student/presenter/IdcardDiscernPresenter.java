/*
 * Sends an ID card image path to a recognition endpoint, with side "1" for the front and "2" for
 * the back, and reports the result to the view. Only the front reply is read: when both status
 * layers show success, the name and ID number go to discernFontSuccess. The back request only
 * reports failures. Both methods report every failure, including lost connectivity, through
 * discernFontErro rather than showErrorMessage.
 */
package com.zaltevik.student.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zaltevik.student.R;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.lib.http.CallBack;
import com.zaltevik.student.lib.http.TransformUtils;
import com.zaltevik.student.modle.base.BaseObjectModle;
import com.zaltevik.student.modle.response.IdCardModdle;
import com.zaltevik.student.presenter.contract.IdcardDiscernContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

public class IdcardDiscernPresenter extends BasePresneter<IdcardDiscernContract.View> implements IdcardDiscernContract {

    public IdcardDiscernPresenter(IdcardDiscernContract.View view) {
        attachView(view);
    }

    @Override
    public void discernFont(Context context, String imageFontPath) {
        if (!NetUtils.isInternetConnection(context)) {
            getView().discernFontErro(ResUtils.getString(R.string.NetException));
            return;
        }
        // An empty image path makes no request and no callback.
        if (TextUtils.isEmpty(imageFontPath)) {
            return;
        }
        if (isViewBind()) {
            //正面
            String idCard_side="1";
            ApiFactory.createApiService().discernIdcard(imageFontPath,idCard_side)
                    .compose(TransformUtils.<BaseObjectModle<IdCardModdle>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<IdCardModdle>>() {
                        @Override
                        public void beginStart() {
                        }

                        @Override
                        public void successful(BaseObjectModle<IdCardModdle> modle) {
                                   // The reply has two status layers. First is the msg code of the
                                   // API wrapper, and then the error_code of the recognition
                                   // result. Both must show success (AppConfig.CODE and 0) before
                                   // any field is read.
                                   String code = modle.getMsg();
                                   if (TextUtils.equals(code, AppConfig.CODE)) {
                                       IdCardModdle data = modle.getData();
                                       long id_card_result_code = data.getError_code();
                                       if(id_card_result_code==0)
                                       {
                                           IdCardModdle.WordsResultBean wordsResult = data.getWords_result();
                                           // If words_result is null even though error_code is 0,
                                           // nothing reaches the view: no success and no error.
                                           if(wordsResult!=null)
                                           {
                                               // The name and ID number are each read from the
                                               // words field of their result entry.
                                               String userName = wordsResult.getName().getWords();
                                               String idCard = wordsResult.getNum().getWords();
                                               getView().discernFontSuccess(userName,idCard);
                                           }
                                       }else{
                                           data.getError_msg();
                                           // Any non-zero recognition code produces one fixed
                                           // failure message; the error text from the result is
                                           // not shown.
                                           getView().discernFontErro("身份证识别失败");
                                       }
                                   }else if (TextUtils.equals(code, AppConfig.SignErro)) {
                                       getView().reLogin();
                                   }else{
                                       getView().discernFontErro(code);
                                   }
                        }

                        @Override
                        public void onError(Throwable e) {
                                String msg = HanlerErroPresenter.handlerErro(e.getMessage());
                                getView().discernFontErro(msg);
                        }
                    });
        }
    }

    @Override
    public void discernBack(Context context, String imageBackPath) {
        if (!NetUtils.isInternetConnection(context)) {
            // The back side reports connectivity failures through the same error callback as the
            // front side.
            getView().discernFontErro(ResUtils.getString(R.string.NetException));
            return;
        }
        if(TextUtils.isEmpty(imageBackPath))
        {
            return;
        }
        if(isViewBind())
        {
            //反面
            String idcard_side="2";
            ApiFactory.createApiService().discernIdcard(imageBackPath,idcard_side)
                    .compose(TransformUtils.<BaseObjectModle<IdCardModdle>>mainThread())
                    .subscribe(new CallBack<BaseObjectModle<IdCardModdle>>() {
                        @Override
                        public void beginStart() {
                        }

                        @Override
                        public void successful(BaseObjectModle<IdCardModdle> modle) {
                            String code = modle.getMsg();
                            // A successful back-side reply produces no callback. Only a
                            // non-success code or a transport error reaches the view.
                            if (!TextUtils.equals(code, AppConfig.CODE)) {
                                getView().discernFontErro(code);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                                String msg = HanlerErroPresenter.handlerErro(e.getMessage());
                                getView().discernFontErro(msg);
                        }
                    });
        }
    }
}

/*
 * Uploads local files as one multipart form and passes the URL list the server returns back to the
 * view, together with the type string. filesToMultipartBody builds the body from the paths, then
 * uploadFile posts it. beginStart shows loading, and both the success and the error callback hide
 * it again.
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
import com.zaltevik.student.modle.base.BaseListModle;
import com.zaltevik.student.presenter.contract.UploadFileContract;
import com.zaltevik.student.utils.NetUtils;
import com.zaltevik.student.utils.ResUtils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadFilePresenter extends BasePresneter<UploadFileContract.View> implements UploadFileContract {
    public UploadFilePresenter(UploadFileContract.View view) {
        attachView(view);
    }


    @Override
    public void uploadFile(Context context, List<String> filePaths, String type) {
        if (!NetUtils.isInternetConnection(context)){
            getView().showErrorMessage(ResUtils.getString(R.string.NetException));
            return;
        }
        // The whole body is built before sending, with one part per path.
        MultipartBody multipartBody = filesToMultipartBody(filePaths, type);
        ApiFactory.createApiService().uploadFile(multipartBody)
                .compose(TransformUtils.<BaseListModle<String>>mainThread())
                .subscribe(new CallBack<BaseListModle<String>>() {
                    @Override
                    public void successful(BaseListModle<String> data) {
                        getView().hideLoading();
                        String msg = data.getMsg();
                        if (TextUtils.equals(msg, AppConfig.CODE)){
                            List<String> urlList = data.getData();
                            // Success is reported only when the server returns one URL per file,
                            // e.g. 3 paths and 3 URLs; 3 paths with 2 URLs, or an empty list, end
                            // with loading hidden and no callback.
                            if (urlList.size()>0 && filePaths.size()==urlList.size()){
                                // The same type string that served as the parts' media type goes
                                // back with the URLs.
                                getView().uploadFileSuccess(urlList,type);
                            }
                        }else if (TextUtils.equals(msg,AppConfig.SignErro)){
                            getView().reLogin();
                        }else {
                            getView().showErrorMessage(msg);
                        }
                    }

                    @Override
                    public void beginStart() {
                        getView().showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        String handlerErro = HanlerErroPresenter.handlerErro(e.getMessage());
                        getView().showErrorMessage(handlerErro);
                    }

                });

    }

    /**
     * Each path becomes one form-data part named "file" plus its index and carrying the file's own
     * name, so the paths "/a/x.jpg" and "/a/y.jpg" give file0 as x.jpg and file1 as y.jpg, all
     * with the media type parsed from type. OkHttp requires at least one part, so an empty list
     * makes build throw.
     */
    public MultipartBody filesToMultipartBody(List<String> filePaths,  String type) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < filePaths.size(); i++) {
            File file = new File(filePaths.get(i));
            RequestBody requestBody = RequestBody.create(MediaType.parse(type), file);
            builder.addFormDataPart("file" + i, file.getName(), requestBody);
        }
        // FORM gives the body the multipart/form-data content type.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

}

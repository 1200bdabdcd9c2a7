/*
 * Issues a test request through the shared API service and ignores every callback, and holds a
 * standalone main that prints a percent-encoded string after passing it through Html.fromHtml.
 */
package com.zaltevik.student.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Html;

import com.zaltevik.student.lib.api.ApiFactory;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.lib.http.CallBack;
import com.zaltevik.student.lib.http.TransformUtils;
import com.zaltevik.student.modle.response.AATest;

/**
 * 测试类
 */

@Deprecated
public class AAATestPresenter extends BasePresneter {


    /**
     * Each callback body is empty, so the response, the start event and any error are all dropped.
     */
    public static void test() {
        ApiFactory.createApiService()
                .test()
                .compose(TransformUtils.<AATest>mainThread())
                .subscribe(new CallBack<AATest>() {
                    @Override
                    public void successful(AATest testBean) {
                    }

                    @Override
                    public void beginStart() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }


    /**
     * Requires Jelly Bean per the annotation; any exception thrown while converting or printing is
     * caught and its stack trace printed.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void main(String[] args) {
        String str = "%E8%85%8A%E5%85%AB%F0%9F%89%90%EF%B8%8F%F0%9F%98%82%F0%9F%92%8B%F0%9F%91%A8";
        try {
            System.out.println("str：" + Html.fromHtml(str));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

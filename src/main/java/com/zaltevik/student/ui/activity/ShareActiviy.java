/*
 * Shows a share screen titled with the string passed to jumpTo. On every resume it asks
 * SharePresenter to fetch the share content and to attach the share dialog to the button. Errors
 * appear as toasts, and reLogin hands over to ActivityUtils.
 */
package com.zaltevik.student.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.response.ShareModule;
import com.zaltevik.student.presenter.SharePresenter;
import com.zaltevik.student.presenter.contract.ShareContract;
import com.zaltevik.student.utils.ActivityUtils;

public class ShareActiviy extends BaseActivity<SharePresenter> implements ShareContract.View {

    private AppCompatImageView imageBack;
    /**
     * 分享的内容
     */
    private AppCompatTextView textContent;

    private AppCompatButton buttonShare;
    private Context context;

    /**
     * Static, so one value is shared by all instances; jumpTo stores it after startActivity
     * returns, before the new activity is created and reads it in setTitle.
     */
    private static String titleBean;

    public static void jumpTo(Context context, String titleBean) {
        context.startActivity(new Intent(context, ShareActiviy.class));
        ShareActiviy.titleBean = titleBean;
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter(titleBean);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_share);
        imageBack = (AppCompatImageView) findViewById(R.id.image_share_back);
        textContent = (AppCompatTextView)findViewById(R.id.text_share_content);
        buttonShare = (AppCompatButton) findViewById(R.id.text_share_button);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both presenter calls repeat on every resume, not just the first.
        mPresenter.getShareContentFromWeb(context);
        mPresenter.showShareDialog(context,buttonShare);
    }

    @Override
    protected SharePresenter onInitLogicImpl() {
        return new SharePresenter(this);
    }

    @Override
    public void getShareContentSuccess(ShareModule shareModule) {

    }

    @Override
    public void showErrorMessage(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}

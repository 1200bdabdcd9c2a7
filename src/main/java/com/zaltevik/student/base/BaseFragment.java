/*
 * Base fragment class: onCreateView inflates the layout, takes the host activity as context, then
 * calls the subclass's onInitLogicImpl, onInitView and onLoadData2Remote in that order, so views
 * can be looked up on rootView and loading can use both the presenter and the views. It also shows
 * toasts and one reusable loading dialog, and in onDestroy dismisses the dialog and detaches the
 * presenter.
 */
package com.zaltevik.student.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.utils.ToastUtils;

/**
 * Every fragment: inflates its layout, then creates the presenter, finds its views and starts
 * loading, all before the first onResume.
 */
public abstract class BaseFragment<P extends BasePresneter> extends Fragment implements BaseView {

    protected View rootView;
    protected Context mContext;
    protected P mPresenter;

    private ProgressDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(getLayoutResource(), container, false);
        mContext = getActivity();
        // Runs on every onCreateView, so each new view of this fragment builds a fresh presenter.
        mPresenter = onInitLogicImpl();
        onInitView(savedInstanceState);
        // Called last, after onInitView, so loading code can rely on the views and the presenter
        // already existing.
        onLoadData2Remote();
        return rootView;
    }

    protected abstract int getLayoutResource();

    protected abstract P onInitLogicImpl();

    protected abstract void onInitView(Bundle savedInstanceState);

    protected abstract void onLoadData2Remote();

    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showLoading() {
        // getActivity is null while the fragment is detached, so no dialog is built without a host
        // window.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        hideLoading();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}

/*
 * Lets the user pick a video from a three-column grid and hands its path back to the caller as an
 * activity result. onCreate builds the grid with a divider decoration and an adapter over a list
 * seeded by VideoBeanHelper, and fixes the directory to scan from AppConfig.SDKA. Every onResume
 * asks the presenter to scan that directory again, and the presenter answers through
 * getLocalVideoSucess, which refills the grid, or through showErrorMessage, which shows a toast.
 */
package com.zaltevik.student.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zaltevik.student.R;
import com.zaltevik.student.adapter.LocalVideoAdapter;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.modle.helper.VideoBeanHelper;
import com.zaltevik.student.modle.response.VideoBean;
import com.zaltevik.student.presenter.LocalVideoPresenter;
import com.zaltevik.student.presenter.contract.LocalVideoContract;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.view.GridDividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalVideoActivity extends BaseActivity<LocalVideoPresenter> implements LocalVideoAdapter.OnVideoClickLister, LocalVideoContract.View {

    private Context context;
    private RecyclerView recyclerView;

    public static void jumpTo(Context context) {
        context.startActivity(new Intent(context, LocalVideoActivity.class));
    }

    @Override
    public void setTitle() {
        setTitleLeftImageOnClick();
        setTitleCenter("本地视频");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.base_recycleview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        // The divider width comes from the line_wide dimension resource and its colour from the
        // tran colour resource.
        recyclerView.addItemDecoration(new GridDividerItemDecoration((int) ResUtils.getDimension(R.dimen.line_wide), ResUtils.getColor(R.color.tran)));
        recyclerView.setLayoutManager(layoutManager);
        videoBeans = VideoBeanHelper.getVideobean();
        adapter = new LocalVideoAdapter(context, videoBeans);
        recyclerView.setAdapter(adapter);

        // Set here because onResume, which always runs after onCreate, passes this directory to
        // the presenter.
        file = new File(AppConfig.SDKA);

        adapter.setClickLister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning on each resume rather than once means the grid is rebuilt every time the screen
        // comes back into view.
        mPresenter.getLocalVideo(context, file);
    }

    private LocalVideoAdapter adapter;
    private List<VideoBean> videoBeans = new ArrayList<>();
    private File file;


    @Override
    protected LocalVideoPresenter onInitLogicImpl() {
        return new LocalVideoPresenter(this);
    }

    @Override
    public void showErrorMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void getLocalVideoSucess(List<VideoBean> list) {
        // Clears and refills the same list object handed to the adapter in onCreate instead of
        // reassigning the field, then notifies the adapter so the grid redraws; an empty result
        // leaves the grid empty.
        videoBeans.clear();
        videoBeans.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onVideoClick(VideoBean videoBean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller has to unwrap two levels: first the Bundle under video_bundle, then the path
        // string under video_path inside it.
        bundle.putString("video_path", videoBean.getPath());
        intent.putExtra("video_bundle", bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}

/*
 * Shows the images of one album in a grid and lets the user toggle images up to a limit. On each
 * onStart the presenter loads the images and reports them through getImageSucess, which refills
 * the shared images list and creates the adapter on the first load. A tap flips
 * MyImage.isSelected, redraws the grid and refreshes the count in the title. The confirm text in
 * the title collects the selected images into the result. The content observer is registered in
 * onStart and unregistered in onStop, and permission results are forwarded to the presenter.
 */
package com.zaltevik.student.photo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.photo.adapter.CustomImageSelectAdapter;
import com.zaltevik.student.photo.moddle.Album;
import com.zaltevik.student.photo.moddle.MyImage;
import com.zaltevik.student.photo.presenter.PhotoSelectContact;
import com.zaltevik.student.photo.presenter.PhotoSelectPresenter;
import com.zaltevik.student.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示一个相册（extra "album"）里的图片，最多选 "limit" 张；
 * 点确定后以 RESULT_OK 和 extra "images"（ArrayList<MyImage>）返回。
 */
public class MyPhotoSelectActivity extends BaseActivity<PhotoSelectPresenter> implements PhotoSelectContact.View {
    private GridView gridView;
    /**
     * This is the one list the adapter draws from. It is refilled in place and never replaced, so
     * the adapter always sees current data.
     */
    private ArrayList<MyImage> images = new ArrayList<>();
    private CustomImageSelectAdapter adapter;
    private String album;
    private int limit;// 最大选择数

    @Override
    public void setTitle() {
        // The right-hand text shows the current count against the limit, for example 确定(2/10).
        setTitleCenter(album);
        setTitleLeftImageOnClick();
        setTitleRightTextOnClick(getSureText(), sureListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        album = intent.getStringExtra("album");
        // Defaults to 10 when the caller passes no limit. A limit of 0 lets nothing be selected,
        // because every tap on an unselected image hits the cap.
        limit = intent.getIntExtra("limit", 10);
        setContentView(R.layout.activity_myphoto_select);
        gridView = findViewById(R.id.grid_view_photo_select);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyImage image = images.get(position);
                // Deselecting is always allowed; only a tap that would add past the limit is
                // refused. With limit 3 and three images selected, a fourth tap shows the toast
                // and changes nothing.
                if (!image.isSelected && getSelectedCount() >= limit) {
                    showToast("最多只能选择" + limit + "张图片");
                    return;
                }
                image.isSelected = !image.isSelected;
                adapter.notifyDataSetChanged();
                // Sets the title text again so the count follows each toggle.
                setTitleRightTextOnClick(getSureText(), sureListener);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 查询相册里的图片，再注册内容观察者（两者与 onStop 的注销成对）
        mPresenter.getImage(this, album);
        mPresenter.registObserver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.unregistObserver();
    }

    @Override
    protected PhotoSelectPresenter onInitLogicImpl() {
        return new PhotoSelectPresenter(this);
    }

    private View.OnClickListener sureListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The result follows grid order, not tap order, because this walks images from the
            // start.
            ArrayList<MyImage> selected = new ArrayList<>();
            for (MyImage image : images) {
                if (image.isSelected) {
                    selected.add(image);
                }
            }
            // With nothing chosen, the screen stays open and shows a toast instead of returning an
            // empty list.
            if (selected.isEmpty()) {
                showToast("请选择图片");
                return;
            }
            Intent intent = new Intent();
            // putParcelableArrayListExtra takes only lists of Parcelable objects, so MyImage must
            // stay Parcelable.
            intent.putParcelableArrayListExtra("images", selected);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Counts by scanning every image, so each tap and each title update costs one pass over the
     * album.
     */
    private int getSelectedCount() {
        int count = 0;
        for (MyImage image : images) {
            if (image.isSelected) {
                count++;
            }
        }
        return count;
    }

    private String getSureText() {
        return "确定(" + getSelectedCount() + "/" + limit + ")";
    }

    @Override
    public void getAlbumSucess(List<Album> albums) {
        // 此页面只显示图片，加载图片时相册列表为 null
    }

    @Override
    public void getImageSucess(List<MyImage> list) {
        // 列表对象交给了适配器，只替换内容；图片对象与 presenter 共用，重新加载时保留选中状态
        images.clear();
        images.addAll(list);
        // The adapter is created only on the first load. Column sizing is applied right after,
        // because orientationBasedUI sizes cells only when an adapter exists.
        if (adapter == null) {
            adapter = new CustomImageSelectAdapter(this, images);
            gridView.setAdapter(adapter);
            orientationBasedUI(getResources().getConfiguration().orientation);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Recomputes the count, since reloaded images can keep earlier selections.
        setTitleRightTextOnClick(getSureText(), sureListener);
    }

    @Override
    public void showErrorMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the column count and the cell size, so both are recomputed here.
        orientationBasedUI(newConfig.orientation);
    }

    private void orientationBasedUI(int orientation) {
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Activity.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // 竖屏 3 列，横屏 5 列，格子边长为一列的宽度
        int columns = orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5;
        if (adapter != null) {
            // The cell side is the full screen width divided by the columns, with no spacing
            // deducted. For example, a portrait screen 1080 px wide gives 360 px cells.
            adapter.setLayoutParams(metrics.widthPixels / columns);
        }
        gridView.setNumColumns(columns);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and grant results on to the presenter, which handles them.
        mPresenter.handlerPermissionResult(requestCode, permissions, grantResults);
    }
}

/*
 * Screen that lists the device's photo albums in a grid and hands the chosen album on to
 * MyPhotoSelectActivity. The presenter loads the albums and reports back through getAlbumSucess,
 * which fills the albums list behind the adapter. It also registers a content observer in onStart
 * that onStop removes, and it is given every permission result. A tap starts the photo screen for
 * a result with the album name and the selection limit, and a successful result that carries data
 * is passed back to this screen's caller before it closes.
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
import com.zaltevik.student.photo.adapter.CustomAlbumSelectAdapter;
import com.zaltevik.student.photo.moddle.Album;
import com.zaltevik.student.photo.moddle.MyImage;
import com.zaltevik.student.photo.presenter.PhotoSelectContact;
import com.zaltevik.student.photo.presenter.PhotoSelectPresenter;

import java.util.ArrayList;
import java.util.List;

public class MyAlbumSelectActivity extends BaseActivity<PhotoSelectPresenter> implements PhotoSelectContact.View {
    private GridView gridView;
    private ArrayList<Album> albums = new ArrayList<>();
    private CustomAlbumSelectAdapter adapter;
    private int limit;// 最大选择数
    @Override
    public void setTitle() {
        setTitleCenter("选择相册");
        setToolbarRightHide();
        setTitleLeftImageOnClick();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myalbum_select);
        // 获取数据
        getDataByIntent();
        gridView = findViewById(R.id.grid_view_album_select);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(),MyPhotoSelectActivity.class);
                // The album is passed only by its name; position indexes the same list the adapter
                // shows, so the two stay in step.
                intent.putExtra("album",albums.get(position).name);
                intent.putExtra("limit",limit);
                // Request code 2000 must match the check in onActivityResult, or the picked photos
                // are never forwarded.
                startActivityForResult(intent,2000);
            }
        });

    }

    private void getDataByIntent() {
        Intent intent = getIntent();
        if(intent == null){
            finish();
        }
        // Without a limit extra, the selection cap defaults to 10.
        this.limit = intent.getIntExtra("limit",10);
    }

    @Override
    protected void onStart() {
        // Albums are queried again on every start, so coming back from the photo screen or another
        // app refreshes the grid; the observer registered here is removed in onStop, keeping the
        // registrations paired.
        super.onStart();
        // 查询所有相册
        mPresenter.getAlbum(this);
        // 注册内容观察者
        mPresenter.registObserver();
    }

    @Override
    protected PhotoSelectPresenter onInitLogicImpl() {
        return new PhotoSelectPresenter(this);
    }

    @Override
    public void showErrorMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void reLogin() {

    }

    @Override
    public void getAlbumSucess(List<Album> list) {
        // Clearing and refilling the same list object, rather than replacing it, keeps the adapter
        // pointing at current data, so notifyDataSetChanged is enough on later results.
        albums.clear();
        albums.addAll(list);

        if (adapter == null) {
            adapter = new CustomAlbumSelectAdapter(this,albums);
            gridView.setAdapter(adapter);
            // Cell sizing runs here once the adapter exists, because orientationBasedUI skips
            // sizing while the adapter is null.
            orientationBasedUI(getResources().getConfiguration().orientation);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getImageSucess(List<MyImage> images) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 2000 && resultCode == RESULT_OK){
            if(data!=null){
                // The photo screen's result Intent is passed through unchanged; a canceled result,
                // or one without data, leaves this screen open.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    private void orientationBasedUI(int orientation) {
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Activity.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (this.adapter != null) {
            // For example, a portrait screen 1080 pixels wide gives 540-pixel cells in 2 columns,
            // and a landscape width of 1920 gives 480-pixel cells in 4 columns.
            int size = orientation == Configuration.ORIENTATION_PORTRAIT ? metrics.widthPixels / 2 : metrics.widthPixels / 4;
            this.adapter.setLayoutParams(size);
        }

        gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The presenter decides what to do with the outcome of any permission request.
        mPresenter.handlerPermissionResult(requestCode,permissions,grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.unregistObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}

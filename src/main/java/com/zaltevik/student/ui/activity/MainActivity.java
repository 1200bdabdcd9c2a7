/*
 * Hosts the four home tabs behind a bottom navigation bar and starts background work once the user
 * is in. onCreate shows the first tab's fragment, asks a local-video presenter to scan
 * AppConfig.SDKA, logs in to the live service through the main presenter and starts
 * LocationUploadService. Selecting a tab swaps in a newly created fragment and rewrites the
 * toolbar's title and right-hand button. liveLoginSuccess stores the live user in a field, which
 * getLiveUser returns and the second tab passes on to LiveCreateActivity.
 */
package com.zaltevik.student.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.view.View;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.modle.response.VideoBean;
import com.zaltevik.student.modle.response.live.LiveUser;
import com.zaltevik.student.presenter.LiveLoginPresenter;
import com.zaltevik.student.presenter.LocalVideoPresenter;
import com.zaltevik.student.presenter.contract.LiveLoginContract;
import com.zaltevik.student.presenter.contract.LocalVideoContract;
import com.zaltevik.student.service.LocationUploadService;
import com.zaltevik.student.ui.activity.live.LiveCreateActivity;
import com.zaltevik.student.ui.activity.my.ServiceOnlineActiviy;
import com.zaltevik.student.ui.fragment.FirstFragment;
import com.zaltevik.student.ui.fragment.FourthFragment;
import com.zaltevik.student.ui.fragment.SecondFragment;
import com.zaltevik.student.ui.fragment.ThirdFragment;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.BottomNavigationViewHelper;
import com.zaltevik.student.utils.FragmentUtils;
import com.zaltevik.student.utils.ResUtils;
import com.zaltevik.student.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class MainActivity extends BaseActivity<LiveLoginPresenter> implements BottomNavigationView.OnNavigationItemSelectedListener, LiveLoginContract.View, LocalVideoContract.View {

    private Context context;
    private BottomNavigationView navigation;

    public static void jumpTo(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_main);
        navigation = (BottomNavigationView) findViewById(R.id.home_bottom_navigation);
        BottomNavigationViewHelper.disableShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(this);
        // The first tab's fragment is placed here directly, because attaching the listener does
        // not fire a selection; setTitle sets the matching toolbar title and button.
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.layout_fragment_content, new FirstFragment());
        // Built here, apart from mPresenter, and reports back through this activity's
        // LocalVideoContract.View methods.
        localVideoPresenter = new LocalVideoPresenter(this);
        localVideoPresenter.getLocalVideo(context, new File(AppConfig.SDKA));
        // The two string literals go in as phone and password; the outcome arrives in
        // liveLoginSuccess or showErrorMessage.
        mPresenter.liveUserLogin(context, "LIVE_USER_PHONE", "LIVE_USER_PASSWORD");
        // The location service is started on every onCreate of this activity.
        LocationUploadService.startService(context);
    }

    private LocalVideoPresenter localVideoPresenter;

    /**
     * Returns null until liveLoginSuccess has stored a value.
     */
    public LiveUser getLiveUser() {
        return liveUser;
    }

    private LiveUser liveUser;

    @Override
    public void setTitle() {
        setToolbarLeftHide();
        setTitleCenterDrawable(ResUtils.getString(R.string.app_name), R.mipmap.icon_logo_title);
        // This toolbar matches the first tab's case in onNavigationItemSelected, since that tab is
        // the one onCreate shows.
        setTitleRightImageOnClick(R.mipmap.icon_service_chat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceOnlineActiviy.jumpTo(context);
            }
        });
    }

    @Override
    protected LiveLoginPresenter onInitLogicImpl() {
        return new LiveLoginPresenter(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every case makes the toolbar visible, replaces the content with a newly created
        // fragment, and then resets the title and the right-hand button with its click action.
        switch (item.getItemId()) {
            case R.id.navigation_home_first:
                setToolbarVisible(View.VISIBLE);
                FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.layout_fragment_content, new FirstFragment());
                setTitleCenterDrawable(ResUtils.getString(R.string.app_name), R.mipmap.icon_logo_title);
                setTitleRightImageOnClick(R.mipmap.icon_service_chat, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceOnlineActiviy.jumpTo(context);
                    }
                });
                // Returning true makes the bar show this item as selected.
                return true;
            case R.id.navigation_home_second:
                setToolbarVisible(View.VISIBLE);
                FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.layout_fragment_content, new SecondFragment());
                setTitleCenterDrawable(ResUtils.getString(R.string.title_home_second), -1);
                setTitleRightImageOnClick(R.mipmap.icon_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // liveUser is read when the button is tapped, so a tap before
                        // liveLoginSuccess has run passes null.
                        LiveCreateActivity.jumpTo(context, liveUser);
                    }
                });
                return true;
            case R.id.navigation_home_third:
                setToolbarVisible(View.VISIBLE);
                FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.layout_fragment_content, new ThirdFragment());
                setTitleCenterDrawable(ResUtils.getString(R.string.title_home_third), -1);
                setTitleRightImageOnClick(R.mipmap.icon_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SendContentActiviy.jumpTo(context);
                    }
                });
                return true;
            case R.id.navigation_home_fourth:
                setToolbarVisible(View.VISIBLE);
                FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.layout_fragment_content, new FourthFragment());
                setTitleCenterDrawable(ResUtils.getString(R.string.title_home_fourth), -1);
                setTitleRightImageOnClick(R.mipmap.icon_service_chat, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceOnlineActiviy.jumpTo(context);
                    }
                });
                return true;
        }
        // Unknown item ids return false, so the bar does not mark them as selected.
        return false;
    }

    @Override
    public void showErrorMessage(String msg) {
        // Errors from both presenters arrive here and are shown with ToastUtils.
        ToastUtils.showMyToast(msg);
    }

    @Override
    public void getLocalVideoSucess(List<VideoBean> list) {

    }

    @Override
    public void liveLoginSuccess(LiveUser liveUser) {
        // Overwrites any earlier value; the second tab's add button and getLiveUser both read this
        // field.
        this.liveUser = liveUser;
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }
}

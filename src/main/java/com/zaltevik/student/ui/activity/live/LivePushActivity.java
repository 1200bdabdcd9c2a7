/*
 * Runs the anchor's broadcast screen. jumpTo stores the title, LiveUser and CreateLive in static
 * fields read by onCreate and the static getters. onCreate calls changeLive with the stream name
 * from CreateLive, opens the WebSocket and fetches the gift list; the push, countdown, user info,
 * danmu, chat and gift fragments are added only when changeLive reports success. Ending the live,
 * from the close icon or the back key, goes through a confirm dialog to LiveStopPresenter, whose
 * success sends a leave message, disconnects and finishes the activity.
 */
package com.zaltevik.student.ui.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.modle.response.live.ChangeLive;
import com.zaltevik.student.modle.response.live.CreateLive;
import com.zaltevik.student.modle.response.live.GiftBeanBase;
import com.zaltevik.student.modle.response.live.LiveUser;
import com.zaltevik.student.modle.response.live.StopInfo;
import com.zaltevik.student.modle.response.live.StopLive;
import com.zaltevik.student.presenter.LiveCreatePresenter;
import com.zaltevik.student.presenter.LiveGiftPresenter;
import com.zaltevik.student.presenter.LiveStopPresenter;
import com.zaltevik.student.presenter.contract.LiveCreateContract;
import com.zaltevik.student.presenter.contract.LiveGiftContract;
import com.zaltevik.student.presenter.contract.LiveStopContract;
import com.zaltevik.student.socket.WebSoketUtils;
import com.zaltevik.student.socket.moddle.BindUserRequest;
import com.zaltevik.student.socket.moddle.InoutRoomRequest;
import com.zaltevik.student.ui.fragment.DanmuFragment;
import com.zaltevik.student.ui.fragment.live.LiveChatFragment;
import com.zaltevik.student.ui.fragment.live.LiveCountDownFragment;
import com.zaltevik.student.ui.fragment.live.LiveGiftFragment;
import com.zaltevik.student.ui.fragment.live.LivePushFragment;
import com.zaltevik.student.ui.fragment.live.LiveUserInfoFragment;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.FragmentUtils;
import com.zaltevik.student.utils.ToastUtils;
import com.zaltevik.student.view.dialog.GiftListDialog;
import com.zaltevik.student.view.dialog.MyBaseDialog;

import java.util.List;

/**
 * Description:直播 预览开始
 */
public class LivePushActivity extends BaseActivity<LiveCreatePresenter> implements View.OnClickListener, LiveCreateContract.View, LiveStopContract.View, LiveGiftContract.View, GiftListDialog.OnItemClickLister {
    private static String titleName;
    /**
     * Static so other classes read the current broadcast through getLiveUser and getCreateLive;
     * the values stay from the last jumpTo call.
     */
    private static LiveUser liveUser;
    private static CreateLive createLive;

    /**
     * One confirm dialog is shared by the back key and the close icon.
     */
    private MyBaseDialog baseDialog;
    /**
     * mPresenter from onInitLogicImpl handles changeLive, this one the stop call, and
     * giftPresenter the gift list; all three report back to this activity through their contract
     * views.
     */
    private LiveStopPresenter stopPresenter;
    private Context context;
    private boolean chatHidden = true;
    /**
     * Stays null until getLiveGiftSuccess builds it, so a gift tap before the list arrives does
     * nothing.
     */
    private GiftListDialog giftListDialog;
    private AppCompatImageView imageChat, imageLiwu, imageClose;
    private LiveGiftPresenter giftPresenter;

    /**
     * Message 1000, posted by bingUserSocket, binds the current user and joins the anchor's own
     * room keyed by liveUser.getId().
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                //绑定用户
                UserInfo userInfo = UserInfoHelper.getUserInfo();
                BindUserRequest bindUserRequest = new BindUserRequest(userInfo.getId(), userInfo.getName(), userInfo.getLogo());
                InoutRoomRequest roomRequest = new InoutRoomRequest(liveUser.getId(), "1");
                WebSoketUtils.getInstance().sendMsg(LivePushActivity.this, "bind userinfo", bindUserRequest.getJSON());
                WebSoketUtils.getInstance().sendMsg(LivePushActivity.this, "in out room", roomRequest.getJSON());
            }
        }
    };

    /**
     * As in LivePullActivity, the statics are assigned after startActivity yet before onCreate,
     * since the launch runs later on the main thread.
     */
    public static void jumpTo(Context context, String title, LiveUser liverUser, CreateLive createLive) {
        Intent intent = new Intent(context, LivePushActivity.class);
        context.startActivity(intent);
        LivePushActivity.titleName = title;
        LivePushActivity.liveUser = liverUser;
        LivePushActivity.createLive = createLive;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_live_push);
        imageChat = (AppCompatImageView) findViewById(R.id.image_live_chat);
        imageLiwu = (AppCompatImageView) findViewById(R.id.image_live_liwu);
        imageClose = (AppCompatImageView) findViewById(R.id.image_live_close);

        imageChat.setOnClickListener(this);
        imageLiwu.setOnClickListener(this);
        imageClose.setOnClickListener(this);

        stopPresenter = new LiveStopPresenter(this);
        baseDialog = new MyBaseDialog(context, R.style.CustomDialog, 2);

        // Needs jumpTo to have set liveUser and createLive. The fragments wait for
        // changeLiveSucess, so the push view appears only after this call answers.
        mPresenter.changeLive(context, liveUser.getId(), liveUser.getToken(), createLive.getStream(), "1");

        //连接WebSocket
        bingUserSocket();

        //获取礼物列表
        giftPresenter = new LiveGiftPresenter(this);
        // The gift list is fetched alongside the socket connect; its result only enables the gift
        // dialog.
        giftPresenter.getLiveGift(context);
    }

    /**
     * Each call fills its own container id, so the order does not stack or replace fragments; this
     * runs only from changeLiveSucess.
     */
    private void addLivePlayFragment() {
        //添加播放控制的Fragment
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.layout_live_content, new LivePushFragment());
        //添加直播倒计时
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.layout_live_count_down, new LiveCountDownFragment());
        //添加用户信息的Fragment
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.layout_live_user_info, new LiveUserInfoFragment());
        //添加弹幕内容
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.layout_live_danmu, new DanmuFragment());
        //添加聊天信息的Fragment
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.layout_live_chat, new LiveChatFragment());
        //送礼物的FRAGMENT
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.layout_live_liwu, new LiveGiftFragment());
    }

    @Override
    public void setTitle() {
        setToolbarVisible(View.GONE);
    }

    @Override
    protected LiveCreatePresenter onInitLogicImpl() {
        return new LiveCreatePresenter(this);
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, so the screen closes only through the dialog's confirm
        // path and stopLiveSucess.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            baseDialog.showDialog();
            baseDialog.setTextContent("您是否要结束这次直播?");
            // Registering this activity as the sure listener routes the confirm tap into the
            // text_dialog_base_sure case of onClick.
            baseDialog.setSureClickLister(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_live_chat:
                if (!chatHidden) {
                    LiveChatFragment.getLayoutParent().setVisibility(View.GONE);
                    chatHidden = true;
                } else {
                    LiveChatFragment.getLayoutParent().setVisibility(View.VISIBLE);
                    chatHidden = false;
                }
                break;
            case R.id.image_live_liwu:
                if (giftListDialog != null) {
                    giftListDialog.showDialog();
                }
                break;
            case R.id.image_live_close:
                baseDialog.showDialog();
                baseDialog.setTextContent("您是否要结束这次直播?");
                baseDialog.setSureClickLister(this);
                break;
            // Reached from the dialog's sure button set by setSureClickLister, not from the icons
            // set up in onCreate.
            case R.id.text_dialog_base_sure:
                //关播
                stopPresenter.stopLive(context, liveUser, createLive);
                break;
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void createLiveSuccess(CreateLive createLive) {

    }

    @Override
    public void stopLiveSucess(StopLive stopLive) {
        //发送离开房间的消息
        InoutRoomRequest roomRequest = new InoutRoomRequest(liveUser.getId(), "2");
        WebSoketUtils.getInstance().sendMsg(this, "in out room", roomRequest.getJSON());
        //去掉WebSocket连接
        WebSoketUtils.getInstance().disConnect();
        // Drops a pending bind message, so stopping within the first 2000 ms does not rejoin the
        // room after the leave has been sent.
        handler.removeMessages(1000);
        baseDialog.dismisDialog();
        // finish is left to this success callback, so a failed stop leaves the broadcast and the
        // dialog on screen.
        finish();
    }

    @Override
    public void stopInfoSucess(StopInfo stopInfo) {

    }

    @Override
    public void changeLiveSucess(ChangeLive changeLive) {
        // Success is judged by the message text equalling "成功"; any other text, or a null message,
        // which TextUtils.equals treats as unequal, leaves the screen without fragments.
        if (TextUtils.equals(changeLive.getMsg(), "成功")) {
            addLivePlayFragment();
        }
    }

    public static LiveUser getLiveUser() {
        return liveUser;
    }

    public static CreateLive getCreateLive() {
        return createLive;
    }

    private void bingUserSocket() {
        //建立WebSocket连接
        WebSoketUtils.getInstance().initSocket();
        WebSoketUtils.getInstance().connect();
        handler.sendEmptyMessageDelayed(1000, 2000);
    }

    @Override
    public void getLiveGiftSuccess(List<GiftBeanBase> giftBeans) {
        // A new dialog is built from each list received; getLiveGift is called once, in onCreate.
        giftListDialog = new GiftListDialog(context, giftBeans);
        giftListDialog.setClickLister(this);
    }

    @Override
    public void onItemClick(GiftBeanBase base) {
        // Choosing a gift only shows a toast with its name.
        ToastUtils.showToast("送出了一个礼物: " + base.getName());
    }
}

/*
 * Plays a live broadcast for a viewer. jumpTo stores the chosen LiveAttention in a static field
 * that onCreate, getLive and getVideoPath read, so it must be set before the activity is created.
 * onCreate shows the room thumbnail as a backdrop, fills four containers with player, user info,
 * danmu and chat fragments, and opens the WebSocket. Two seconds later the handler binds the
 * current user and joins the anchor's room, and onDestroy leaves that room and disconnects.
 */
package com.zaltevik.student.ui.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.WindowManager;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.helper.UserInfoHelper;
import com.zaltevik.student.modle.response.UserInfo;
import com.zaltevik.student.modle.response.live.GiftBeanBase;
import com.zaltevik.student.modle.response.live.LiveAttention;
import com.zaltevik.student.presenter.LiveGiftPresenter;
import com.zaltevik.student.presenter.contract.LiveGiftContract;
import com.zaltevik.student.socket.WebSoketUtils;
import com.zaltevik.student.socket.moddle.BindUserRequest;
import com.zaltevik.student.socket.moddle.InoutRoomRequest;
import com.zaltevik.student.ui.fragment.DanmuFragment;
import com.zaltevik.student.ui.fragment.live.LiveChatFragment;
import com.zaltevik.student.ui.fragment.live.LivePullFragment;
import com.zaltevik.student.ui.fragment.live.LiveUserInfoFragment;
import com.zaltevik.student.utils.FragmentUtils;
import com.zaltevik.student.utils.GlideUtil;

import java.util.List;

/**
 * Description:直播活动页
 */

public class LivePullActivity extends BaseActivity<LiveGiftPresenter> implements View.OnClickListener, LiveGiftContract.View {
    /**
     * Static so other classes can reach the current room through getLive without a reference to
     * this activity; nothing clears it, so it keeps the last room opened.
     */
    private static LiveAttention live;
    private static String videoPath;
    private AppCompatImageView imageBack, imageChat, imageLiwu, imageClose;
    /**
     * Starts true, so the first tap on the chat icon makes the chat layout visible and each later
     * tap flips it back.
     */
    private boolean chatHidden = true;
    private Context context;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * only what 1000, posted by bingUserSocket, does anything.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                //绑定用户
                UserInfo userInfo = UserInfoHelper.getUserInfo();
                // User details are read from UserInfoHelper when the message fires, not when the
                // screen opened, and the bind is sent before the room join.
                BindUserRequest bindUserRequest = new BindUserRequest(userInfo.getId(), userInfo.getName(), userInfo.getLogo());
                // "1" joins the anchor's room, as LivePushActivity names it; onDestroy sends "2" for
                // the same room to leave it.
                InoutRoomRequest roomRequest = new InoutRoomRequest(live.getUid(), "1");
                WebSoketUtils.getInstance().sendMsg(LivePullActivity.this, "bind userinfo", bindUserRequest.getJSON());
                WebSoketUtils.getInstance().sendMsg(LivePullActivity.this, "in out room", roomRequest.getJSON());
            }
        }
    };

    /**
     * startActivity only queues the launch and onCreate runs later on the main thread, so
     * assigning live after the call still happens before onCreate reads it.
     */
    public static void jumpTo(Context context, LiveAttention liveAttention) {
        Intent intent = new Intent(context, LivePullActivity.class);
        context.startActivity(intent);
        LivePullActivity.live = liveAttention;
    }

    @Override
    public void setTitle() {
        setToolbarVisible(View.GONE);
    }

    @Override
    protected LiveGiftPresenter onInitLogicImpl() {
        return new LiveGiftPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_live_pull);
        imageBack = (AppCompatImageView) findViewById(R.id.image_live_pull_backround);
        GlideUtil.getInstance().displayImageFromUrl(context, live.getThumb(), imageBack);
        addLivePlayFragment();
        imageChat = (AppCompatImageView) findViewById(R.id.image_live_chat);
        imageLiwu = (AppCompatImageView) findViewById(R.id.image_live_liwu);
        imageClose = (AppCompatImageView) findViewById(R.id.image_live_close);

        // Viewers get no close icon, unlike LivePushActivity, although its listener is still set.
        imageClose.setVisibility(View.GONE);
        imageChat.setOnClickListener(this);
        imageLiwu.setOnClickListener(this);
        imageClose.setOnClickListener(this);
        //建立连接
        bingUserSocket();
    }

    /**
     * Each replaceFragment targets its own container id, so the four fragments sit side by side in
     * the layout instead of replacing one another.
     */
    private void addLivePlayFragment() {
        //添加播放控制的Fragment
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.layout_live_content, new LivePullFragment());
        //添加用户信息的Fragment
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.layout_live_user_info, new LiveUserInfoFragment());
        //添加弹幕内容
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.layout_live_danmu, new DanmuFragment());
        //添加聊天信息的Fragment
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.layout_live_chat, new LiveChatFragment());
    }

    @Override
    public void showErrorMessage(String msg) {

    }

    @Override
    public void reLogin() {

    }

    public static LiveAttention getLive() {
        return live;
    }

    /**
     * Copies the pull address of live into the static videoPath on each call and returns it, so it
     * follows whichever room jumpTo set last.
     */
    public static String getVideoPath() {
        videoPath = live.getPull();
        return videoPath;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.image_live_chat:
                if (!chatHidden) {
                    // LiveChatFragment exposes its root layout statically, so this needs the chat
                    // fragment added in addLivePlayFragment to have built its view first.
                    LiveChatFragment.getLayoutParent().setVisibility(View.GONE);
                    chatHidden = true;
                } else {
                    LiveChatFragment.getLayoutParent().setVisibility(View.VISIBLE);
                    chatHidden = false;
                }
                break;
        }
    }

    private void bingUserSocket() {
        //建立WebSocket连接
        WebSoketUtils.getInstance().initSocket();
        WebSoketUtils.getInstance().connect();
        // The bind and join messages go out 2000 ms after connect is called, on a fixed delay
        // rather than a connect callback.
        handler.sendEmptyMessageDelayed(1000, 2000);
    }

    @Override
    public void getLiveGiftSuccess(List<GiftBeanBase> giftBeans) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //发送离开房间的消息
        InoutRoomRequest roomRequest = new InoutRoomRequest(live.getUid(), "2");
        WebSoketUtils.getInstance().sendMsg(this, "in out room", roomRequest.getJSON());
        WebSoketUtils.getInstance().disConnect();
    }
}

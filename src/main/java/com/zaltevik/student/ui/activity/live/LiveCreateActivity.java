/*
 * Lets an anchor enter a live title and start a broadcast. Tapping start sends the trimmed title
 * and the LiveUser from the Intent to LiveCreatePresenter, which reports back through
 * createLiveSuccess or showErrorMessage. On success, the server's CreateLive and the same LiveUser
 * go to LivePushActivity, which runs the broadcast.
 */
package com.zaltevik.student.ui.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.modle.response.live.ChangeLive;
import com.zaltevik.student.modle.response.live.CreateLive;
import com.zaltevik.student.modle.response.live.LiveUser;
import com.zaltevik.student.presenter.LiveCreatePresenter;
import com.zaltevik.student.presenter.contract.LiveCreateContract;
import com.zaltevik.student.utils.ActivityUtils;

/**
 * Description:开播页面
 */
public class LiveCreateActivity extends BaseActivity<LiveCreatePresenter> implements LiveCreateContract.View, View.OnClickListener {

    private AppCompatEditText editLiveTitle;
    private AppCompatTextView textStart;
    private AppCompatImageView imageHead;
    private Context context;

    /**
     * Handed over in the Intent, so a screen the system restores has it too.
     */
    private LiveUser liveUser;

    /**
     * The LiveUser goes in under the key "liveUser", the same key onCreate reads, so the two must
     * change together; onCreate reads it back with getSerializableExtra, so LiveUser has to stay
     * Serializable.
     */
    public static void jumpTo(Context context, LiveUser liveUser) {
        Intent intent = new Intent(context, LiveCreateActivity.class);
        intent.putExtra("liveUser", liveUser);
        context.startActivity(intent);
    }

    @Override
    public void setTitle() {
        setToolbarVisible(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Read before the layout is set, so liveUser is ready before any click can reach onClick;
        // it is null if the activity was started without the extra.
        liveUser = (LiveUser) getIntent().getSerializableExtra("liveUser");
        setContentView(R.layout.activity_live_create);

        editLiveTitle = (AppCompatEditText) findViewById(R.id.edit_fragment_live_title);
        textStart = (AppCompatTextView) findViewById(R.id.text_fragment_live_start);
        imageHead = (AppCompatImageView) findViewById(R.id.image_fragment_live_head);

        textStart.setOnClickListener(this);
    }

    @Override
    protected LiveCreatePresenter onInitLogicImpl() {
        return new LiveCreatePresenter(this);
    }

    @Override
    public void showErrorMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_fragment_live_start:
                // trim drops leading and trailing spaces, so "  Math  " is sent as "Math", and a
                // title of only spaces becomes an empty string that is passed to the presenter as
                // is.
                String title = editLiveTitle.getText().toString().trim();
                mPresenter.createLive(context, liveUser,title);
                break;
        }
    }

    /**
     * Opens the push screen with a fixed screen title rather than the typed one, plus the LiveUser
     * this screen received and the server's CreateLive; this activity is not finished, so it stays
     * on the back stack.
     */
    @Override
    public void createLiveSuccess(CreateLive createLive) {
        //生成直播信息
        LivePushActivity.jumpTo(context, "我的直播",liveUser,createLive);

    }

    /**
     * Empty here; LivePushActivity is the screen that acts on this result.
     */
    @Override
    public void changeLiveSucess(ChangeLive changeLive) {

    }
}

/*
 * Fragment that shows bullet comments over an IDanmakuView; its members are protected for
 * subclasses to use. onInitView finds the view, and onLoadData2Remote creates a DanmuControl bound
 * to it and toggles display on. onResume, onPause and onDestroy forward to that controller, so
 * they rely on onLoadData2Remote having created it first. addDanmu loads the sender's avatar with
 * Glide and posts the comment once the image, or a fallback bitmap, is ready.
 */
package com.zaltevik.student.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseFragment;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.modle.response.live.ChatBean;
import com.zaltevik.student.view.danmu.DanmuControl;
import com.zaltevik.student.view.danmu.DanmuModdle;

import java.lang.ref.SoftReference;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * Description:弹幕fragment
 */

public class DanmuFragment extends BaseFragment {
    /**
     * Created only in onLoadData2Remote; every lifecycle method and addDanmu uses it afterwards.
     */
    protected DanmuControl mDanmuControl;//弹幕管理器
    protected IDanmakuView mDanmakuView;//弹幕view

    protected boolean mDanMuIsOpen;//是否开启弹幕

    public DanmuFragment() {
        // Starts false so that the first openOrCloseDanMu call, made in onLoadData2Remote, turns
        // display on.
        mDanMuIsOpen = false;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        //设置弹幕
        mDanmakuView = (IDanmakuView) rootView.findViewById(R.id.danmu_view);
    }

    @Override
    protected void onLoadData2Remote() {

        mDanmuControl = new DanmuControl(mContext);
        mDanmuControl.setDanmakuView(mDanmakuView);
        openOrCloseDanMu();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_live_danmu;
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mDanmuControl.resume();
    }

    /**
     * 添加弹幕
     */
    protected void addDanmu(ChatBean chatBean) {
        // The comment model gets only a soft reference to the chat message, which the garbage
        // collector may clear when memory runs low.
        final SoftReference<ChatBean> refChatBean = new SoftReference<ChatBean>(chatBean);
        // The avatar loads asynchronously, so the comment appears only when loading ends. Two
        // quick calls can therefore show in the order their images finish.
        Glide.with(mContext).asBitmap().load(chatBean.getLiveUser().avatar).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                DanmuModdle danmuModdle = new DanmuModdle(0L, chatBean.getLiveUser().id,
                        "Comment", resource, chatBean.getContent(), refChatBean);
                mDanmuControl.addDanmu(danmuModdle, chatBean.getLiveUser().user_nicename, 0);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // On a failed load a bundled bitmap stands in for the avatar, so the message is
                // still shown.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.null_blacklist);
                DanmuModdle danmuModdle = new DanmuModdle(0L, chatBean.getLiveUser().id,
                        "Comment", bitmap, chatBean.getContent(), refChatBean);
                mDanmuControl.addDanmu(danmuModdle, chatBean.getLiveUser().user_nicename, 0);
            }
        });

    }

    /**
     * 开启或者关闭弹幕
     */
    protected void openOrCloseDanMu() {
        // Flips the state and then applies it. For example, from false it becomes true and show is
        // called; the next call hides.
        mDanMuIsOpen = !mDanMuIsOpen;
        if (mDanMuIsOpen) {
            mDanmuControl.show();
        } else {
            mDanmuControl.hide();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mDanmuControl.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the controller after the fragment's own teardown.
        mDanmuControl.destroy();
    }

    @Override
    public void reLogin() {

    }
}

/*
 * Wraps an IDanmakuView. setDanmakuView must come before any other call, since every other method
 * uses the view without a null check. addDanmu builds a BaseDanmaku from a DanmuModdle with text,
 * avatar, colour, size and time, and show, hide, resume, pause and destroy pass straight to the
 * view.
 */
package com.zaltevik.student.view.danmu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Description:弹幕管理器，把弹幕交给弹幕view显示
 */
public class DanmuControl {
    private Context mContext;
    private IDanmakuView mDanmakuView;

    public DanmuControl(Context context) {
        this.mContext = context;
    }

    public void setDanmakuView(IDanmakuView danmakuView) {
        this.mDanmakuView = danmakuView;
    }

    /**
     * 添加一条弹幕，显示为"昵称：内容"，头像在前
     *
     * @param type 0 普通弹幕（白色），其他为醒目弹幕（黄色）
     */
    public void addDanmu(DanmuModdle danmu, String userName, int type) {
        // 15sp converted to pixels with the current density and font scale, e.g. 30 px at density
        // 2 with the default font scale.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                mContext.getResources().getDisplayMetrics());
        // Only type 0 is white; every other value, negative ones included, gives yellow.
        int textColor = type == 0 ? Color.WHITE : Color.YELLOW;
        BaseDanmaku danmaku = new BaseDanmaku(userName + "：" + danmu.getContent(), danmu.getAvatar(),
                textColor, textSize, danmu.getTime());
        mDanmakuView.addDanmaku(danmaku);
    }

    public void show() {
        mDanmakuView.show();
    }

    public void hide() {
        mDanmakuView.hide();
    }

    public void resume() {
        mDanmakuView.resume();
    }

    public void pause() {
        mDanmakuView.pause();
    }

    public void destroy() {
        // Maps to release on the view. The field keeps the released view, so a later call still
        // reaches it.
        mDanmakuView.release();
    }
}

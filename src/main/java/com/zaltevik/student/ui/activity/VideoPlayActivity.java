/*
 * Plays a single video with the platform MediaController and closes itself when playback
 * completes. jumpTo passes the path as the "path" intent extra. onCreate turns a server-relative
 * path into a full address, starts playback and registers the completion listener. No presenter is
 * used.
 */
package com.zaltevik.student.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseActivity;
import com.zaltevik.student.constant.AppConfig;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.utils.ActivityUtils;

public class VideoPlayActivity extends BaseActivity {

    private VideoView videoView;
    /**
     * Handed over in the intent by jumpTo; onCreate reads it, and may rewrite it to a full address.
     */
    private static String videoPath;
    public static void jumpTo(Context context, String path){
        context.startActivity(new Intent(context, VideoPlayActivity.class).putExtra("path", path));
    }

    @Override
    public void setTitle() {
        setToolbarVisible(View.GONE);
        setTitleLeftImageOnClick();
        setTitleCenter("视频预览");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview_preview);
        videoView = (VideoView) findViewById(R.id.videoView);
        // 设置videoView与MediaController建立关联
        videoView.setMediaController(new MediaController(this));
        // 设置videoView的视频地址，服务器上的相对路径补全为完整地址
        videoPath = getIntent().getStringExtra("path");
        // Only paths starting with "/uploadfiles/" are prefixed: "/uploadfiles/a.mp4" becomes
        // AppConfig.FILE_URL + "/uploadfiles/a.mp4", while any other value is parsed as given. The
        // extra must be non-null, since startsWith is called on it.
        if(videoPath.startsWith("/uploadfiles/")) videoPath= AppConfig.FILE_URL+videoPath;
        videoView.setVideoURI(Uri.parse(videoPath));
        // 开始播放
        videoView.start();
        //设置播放完成监听
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.pause();
        videoView=null;
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        // Returns no presenter; this screen makes no requests of its own.
        return null;
    }

    @Override
    public void reLogin() {
        ActivityUtils.getInstance().reLogin(this);
    }

    /**
     * Finishing on completion takes the user back to the previous screen as soon as the video
     * ends.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            VideoPlayActivity.this.finish();
        }
    }

}

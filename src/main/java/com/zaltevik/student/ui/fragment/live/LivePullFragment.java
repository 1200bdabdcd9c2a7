/*
 * Plays the live stream in a KSYTextureView inside LivePullActivity. onInitView takes the host
 * activity and the view; onLoadData2Remote wires the player listeners, sets timeouts and the
 * decode mode, loads the path from LivePullActivity.getVideoPath() and calls prepareAsync. When
 * preparation completes, the prepared listener starts playback and a one-second progress loop
 * through mHandler. Completion or an error goes to videoPlayEnd, which releases the player, stops
 * the QoS thread if present, drops the handler and finishes the activity. mVideoView is nulled on
 * every release, and setVideoProgress and the size callback check for that.
 */
package com.zaltevik.student.ui.fragment.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaMeta;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.zaltevik.student.R;
import com.zaltevik.student.base.BaseFragment;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.ui.activity.live.LivePullActivity;
import com.zaltevik.student.ui.activity.live.QosThread;

import java.io.IOException;

public class LivePullFragment extends BaseFragment {

    /**
     * onInitView casts mContext to LivePullActivity, so this fragment can only be hosted there;
     * videoPlayEnd finishes it.
     */
    private LivePullActivity activity;
    private KSYTextureView mVideoView;
    private String TAG = "--------LivePullFragment-----------";

    /**
     * Stay zero until onPrepared stores the real size, which lets onVideoSizeChanged ignore
     * reports that arrive before playback starts.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    private boolean mPause = false;
    /**
     * Set in onPrepared to the wall-clock time playback began.
     */
    private long mStartTime = 0;
    private long mPauseStartTime = 0;
    private long mPausedTime = 0;

    private QosThread mQosThread;

    /**
     * Message what codes; mHandler acts only on UPDATE_SEEKBAR.
     */
    final static public int UPDATE_SEEKBAR = 0;
    final static public int HIDDEN_SEEKBAR = 1;
    final static public int UPDATE_QOSMESS = 2;
    final static public int UPADTE_QOSVIEW = 3;

    /**
     * When true, onLoadData2Remote sets the auto decode mode; otherwise no decode mode is set
     * here.
     */
    boolean useHwCodec = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_live_pull;
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        activity = (LivePullActivity) mContext;
        mVideoView = (KSYTextureView) rootView.findViewById(R.id.texture_view);
    }

    @Override
    protected void onLoadData2Remote() {
        mVideoView.setKeepScreenOn(true);

        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnSeekCompleteListener(mOnSeekCompletedListener);
        mVideoView.setOnMessageListener(mOnMessageListener);

        mVideoView.setScreenOnWhilePlaying(true);
        mVideoView.setTimeout(5, 30);

        if (useHwCodec) {
            mVideoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
        }

        // An IOException from setDataSource is only printed, and prepareAsync still runs
        // afterwards.
        try {
            String videoPath = LivePullActivity.getVideoPath();
            mVideoView.setDataSource(videoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Preparation is asynchronous, and playback begins only in mOnPreparedListener.
        mVideoView.prepareAsync();
    }

    @Override
    public void reLogin() {

    }

    /**
     * Leaving the screen while the stream plays releases the player; with the view gone the
     * progress loop stops too.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
    }


    /**
     * Each UPDATE_SEEKBAR calls setVideoProgress, which posts the next one a second later. The
     * loop runs until videoPlayEnd or onDestroyView clears the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_SEEKBAR:
                    setVideoProgress(0);
                    break;
            }
        }
    };

    /**
     * Returns time when it is positive, otherwise the player's current position, or -1 once the
     * player is released. Each call that gets past the null check queues one more UPDATE_SEEKBAR a
     * second later, so a call made outside the loop starts a second chain of messages.
     */
    public int setVideoProgress(int time) {
        long currentPosition;
        long duration;
        if (mVideoView == null)
            return -1;
        if (time > 0) {
            currentPosition = time;
        } else {
            currentPosition = mVideoView.getCurrentPosition();
        }
        duration = mVideoView.getDuration();
        Message msg = new Message();
        msg.what = UPDATE_SEEKBAR;
        // videoPlayEnd sets mHandler to null, after which nothing more is queued from here.
        if (mHandler != null) {
            mHandler.sendMessageDelayed(msg, 1000);
        }

        // The cast keeps positions up to Integer.MAX_VALUE; anything larger would wrap.
        return (int) currentPosition;
    }


    /**
     * 预加载，启动视频性能关键点
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            Log.d("VideoPlayer", "OnPrepared");

            // Storing the size here gives the size-change callback its baseline; the same scaling
            // mode is applied again whenever the size changes.
            mVideoWidth = mVideoView.getVideoWidth();
            mVideoHeight = mVideoView.getVideoHeight();
            mVideoView.setVideoScalingMode(2);

            mVideoView.start();
            // The only call in this fragment that starts the progress loop.
            setVideoProgress(0);
            if (mQosThread != null && !mQosThread.isAlive()) {
                mQosThread.start();
            }
            // The metadata fields are read only when parsing returns non-null, otherwise they stay
            // at 0.
            KSYMediaMeta metaData = KSYMediaMeta.parse(mVideoView.getMediaMeta());
            Double httpConnTime = 0.0;
            int dnsTime = 0;
            if (null != metaData) {
                if (metaData.mHttpConnectTime > 0) {
                    httpConnTime =  Double.valueOf(metaData.mHttpConnectTime);
                }
                dnsTime =  metaData.mAnalyzeDnsTime;

            }
            mStartTime = System.currentTimeMillis(); // 记录起播时刻
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            long duration = mVideoView.getDuration();
            // The percentage is converted into the same units as the duration, e.g. 40 percent of
            // 60000 gives 24000.
            long progress = percent * duration / 100;
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            // Acts only once onPrepared has stored a non-zero size and the report differs from it,
            // e.g. 1280x720 changing to 640x360; the new size is read back from the player, not
            // taken from the arguments.
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (width != mVideoWidth || height != mVideoHeight) {
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();

                    if (mVideoView != null)
                        mVideoView.setVideoScalingMode(2);
                }
            }

        }
    };

    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompletedListener = new IMediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(IMediaPlayer mp) {
            Log.e(TAG, "onSeekComplete...............");
        }
    };

    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(IMediaPlayer mp) {
            Toast.makeText(mContext, "OnCompletionListener, play complete.", Toast.LENGTH_LONG).show();
            // Completion ends the screen as well: videoPlayEnd releases the player and finishes
            // the activity.
            videoPlayEnd();

        }
    };

    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Log.e(TAG, "OnErrorListener, Error:" + what + ",extra:" + extra);
            videoPlayEnd();
            return false;
        }
    };

    public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Buffering start and end are only logged, the remaining cases show toasts, and every
            // path returns false.
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Log.d(TAG, "Buffering Start.");
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Log.d(TAG, "Buffering End.");
                    break;

                case 10002:
                    Toast.makeText(mContext, "Audio Rendering Start", Toast.LENGTH_SHORT).show();
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    Toast.makeText(mContext, "Video Rendering Start", Toast.LENGTH_SHORT).show();
                    break;
                case 50001:
                    Toast.makeText(mContext, "Succeed to reload video.", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "Succeed to mPlayerReload video.");
                    return false;
            }
            return false;
        }
    };

    private IMediaPlayer.OnMessageListener mOnMessageListener = new IMediaPlayer.OnMessageListener() {
        @Override
        public void onMessage(IMediaPlayer iMediaPlayer, String key, String value, double dvalue) {
            //播放器信息
            return;
        }
    };

    /**
     * Each resource is checked and then nulled, so a second call does not release anything twice;
     * with mHandler null and mVideoView null, setVideoProgress neither queues nor reads anything
     * more.
     */
    private void videoPlayEnd() {
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
        if (mQosThread != null) {
            mQosThread.stopThread();
            mQosThread = null;
        }

        mHandler = null;
        activity.finish();
    }

}

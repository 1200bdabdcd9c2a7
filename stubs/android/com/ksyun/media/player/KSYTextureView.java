// A plain stand-in for the KSYun stream player (a renderer, not that SDK): it shows nothing.
// prepareAsync checks that the source's host:port takes a TCP connection (port by scheme if none:
// rtmp 1935, http 80, https 443), then reports prepared and rendering start, or an error, on the
// main thread. Size and duration are 0.
package com.ksyun.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class KSYTextureView extends View implements IMediaPlayer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Bundle mediaMeta = new Bundle();
    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnCompletionListener onCompletionListener;
    private OnMessageListener onMessageListener;
    private KSYMediaPlayer.KSYDecodeMode decodeMode;
    private int videoScalingMode;
    private int prepareTimeoutMs = 10000;
    private String dataSource;
    private long startUptime;
    private volatile boolean released;

    public KSYTextureView(Context context) {
        super(context);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnMessageListener(OnMessageListener listener) {
        onMessageListener = listener;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        setKeepScreenOn(screenOn);
    }

    /**
     * readTimeout is ignored here, and prepareTimeout (in seconds) only bounds the TCP connect in
     * prepareAsync; the SDK's player also applies the read timeout while streaming.
     */
    public void setTimeout(int prepareTimeout, int readTimeout) {
        prepareTimeoutMs = prepareTimeout * 1000;
    }

    /**
     * The decode mode and the scaling mode are stored but change nothing in this stub, unlike the
     * SDK, where they pick the decoder and how the video fills the view.
     */
    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode mode) {
        decodeMode = mode;
    }

    public void setVideoScalingMode(int mode) {
        videoScalingMode = mode;
    }

    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    public void prepareAsync() {
        Uri uri = Uri.parse(dataSource);
        int port = uri.getPort() >= 0 ? uri.getPort()
                : "http".equals(uri.getScheme()) ? 80 : "https".equals(uri.getScheme()) ? 443 : 1935;
        new Thread(() -> {
            try (Socket socket = new Socket()) {
                long begin = SystemClock.uptimeMillis();
                InetSocketAddress address = new InetSocketAddress(uri.getHost(), port);
                long resolved = SystemClock.uptimeMillis();
                socket.connect(address, prepareTimeoutMs);
                mediaMeta.putInt(KSYMediaMeta.KEY_ANALYZE_DNS_TIME, (int) (resolved - begin));
                mediaMeta.putLong(KSYMediaMeta.KEY_HTTP_CONNECT_TIME, SystemClock.uptimeMillis() - resolved);
                mainHandler.post(() -> {
                    if (!released) {
                        onPreparedListener.onPrepared(this);
                        onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                });
            } catch (IOException e) {
                mainHandler.post(() -> {
                    if (!released) {
                        onErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    }
                });
            }
        }).start();
    }

    /**
     * start only records the time that getCurrentPosition counts from; unlike the SDK's player, it
     * plays and draws nothing. The buffering, size, seek, completion and message listeners are
     * kept but never called.
     */
    public void start() {
        startUptime = SystemClock.uptimeMillis();
    }

    /** Nothing is reported after release. */
    public void release() {
        released = true;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return startUptime == 0 ? 0 : SystemClock.uptimeMillis() - startUptime;
    }

    public Bundle getMediaMeta() {
        return mediaMeta;
    }
}
